/*
 * Hanging indentation amount for a paragraph, bound to the INDENTATION_HANGING operator,
 * inheriting storage, hashing and toString from the base class.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFHangingIndentation
		extends PDFAbstractIndentation {

	public PDFHangingIndentation(final float indentation) {
		super(indentation);
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.INDENTATION_HANGING;
	}

	@NotNull
	@Override
	public PDFHangingIndentation copy() throws ConverterException {
		// The copy keeps the concrete type, so its operator stays INDENTATION_HANGING.
		return new PDFHangingIndentation(this.getIndentation());
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		// instanceof also rejects null, and a first-line, left or right indentation of the same
		// amount, since each is a separate class.
		if (obj instanceof PDFHangingIndentation) {
			final var other = (PDFHangingIndentation) obj;
			return this.getIndentation() == other.getIndentation();
		}
		return false;
	}
}
