/*
 * Flags a paragraph as a title through the TITLE operator, with no value beyond the flag's
 * presence. copy returns a new instance and toString reports "true". Operand iteration, writing
 * and equality are left to PDFOperation.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

public class PDFTitle
	extends PDFOperation
	implements PDFParameter
{
	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFTitle();
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexParagraphParameter.TITLE;
	}

	/**
	 * The flag has no value to print, so "true" is the only text it shows.
	 */
	@Override
	public String toString()
	{
		return String.valueOf(true);
	}
}
