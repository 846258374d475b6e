/*
 * Marks a table row as not splittable through the ROW_CANT_SPLIT operator. The setting carries no
 * value, so the presence of an instance is the whole setting.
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

public class PDFCantSplit extends PDFOperation implements PDFParameter {
	
	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.ROW_CANT_SPLIT;
	}
	
	@Override
	public @NotNull PDFParameter copy() throws ConverterException {
		// The class has no fields, so a fresh instance is a complete copy.
		return new PDFCantSplit();
	}
	
	@Override
	public String toString() {
		// The flag has no false form here, so the printed text is fixed.
		return "true";
	}
	
}
