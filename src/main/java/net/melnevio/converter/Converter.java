package net.melnevio.converter;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;

/**
 * The most basic interface for all implementations. All child interfaces specialize this interface.
 *
 * @param <T_SOURCE_FORMAT> the type of the source format object
 * @param <T_TARGET_FORMAT> the type of the target format object
 */
public interface Converter<T_SOURCE_FORMAT,T_TARGET_FORMAT> {
	/**
	 * Returns the source format object.
	 * @return the object.
	 */
	@NotNull T_SOURCE_FORMAT source();
	/**
	 * Converts the given document into the target format.
	 * @return the converted document.
	 */
	@NotNull T_TARGET_FORMAT convert() throws ConverterException;
}
