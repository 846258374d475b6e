/*
 * Holds a checkbox size as an immutable float parameter tied to the CHECKBOX_SIZE operator. The
 * constructor takes any float, including zero, negative values or NaN, without a range check, and
 * copy rebuilds an instance from getSize.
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

public class PDFFormCheckboxSize
		extends PDFOperation
		implements PDFParameter {

	private final float size;

	public PDFFormCheckboxSize(final float size) {
		this.size = size;
	}

	public float getSize() {
		return this.size;
	}


	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormParameter.CHECKBOX_SIZE;
	}

	@NotNull
	@Override
	public PDFFormCheckboxSize copy() throws ConverterException {
		// The float is passed by value, so the new instance is fully independent of this one.
		return new PDFFormCheckboxSize(this.getSize());
	}
}
