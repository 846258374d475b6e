/*
 * Holds a text input's maximum length as an immutable int parameter bound to the
 * TEXT_INPUT_MAX_LENGTH operator. The constructor accepts any int, so zero and negative values are
 * stored as given, and copy rebuilds an instance from getMaxLength.
 */
package net.melnevio.pdf.contents.text.attributes.form;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormParameter;

import org.jetbrains.annotations.NotNull;

public class PDFFormTextInputMaxLength
		extends PDFOperation
		implements PDFParameter {

	/**
	 * A primitive int, so it is never null and the absence of a limit cannot be expressed by null
	 * here.
	 */
	private final int maxLength;

	public PDFFormTextInputMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormParameter.TEXT_INPUT_MAX_LENGTH;
	}

	@NotNull
	@Override
	public PDFFormTextInputMaxLength copy() throws ConverterException {
		return new PDFFormTextInputMaxLength(this.getMaxLength());
	}
}
