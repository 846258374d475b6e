/*
 * Writes values as text or bytes to whatever OutputStream getOutput returns, and the write methods
 * end by returning self() so calls chain. Strings go out as US-ASCII bytes, numbers go through
 * getDecimalFormat, and writables are handed the stream to write themselves. When getOutput
 * returns null, the byte-level writes skip output and return the stream, and any IOException
 * becomes a WriteException.
 */
package net.melnevio.base.syntax.sequences.streams;

import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;

import org.apache.pdfbox.util.Charsets;
import org.apache.pdfbox.util.NumberFormatUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SequentialStream<T_STREAM extends SequentialStream<T_STREAM>>
	extends AutoCloseable
{
	@NotNull T_STREAM self() throws ConverterException;
	@NotNull NumberFormat getDecimalFormat();

	@Nullable OutputStream getOutput() throws ConverterException;

	default @NotNull T_STREAM endLine() throws ConverterException
	{
		return write('\n');
	}

	default @NotNull T_STREAM space() throws ConverterException
	{
		return write((char) 0x20);
	}

	default @NotNull T_STREAM write(float aFloatValue) throws ConverterException
	{
		try
		{
			// If formatFloatFast returns -1, it could not fill this buffer, and the value goes
			// through the DecimalFormat instead.
			byte[] aBuffer = new byte[32];
			Float aFloat = aFloatValue;

			// NaN and infinities are refused before formatting, since neither has a decimal form.
			if (Float.isInfinite(aFloat) || Float.isNaN(aFloat))
				throw new WriteException("Attempting to write an illegal argument to COSStream: " + aFloatValue);

			// Both the fast path and the fallback take their precision from the decimal format's
			// maximum fraction digits.
			int aLength = NumberFormatUtil.formatFloatFast(aFloat, getDecimalFormat().getMaximumFractionDigits(), aBuffer);

			if (aLength == -1)
				return(write(getDecimalFormat().format(aFloat)));

			OutputStream anOutputStream = getOutput();

			if (anOutputStream == null)
				return(self());

			anOutputStream.write(aBuffer, 0, aLength);
		}
		catch (IOException anException)
		{
			throw new WriteException(anException);
		}

		return(self());
	}

	/**
	 * Skips the decimal format and uses String.valueOf, so 12345 is written as 12345 with no
	 * grouping the format might add.
	 */
	default @NotNull T_STREAM writeRaw(int aValue) throws ConverterException
	{
		return write(String.valueOf(aValue));
	}

	default @NotNull T_STREAM write(int aValue) throws ConverterException
	{
		return write(getDecimalFormat().format(aValue));
	}

	default @NotNull T_STREAM write(byte aValue) throws ConverterException
	{
		try
		{
			OutputStream anOutputStream = getOutput();

			if (anOutputStream == null)
				return(self());

			anOutputStream.write(aValue);
		}
		catch (IOException anException)
		{
			throw new WriteException(anException);
		}

		return(self());
	}

	/**
	 * OutputStream.write(int) writes the char's low eight bits as one byte, which covers the ASCII
	 * characters sent by endLine and space.
	 */
	default @NotNull T_STREAM write(char aValue) throws ConverterException
	{
		try
		{
			OutputStream anOutputStream = getOutput();

			if (anOutputStream == null)
				return(self());

			anOutputStream.write(aValue);
		}
		catch (IOException anException)
		{
			throw new WriteException(anException);
		}

		return(self());
	}

	/**
	 * getBytes replaces characters outside US-ASCII with the charset's replacement byte, so only
	 * ASCII text comes out unchanged.
	 */
	default @NotNull T_STREAM write(@NotNull String aValue) throws ConverterException
	{
		return (write(aValue.getBytes(Charsets.US_ASCII)));
	}

	default @NotNull T_STREAM write(@NotNull Writable<T_STREAM> aWritable) throws ConverterException
	{
		aWritable.write(self());

		return(self());
	}

	default @NotNull T_STREAM write(@NotNull Iterator<Writable<T_STREAM>> anIterator) throws ConverterException
	{
		while (anIterator.hasNext())
			write(anIterator.next());

		return(self());
	}

	default @NotNull T_STREAM write(@NotNull Boolean aValue) throws ConverterException
	{
		write(aValue.toString());

		return(self());
	}

	default @NotNull T_STREAM write(byte @NotNull [] aBuffer) throws ConverterException
	{
		try
		{
			OutputStream anOutputStream = getOutput();

			if (anOutputStream == null)
				return(self());

			anOutputStream.write(aBuffer);
		}
		catch (IOException anException)
		{
			throw new WriteException(anException);
		}

		return(self());
	}

	@Nullable T_STREAM getCurrentTarget() throws ConverterException;
	void prerender() throws ConverterException;
	void preprocess() throws ConverterException;
	@Override void close() throws ConverterException;
}
