/*
 * Something a discontinuous stream can write, by receiving that stream in writeDiscontinuous.
 */
package net.melnevio.base.syntax.sequences.streams;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

public interface DiscontinuousWritable<T_STREAM extends DiscontinuousStream<T_STREAM>>
{
   void writeDiscontinuous(@NotNull T_STREAM aStream) throws ConverterException;
}
