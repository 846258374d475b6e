/*
 * Holds the widow-control flag of a paragraph as a PDFOperation under the WIDOW_CONTROL paragraph
 * parameter operator. The flag is fixed at construction, and copy and toString build on it. The
 * constructor adds no operands of its own.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

public class PDFWidowControl
		extends PDFOperation
		implements PDFParameter {
	
	//region Variablen
	/** Gibt an, ob die Absatzkontrolle für den Absatz aktiv ist. */
	private final boolean widowControl;
	//endregion Ende Variablen
	
	public PDFWidowControl(boolean widowControl) {
		this.widowControl = widowControl;
	}
	
	/**
	 * Unlike isPageBreakBefore, this getter uses the get prefix even though it returns a boolean.
	 */
	public boolean getWidowControl() {
		return widowControl;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.WIDOW_CONTROL;
	}
	
	@NotNull
	@Override
	public PDFWidowControl copy()
			throws ConverterException {
		// A new instance built from the flag alone.
		return new PDFWidowControl(widowControl);
	}
	
	@NotNull
	@Override
	public String toString() {
		// Prints "true" or "false" only.
		return String.valueOf(widowControl);
	}
	
}
