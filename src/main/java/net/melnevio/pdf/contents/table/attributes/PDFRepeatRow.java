/*
 * Stateless table-row flag bound to the ROW_REPEAT operator; holding an instance is what turns the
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

public class PDFRepeatRow extends PDFOperation implements PDFParameter {

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.ROW_REPEAT;
	}

	@Override
	@NotNull
	public PDFRepeatRow copy() throws ConverterException {
		// A new empty instance is a complete copy because the class has no fields.
		return new PDFRepeatRow();
	}

	@Override
	public String toString() {
		// The text form is the constant "true"; an unset flag is represented by having no instance
		// at all.
		return "true";
	}


}
