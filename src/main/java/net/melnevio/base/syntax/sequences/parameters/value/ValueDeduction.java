/*
 * Converts a source value into the target type, or throws ConverterException.
 */
package net.melnevio.base.syntax.sequences.parameters.value;

import net.melnevio.base.exception.ConverterException;

public interface ValueDeduction<T_SOURCE, T_TARGET> {
	T_TARGET deduce(T_SOURCE value) throws ConverterException;
}
