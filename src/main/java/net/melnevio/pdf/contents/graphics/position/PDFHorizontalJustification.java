/*
 * Carries a horizontal justification choice as a story-stream parameter operation whose operator
 * is the complex-format justification operator. The value is fixed at construction, so a copy is a
 * new instance holding the same value, and equality and the text form depend only on that value.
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

/**
 * Justification.
 */
public class PDFHorizontalJustification extends PDFOperation implements PDFParameter {

	@NotNull
	private final PDFHorizontalJustificationType justification;

	public PDFHorizontalJustification(@NotNull final PDFHorizontalJustificationType justification) {
		this.justification = justification;
	}

	@NotNull
	public PDFHorizontalJustificationType getJustification() {
		return justification;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormatParameter.JUSTIFICATION;
	}

	@NotNull
	@Override
	public PDFHorizontalJustification copy() throws ConverterException {
		// The enum constant is immutable, so the copy and the original can share it.
		return new PDFHorizontalJustification(getJustification());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {

		boolean result;

		// Equality looks only at the justification value, not at any inherited operation state.
		if (obj instanceof PDFHorizontalJustification other) {
			result = getJustification().equals(other.getJustification());
		} else result = false;

		return result;
	}

	@NotNull
	public String toString() {
		return justification.toString();
	}
}
