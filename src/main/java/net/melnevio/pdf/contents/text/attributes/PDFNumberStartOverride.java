/*
 * Holds a numbering start value as a paragraph parameter under the NUMBERING_START_OVERRIDE
 * operator. Equality compares that value. Iteration yields no operands and both write methods
 * produce nothing, so the value is reachable only through getValue. toString gives "true" rather
 * than the number.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.math.BigInteger;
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

public class PDFNumberStartOverride
	extends PDFOperation
	implements PDFParameter
{
	/**
	 * BigInteger keeps any size of integer exactly and is immutable, so copy can hand the same
	 * instance to the new object without sharing mutable state.
	 */
	@NotNull
	private final BigInteger value;

	public PDFNumberStartOverride(@NotNull BigInteger value)
	{
		this.value = value;
	}

	public @NotNull BigInteger getValue()
	{
		return value;
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexParagraphParameter.NUMBERING_START_OVERRIDE;
	}

	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFNumberStartOverride(value);
	}

	@Override
	public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator()
	{
		return Collections.emptyIterator();
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		// Two overrides holding 1 are equal even when they are different BigInteger objects,
		// because the comparison uses equals rather than identity.
		return obj instanceof PDFNumberStartOverride && value.equals(((PDFNumberStartOverride) obj).value);
	}

	@Override
	public void write(@NotNull PDFStoryStream stream)
		throws
		ConverterException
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
