/*
 * Stateless table-cell flag bound to the CELL_NO_WRAP operator; holding an instance is what turns
 * the setting on.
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

public class PDFNoWrap extends PDFOperation implements PDFParameter {

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.CELL_NO_WRAP;
	}

	@Override
	@NotNull
	public PDFNoWrap copy() throws ConverterException {
		// There is nothing to transfer, so a fresh instance cannot be told apart from this one.
		return new PDFNoWrap();
	}

	@Override
	public String toString() {
		// Always "true" because the flag only exists when set.
		return "true";
	}


}
