/*
 * Carries a kerning setting as a run parameter under the KERNING operator, with an optional
 * minimum font size. applies tests a font size against that threshold. copy makes a new instance
 * holding the same Float, and equality compares only the threshold.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFKerning
	extends PDFOperation
	implements PDFParameter
{
	/**
	 * Null means no threshold: applies then accepts every font size, and toString prints "null".
	 */
	@Nullable
	public Float minKerningFontSize;

	public PDFKerning(@Nullable Float minKerningFontSize)
	{
		this.minKerningFontSize = minKerningFontSize;
	}

	public boolean isMinKerningFontSizeSet()
	{
		return minKerningFontSize != null;
	}

	public @Nullable Float getMinKerningFontSize()
	{
		return minKerningFontSize;
	}

	/**
	 * Example: with a threshold of 8, a size of 7.5 gives false and 8 gives true. A null threshold
	 * gives true for any size.
	 */
	public boolean applies(float fontSize)
	{
		return minKerningFontSize == null || fontSize >= minKerningFontSize;
	}

	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
	{
		return PDFComplexRunParameter.KERNING;
	}

	@Override
	public @NotNull PDFParameter copy()
		throws ConverterException
	{
		return new PDFKerning(minKerningFontSize);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if(obj instanceof PDFKerning other)
			return Objects.equals(minKerningFontSize, other.minKerningFontSize);
		else
			return false;
	}

	@Override
	public String toString()
	{
		return String.valueOf(minKerningFontSize);
	}
}
