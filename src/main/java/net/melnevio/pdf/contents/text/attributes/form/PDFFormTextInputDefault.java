/*
 * Holds the default text of a text input field as an immutable String parameter bound to the
 * TEXT_INPUT_DEFAULT operator. An empty string is stored as given, with no trimming or other
 * processing.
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

public class PDFFormTextInputDefault
		extends PDFOperation
		implements PDFParameter {

	@NotNull
	private final String value;

	public PDFFormTextInputDefault(@NotNull final String value) {
		this.value = value;
	}

	@NotNull
	public String getValue() {
		return this.value;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		// Every instance reports this one operator, so only the stored text tells instances apart.
		return PDFComplexFormParameter.TEXT_INPUT_DEFAULT;
	}

	@NotNull
	@Override
	public PDFFormTextInputDefault copy() throws ConverterException {
		// Reuses the same String reference, which is enough since Strings cannot change.
		return new PDFFormTextInputDefault(this.getValue());
	}
}
