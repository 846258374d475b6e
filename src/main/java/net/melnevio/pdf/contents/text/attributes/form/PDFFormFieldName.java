/*
 * Holds a form field's name as an immutable String parameter bound to the FORM_FIELD_NAME
 * operator. Unlike its sibling form parameters, copy goes through a copy constructor and is
 * declared to return PDFParameter, so callers need a cast to get a PDFFormFieldName back.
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

public class PDFFormFieldName
		extends PDFOperation
		implements PDFParameter {

	@NotNull
	private final String name;

	public PDFFormFieldName(@NotNull final String name) {
		this.name = name;
	}

	public PDFFormFieldName(@NotNull final PDFFormFieldName original) {
		// Shares the same String reference, which is enough because Strings cannot change.
		this.name = original.name;
	}

	@NotNull
	public String getName() {
		return this.name;
	}

	@NotNull
	@Override
	public PDFParameter copy() throws ConverterException {
		return new PDFFormFieldName(this);
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormParameter.FORM_FIELD_NAME;
	}
}
