/*
 * Holds one paragraph flag that says whether the paragraph starts on a new page, as a PDFOperation
 * under the PAGE_BREAK_BEFORE paragraph parameter operator. The flag is fixed at construction, and
 * copy, equals and toString all derive from it alone. The constructor itself adds no operands.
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
import org.jetbrains.annotations.Nullable;

public class PDFPageBreakBefore
		extends PDFOperation
		implements PDFParameter {
	
	//region Variablen
	/** Gibt an, ob der Absatz auf der neuen Seite anfangen soll. */
	private final boolean pageBreakBefore;
	//endregion Ende Variablen
	
	public PDFPageBreakBefore(boolean pageBreakBefore) {
		this.pageBreakBefore = pageBreakBefore;
	}
	
	public boolean isPageBreakBefore() {
		return pageBreakBefore;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.PAGE_BREAK_BEFORE;
	}
	
	@NotNull
	@Override
	public PDFPageBreakBefore copy()
			throws ConverterException {
		return new PDFPageBreakBefore(isPageBreakBefore());
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFPageBreakBefore) {
			PDFPageBreakBefore other = (PDFPageBreakBefore) obj;
			// Only the flag counts here. Operands held by the PDFOperation base are not compared.
			return (isPageBreakBefore() == other.isPageBreakBefore());
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// Prints just "true" or "false", without naming the parameter.
		return String.valueOf(pageBreakBefore);
	}
	
}
