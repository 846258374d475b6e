/*
 * Holds a flag for whether a checkbox's size is automatic, as an immutable parameter bound to the
 * CHECKBOX_SIZE_AUTO operator. It is a separate parameter from the explicit size, and this class
 * reads no size value itself.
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

public class PDFFormCheckboxSizeAuto
		extends PDFOperation
		implements PDFParameter {

	private final boolean state;

	public PDFFormCheckboxSizeAuto(final boolean state) {
		this.state = state;
	}

	public boolean isSizeAuto() {
		return this.state;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormParameter.CHECKBOX_SIZE_AUTO;
	}

	@NotNull
	@Override
	public PDFFormCheckboxSizeAuto copy() throws ConverterException {
		// Copies the flag through isSizeAuto, giving an independent instance with the same state.
		return new PDFFormCheckboxSizeAuto(this.isSizeAuto());
	}
}
