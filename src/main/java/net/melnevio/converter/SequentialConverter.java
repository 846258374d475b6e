package net.melnevio.converter;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.writer.SequentialWriter;

import org.jetbrains.annotations.NotNull;

/**
 * The conversion aids in conversion in that it provides additional infrastructures for an easy implementation.
 *
 * @param <T_SOURCE_FORMAT> the type of the source format object
 * @param <T_TARGET_FORMAT> the type of the target format object
 * @param <T_WRITER> the type of the target format {@link SequentialWriter}
 */
public interface SequentialConverter<T_SOURCE_FORMAT, T_TARGET_FORMAT, T_WRITER extends SequentialWriter<T_TARGET_FORMAT, ?, ?, ?, ?>>
extends Converter<T_SOURCE_FORMAT, T_TARGET_FORMAT>{
	
	/**
	 * Returns the source format object.
	 * @return the object.
	 */
	@Override
	@NotNull T_SOURCE_FORMAT source();
	/**
	 * Returns the target format writer.
	 * @return the object.
	 */
	@NotNull T_WRITER writer();
	/**
	 * Converts the given document into the target format.
	 * @return the converted document.
	 */
	@Override
	@NotNull T_TARGET_FORMAT convert() throws ConverterException;
}
