/*
 * Left indentation amount of a paragraph, bound to the INDENTATION_LEFT operator; storage,
 * hashCode and toString come from the base class.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLeftIndentation
		extends PDFAbstractIndentation {

	public PDFLeftIndentation(final float indentation) {
		super(indentation);
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.INDENTATION_LEFT;
	}

	@NotNull
	@Override
	public PDFLeftIndentation copy() throws ConverterException {
		// Rebuilds from the amount so the copy shares no mutable state with this instance.
		return new PDFLeftIndentation(this.getIndentation());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		// Compares amounts with ==, so 0.0f and -0.0f match, in step with the base hashCode, and a
		// null or another indentation kind gives false.
		if (obj instanceof PDFLeftIndentation) {
			final var other = (PDFLeftIndentation) obj;
			return this.getIndentation() == other.getIndentation();
		}
		return false;
	}
}
