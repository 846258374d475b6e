/*
 * Marks something a sequential stream can write by handing the stream to write. isWritable
 * defaults to true, and the header, content and trailer hooks default to doing nothing.
 */
package net.melnevio.base.syntax.sequences.streams;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

public interface Writable<T_STREAM extends SequentialStream<?>>
{
	default boolean isWritable()
	{
		return(true);
	}

	void write(@NotNull T_STREAM aStream) throws ConverterException;

	default void writeHeader(@NotNull T_STREAM aStream) throws ConverterException {}

	default void writeContent(@NotNull T_STREAM aStream) throws ConverterException {}

	default void writeTrailer(@NotNull T_STREAM aStream) throws ConverterException {}
}
