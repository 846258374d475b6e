/*
 * Holds a single float width as a table parameter for the WIDTH_BEFORE operator. The width is
 * fixed at construction, so copy() just builds a new instance from getWidth().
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

public class PDFWidthBefore extends PDFOperation implements PDFParameter {

	/**
	 * No bounds are enforced, so negative or NaN widths are stored unchanged.
	 */
	private final float width;

	public PDFWidthBefore(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.WIDTH_BEFORE;
	}

	@Override
	@NotNull
	public PDFWidthBefore copy() throws ConverterException {
		return new PDFWidthBefore(getWidth());
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFWidthBefore other) {
			// Primitive float comparison: NaN never equals NaN, while 0.0f equals -0.0f.
			return width == other.width;
		} else {
			return false;
		}
	}

	@Override
	public @NotNull String toString() {
		// Renders as a float literal; for example, a width of 3.0 prints as "3.0f".
		return width + "f";
	}


}
