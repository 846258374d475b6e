/*
 * Wraps a single float as a text-lead operation under the TEXT_LEAD text format operator. The
 * constructor keeps the value in a field and also registers it as a float operand named "text
 * lead" on the PDFOperation base. The base therefore holds the operand, while copy, equals and
 * toString read the field.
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

public class PDFTextLead
		extends PDFOperation
		implements PDFParameter {
	
	@NotNull
	private static final String TEXT_LEAD = "text lead";
	
	//region Variablen
	private final float textLead;
	//endregion Ende Variablen
	
	public PDFTextLead(float textLead) {
		this.textLead = textLead;
		addOperand(new PDFFloatOperand(TEXT_LEAD, textLead));
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFTextFormatOperator.TEXT_LEAD;
	}
	
	@NotNull
	@Override
	public PDFTextLead copy()
			throws ConverterException {
		return new PDFTextLead(textLead);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFTextLead) {
			PDFTextLead other = (PDFTextLead) obj;
			// Plain float comparison: 0.0f equals -0.0f, while NaN never equals anything, not even
			// itself.
			return (textLead == other.textLead);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// For example, a lead of 12 prints as "12.0f".
		return textLead + "f";
	}
	
}
