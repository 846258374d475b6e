/*
 * Stateless table-cell flag tied to the CELL_HIDE_MARK operator: the parameter carries no value,
 * so the presence of an instance is the whole setting.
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

public class PDFHideMark extends PDFOperation implements PDFParameter {

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		// Every instance returns this same constant, so the class itself, not any field, decides
		// which table parameter this is.
		return PDFComplexTableParameter.CELL_HIDE_MARK;
	}

	@Override
	@NotNull
	public PDFHideMark copy() throws ConverterException {
		return new PDFHideMark();
	}

	@Override
	public String toString() {
		// Always prints "true" because the flag has no false state to report.
		return "true";
	}


}
