/*
 * Marks a paragraph's numbering as neutral through the NUMBERING_NEUTRAL operator, carrying no
 * value of its own. Its presence is its whole meaning: iteration yields no operands, both write
 * methods output nothing, any two instances are equal, and toString gives "true".
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFNumberFormatNeutral
	extends PDFOperation
	implements PDFParameter
{
	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexParagraphParameter.NUMBERING_NEUTRAL;
	}

	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFNumberFormatNeutral();
	}

	/**
	 * An empty iterator means this parameter contributes no operands to anything that walks its
	 * operands.
	 */
	@Override
	public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator()
	{
		return Collections.emptyIterator();
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		return obj instanceof PDFNumberFormatNeutral;
	}

	/**
	 * Left empty so the marker adds nothing to the story stream. writeDiscontinuous below does the
	 * same for the discontinuous stream.
	 */
	@Override
	public void write(@NotNull PDFStoryStream stream)
		throws ConverterException
	{
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream)
		throws ConverterException
	{
	}

	@Override
	public String toString()
	{
		return String.valueOf(true);
	}
}
