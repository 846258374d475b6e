/*
 * Adds discontinuous writing to a sequential stream: the stream hands itself to each writable's
 * writeDiscontinuous and returns itself so calls can be chained.
 */
package net.melnevio.base.syntax.sequences.streams;

import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

public interface DiscontinuousStream<T_STREAM extends DiscontinuousStream<T_STREAM>>
	extends SequentialStream<T_STREAM>, AutoCloseable
{
	default @NotNull T_STREAM writeDiscontinuous(@NotNull DiscontinuousWritable<T_STREAM> aWritable) throws ConverterException
	{
		aWritable.writeDiscontinuous(self());

		return(self());
	}

	/**
	 * Drains the iterator in order; an empty iterator writes nothing and just returns the stream.
	 */
	default @NotNull T_STREAM writeDiscontinuous(@NotNull Iterator<DiscontinuousWritable<T_STREAM>> anIterator) throws ConverterException
	{
		while (anIterator.hasNext())
			writeDiscontinuous(anIterator.next());

		return(self());
	}
}
