/*
 * A valueless flag parameter reported under the NUMBER_FORMAT_MARKER operator; its presence is the
 * information, so copy makes a fresh instance and toString reports "true". Unlike
 * PDFNumberFormatNeutral, it does not override iteration, writing or equals, so those come from
 * PDFOperation.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;

public class PDFNumberFormatPart
	extends PDFOperation
	implements PDFParameter
{
	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFNumberFormatPart();
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexFormatParameter.NUMBER_FORMAT_MARKER;
	}

	@Override
	public String toString()
	{
		return String.valueOf(true);
	}
}
