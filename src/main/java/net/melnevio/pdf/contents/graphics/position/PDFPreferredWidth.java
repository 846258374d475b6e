/*
 * Wraps a preferred width as a story-stream parameter operation tied to the complex-format
 * preferred-width operator. The width is final, so a copy is a separate instance with the same
 * number, and equality compares only that width.
 */
package net.melnevio.pdf.contents.graphics.position;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPreferredWidth extends PDFOperation implements PDFParameter {

	private final float width;

	public PDFPreferredWidth(final float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormatParameter.PREFERRED_WIDTH;
	}

	@NotNull
	@Override
	public PDFPreferredWidth copy() throws ConverterException {
		return new PDFPreferredWidth(getWidth());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		boolean result;

		if (obj instanceof PDFPreferredWidth other) {
			// This is a primitive float comparison, so NaN never equals itself and 0.0f equals
			// -0.0f, unlike Float.equals.
			result = width == other.width;
		} else result = false;

		return result;
	}

	@NotNull
	public String toString() {
		// Appends a float suffix, so a width of 12.5 prints as 12.5f.
		return width+"f";
	}
}
