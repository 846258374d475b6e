/*
 * Represents a paragraph mark that carries its own map of parameters, exposed as a PDFOperation
 * under the PARAGRAPH_MARK paragraph parameter operator. The map is final and created with each
 * instance, so callers change it only through parameters(). The second constructor fills it from a
 * given map, and copy reuses that path.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

public class PDFParagraphMark
		extends PDFOperation
		implements PDFParameter {
	
	@NotNull
	private final PDFParameterMap parameters = new PDFParameterMap();
	
	public PDFParagraphMark() {
	}
	
	public PDFParagraphMark(@NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> parameters) {
		// Field initialisers run before this body, so the fresh map already exists here. It takes
		// every entry of the given map that it does not already hold.
		parameters().putAllIfAbsent(parameters);
	}
	
	@NotNull
	public PDFParameterMap parameters() {
		return parameters;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.PARAGRAPH_MARK;
	}
	
	@NotNull
	@Override
	public PDFParagraphMark copy()
			throws ConverterException {
		// The copy gets its own map, filled from this mark's map through the second constructor.
		return new PDFParagraphMark(parameters());
	}
	
	@Override
	public String toString() {
		return parameters.toString();
	}
	
}
