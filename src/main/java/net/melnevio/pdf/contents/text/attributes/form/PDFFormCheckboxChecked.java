/*
 * Holds a checkbox's checked flag as an immutable parameter operation that reports the
 * CHECKBOX_CHECKED operator of PDFComplexFormParameter. The flag is fixed at construction, and
 * copy builds a new instance carrying the same flag, so the copy shares no state with its source.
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

public class PDFFormCheckboxChecked
		extends PDFOperation
		implements PDFParameter {

	private final boolean state;

	public PDFFormCheckboxChecked(final boolean state) {
		this.state = state;
	}

	public boolean isChecked() {
		return this.state;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		// Fixed per class: every instance reports this same operator whatever its flag, so the
		// flag alone tells instances apart.
		return PDFComplexFormParameter.CHECKBOX_CHECKED;
	}

	@NotNull
	@Override
	public PDFFormCheckboxChecked copy() throws ConverterException {
		return new PDFFormCheckboxChecked(this.isChecked());
	}
}
