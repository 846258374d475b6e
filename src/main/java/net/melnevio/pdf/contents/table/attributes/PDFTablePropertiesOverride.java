/*
 * Groups a whole map of table parameters under the ROW_TABLE_PROPERTIES_OVERRIDE operator. Each
 * instance starts with its own empty map. That map is filled either by callers through
 * parameters() or by the constructor that takes a source map. copy() builds a new instance from
 * the current map, and toString hands off to the map.
 */
package net.melnevio.pdf.contents.table.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;

public class PDFTablePropertiesOverride extends PDFOperation implements PDFParameter {

	/**
	 * This field is final, but parameters() hands out the map itself, so any caller's changes go
	 * straight into this instance.
	 */
	@NotNull
	private final PDFParameterMap parameters = new PDFParameterMap();

	public PDFTablePropertiesOverride() {
	}

	public PDFTablePropertiesOverride(
			@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters
	) {
		// The target map is still empty here, so putAllIfAbsent brings in the source entries. The
		// result is a separate map object from the argument.
		parameters().putAllIfAbsent(parameters);
	}

	@NotNull
	public PDFParameterMap parameters() {
		return parameters;
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.ROW_TABLE_PROPERTIES_OVERRIDE;
	}

	@Override
	@NotNull
	public PDFTablePropertiesOverride copy() throws ConverterException {
		// The copy gets its own map, so later changes to either map do not show up in the other.
		return new PDFTablePropertiesOverride(parameters());
	}

	@Override
	public String toString() {
		return parameters.toString();
	}


}
