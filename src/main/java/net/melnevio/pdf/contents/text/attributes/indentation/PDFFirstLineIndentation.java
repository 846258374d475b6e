/*
 * Indentation amount for a paragraph's first line, bound to the INDENTATION_FIRST_LINE operator.
 * Equality requires another PDFFirstLineIndentation whose amount is equal by ==, so a left
 * indentation of the same amount is unequal, while 0.0f and -0.0f count as equal.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFirstLineIndentation
		extends PDFAbstractIndentation {

	public PDFFirstLineIndentation(final float indentation) {
		super(indentation);
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.INDENTATION_FIRST_LINE;
	}

	@NotNull
	@Override
	public PDFFirstLineIndentation copy() throws ConverterException {
		// Copies only the amount, so later setIndentation calls on either instance leave the other
		// unchanged.
		return new PDFFirstLineIndentation(this.getIndentation());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (obj instanceof PDFFirstLineIndentation) {
			final var other = (PDFFirstLineIndentation) obj;
			return this.getIndentation() == other.getIndentation();
		}
		return false;
	}

}
