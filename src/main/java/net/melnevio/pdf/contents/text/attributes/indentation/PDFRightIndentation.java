/*
 * Right indentation amount of a paragraph, bound to the INDENTATION_RIGHT operator, with the
 * amount, hash and text form kept by the base class.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFRightIndentation
		extends PDFAbstractIndentation {

	public PDFRightIndentation(final float indentation) {
		super(indentation);
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.INDENTATION_RIGHT;
	}

	@NotNull
	@Override
	public PDFRightIndentation copy() throws ConverterException {
		return new PDFRightIndentation(this.getIndentation());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (obj instanceof PDFRightIndentation) {
			final var other = (PDFRightIndentation) obj;
			// Two right indentations are equal when their amounts match by ==, for example 10.0f
			// and 10.0f; a left indentation of 10.0f is not, because instanceof fails.
			return this.getIndentation() == other.getIndentation();
		}
		return false;
	}
}
