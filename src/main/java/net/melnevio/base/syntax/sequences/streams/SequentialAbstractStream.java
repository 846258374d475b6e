/*
 * Supplies close for sequential streams by closing the stream returned by getOutput, wrapping any
 * IOException in WriteException.
 */
package net.melnevio.base.syntax.sequences.streams;

import java.io.IOException;
import java.io.OutputStream;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;

public abstract class SequentialAbstractStream<T_STREAM extends SequentialStream<T_STREAM>>
	implements SequentialStream<T_STREAM>
{
	@Override
	public void close() throws ConverterException
	{
		try
		{
			OutputStream anOutputStream = getOutput();

			// A null output leaves nothing to close, so close returns quietly.
			if (anOutputStream != null)
				anOutputStream.close();
		}
		catch (IOException anException)
		{
			throw new WriteException(anException);
		}
	}
}
