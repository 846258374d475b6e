/*
 * Declares lookup of a font from a parameter map, with an overload that also takes an optional
 * prefix; both may return null and both receive the caller's includeDefault flag.
 */
package net.melnevio.base.syntax.sequences.parameters;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterFontSource<T_FONT, T_PARAMETERS extends ParameterMap<?, ?, ?, ?>>
{
	@Nullable
	T_FONT determineFont(@NotNull T_PARAMETERS parameters, boolean includeDefault) throws ConverterException;

	@Nullable
	T_FONT determineFont(@NotNull T_PARAMETERS parameters, @Nullable String optPrefix, boolean includeDefault) throws ConverterException;
}
