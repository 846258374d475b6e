/*
 * Holds one integer table setting bound to the GRID_AFTER operator of PDFComplexTableParameter. It
 * is an immutable value that copies, compares and prints by that integer alone.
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
import org.jetbrains.annotations.Nullable;

public class PDFAfterGrid extends PDFOperation implements PDFParameter {
	
	/**
	 * The value is fixed at construction, so copies and equality depend only on this number. No
	 * range check is made, so zero and negative values are kept as given.
	 */
	private final int afterGrid;
	
	public PDFAfterGrid(int afterGrid) {
		this.afterGrid = afterGrid;
	}
	
	public int getAfterGrid() {
		return afterGrid;
	}
	
	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.GRID_AFTER;
	}
	
	@Override
	public @NotNull PDFAfterGrid copy() throws ConverterException {
		return new PDFAfterGrid(getAfterGrid());
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		// Null and objects of other types fail the instanceof test and give false.
		if (obj instanceof PDFAfterGrid) {
			PDFAfterGrid other = (PDFAfterGrid) obj;
			return afterGrid == other.afterGrid;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		// Prints the bare number with no operator name; for example, 3 becomes "3".
		return String.valueOf(afterGrid);
	}
	
}
