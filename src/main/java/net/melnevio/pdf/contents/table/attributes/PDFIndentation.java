/*
 * Carries one float indentation as a table parameter bound to the INDENTATION operator. The value
 * is fixed at construction, and copy() goes through the copy constructor. equals and toString both
 * work from that float alone.
 */
package net.melnevio.pdf.contents.table.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFIndentation extends PDFOperation implements PDFParameter {

	/**
	 * No range check is made, so negative or NaN values are stored as given.
	 */
	private final float indentation;

	public PDFIndentation(float indentation) {
		this.indentation = indentation;
	}

	public PDFIndentation(@NotNull PDFIndentation original) {
		this.indentation = original.indentation;
	}

	public float getIndentation() {
		return indentation;
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.INDENTATION;
	}

	@Override
	@NotNull
	public PDFIndentation copy() throws ConverterException {
		return new PDFIndentation(this);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFIndentation other) {
			// Primitive float comparison: 0.0f and -0.0f count as equal, while two NaN values
			// never do.
			return indentation == other.indentation;
		} else {
			return false;
		}
	}

	@Override
	public @NotNull String toString() {
		// Renders as a float literal; for example, an indentation of 12.5 prints as "12.5f".
		return indentation + "f";
	}
}
