/*
 * Wraps one float as a word-spacing operation under the WORD_SPACING text format operator. The
 * constructor registers the value as a float operand named "word spacing" on the PDFOperation
 * base, then keeps it in a field. The field alone drives copy, equals and toString.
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

public class PDFWordSpacing
		extends PDFOperation
		implements PDFParameter {
	
	@NotNull
	private static final String WORD_SPACING = "word spacing";
	
	//region Variablen
	private final float wordSpacing;
	//endregion Ende Variablen
	
	public PDFWordSpacing(float wordSpacing) {
		addOperand(new PDFFloatOperand(WORD_SPACING, wordSpacing));
		this.wordSpacing = wordSpacing;
	}
	
	@NotNull
	@Override
	public PDFWordSpacing copy()
			throws ConverterException {
		// Rebuilding through the constructor gives the copy its own fresh float operand.
		return new PDFWordSpacing(wordSpacing);
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFTextFormatOperator.WORD_SPACING;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFWordSpacing) {
			PDFWordSpacing other = (PDFWordSpacing) obj;
			// Exact float equality with no tolerance, so values that differ only by rounding do
			// not match, and NaN matches nothing.
			return (wordSpacing == other.wordSpacing);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// For example, a spacing of 3 prints as "3.0f".
		return wordSpacing + "f";
	}
	
}
