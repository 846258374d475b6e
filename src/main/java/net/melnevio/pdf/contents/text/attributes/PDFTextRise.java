/*
 * Wraps one float as a text-rise operation under the TEXT_RISE text format operator. The value is
 * added to the PDFOperation base as a float operand named "text rise" and is also kept in a field.
 * Copy, equals and toString read only that field.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextRise
		extends PDFOperation
		implements PDFParameter {
	
	@NotNull
	private static final String TEXT_RISE = "text rise";
	
	//region Variablen
	private final float textRise;
	//endregion Ende Variablen
	
	public PDFTextRise(float textRise) {
		addOperand(new PDFFloatOperand(TEXT_RISE, textRise));
		this.textRise = textRise;
	}
	
	@NotNull
	@Override
	public PDFTextRise copy()
			throws ConverterException {
		// Going through the constructor again gives the copy a fresh float operand of its own
		// rather than this one's.
		return new PDFTextRise(textRise);
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFTextFormatOperator.TEXT_RISE;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFTextRise) {
			PDFTextRise other = (PDFTextRise) obj;
			// Exact float comparison, so NaN never matches, and 0.0f and -0.0f are treated as
			// equal.
			return (textRise == other.textRise);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// For example, -2.5 prints as "-2.5f".
		return textRise + "f";
	}
	
}
