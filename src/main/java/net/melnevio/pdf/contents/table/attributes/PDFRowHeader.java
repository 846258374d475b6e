/*
 * Stateless table-row flag bound to the ROW_HEADER operator; holding an instance is what turns the
 * setting on.
 */
package net.melnevio.pdf.contents.table.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;

public class PDFRowHeader extends PDFOperation implements PDFParameter {

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.ROW_HEADER;
	}

	@Override
	@NotNull
	public PDFParameter copy() throws ConverterException {
		return new PDFRowHeader();
	}

	@Override
	public String toString() {
		// Always "true" because the flag carries no value.
		return "true";
	}


}
