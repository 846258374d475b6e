/*
 * Holds one float width bound to the WIDTH_AFTER operator of PDFComplexTableParameter. It is an
 * immutable value that copies, compares and prints by that width alone.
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

public class PDFWidthAfter extends PDFOperation implements PDFParameter {
	
	/**
	 * The width is set once in the constructor and never changes, so a shared instance cannot be
	 * altered by a holder.
	 */
	private final float width;
	
	public PDFWidthAfter(float width) {
		this.width = width;
	}
	
	public float getWidth() {
		return width;
	}
	
	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.WIDTH_AFTER;
	}
	
	@Override
	public @NotNull PDFWidthAfter copy() throws ConverterException {
		return new PDFWidthAfter(getWidth());
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFWidthAfter) {
			PDFWidthAfter other = (PDFWidthAfter) obj;
			// Uses float ==, so a NaN width never matches, even itself, while 0.0 and -0.0 count
			// as equal.
			return width == other.width;
		} else {
			return false;
		}
	}
	
	@Override
	public @NotNull String toString() {
		// Appends a float suffix to Java's float text; for example, 1.5 gives "1.5f" and 2 gives
		// "2.0f".
		return width + "f";
	}
	
}
