/*
 * Offers a prerender hook on a content stream whose default body does nothing.
 */
package net.melnevio.base.syntax.sequences.streams;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

public interface Renderable<T_STREAM extends SequentialStream<?>>
{
	default void prerender(@NotNull T_STREAM aContentStream) throws ConverterException
	{
	}
}
