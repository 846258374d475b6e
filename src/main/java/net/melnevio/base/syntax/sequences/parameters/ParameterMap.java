/*
 * Declares a collection of parameters keyed by operator that a stream can iterate and write in
 * sequential or discontinuous form, and that can carry a font source. Values enter through put,
 * either one parameter or a whole other map, each with an IfAbsent form. Lookup, presence checks
 * and removal all take an operator. The typed overloads of get and getNotNull use a Class argument
 * to return a subtype of T_PARAMETER.
 */
package net.melnevio.base.syntax.sequences.parameters;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.syntax.sequences.streams.Writable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterMap<T_PARAMETER extends Parameter<T_STREAM, T_DISCONTINUOUS_STREAM>, T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>, T_FONT_SOURCE extends ParameterFontSource<?, ?>>
	extends Iterable<T_PARAMETER>, Writable<T_STREAM>, DiscontinuousWritable<T_DISCONTINUOUS_STREAM>
{
	void setFontSource(@Nullable T_FONT_SOURCE aSource);

	@Nullable
	T_FONT_SOURCE fontSource();

	/**
	 * Both put and putIfAbsent, like the two map-wide forms below, are declared to accept null.
	 */
	void put(@Nullable T_PARAMETER aParameter);

	void putIfAbsent(@Nullable T_PARAMETER aParameter);

	void putAll(@Nullable ParameterMap<T_PARAMETER, T_STREAM, T_DISCONTINUOUS_STREAM, T_FONT_SOURCE> aMap);

	void putAllIfAbsent(@Nullable ParameterMap<T_PARAMETER, T_STREAM, T_DISCONTINUOUS_STREAM, T_FONT_SOURCE> aMap);

	void remove(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator);

	boolean isSet(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator);

	@Nullable T_PARAMETER get(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator);

	<T_RET_VAL extends T_PARAMETER> @Nullable T_RET_VAL get(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator, @NotNull Class<T_RET_VAL> aParameterclass);

	/**
	 * Unlike get, this is declared non-null and may throw ConverterException, so a caller that
	 * needs the parameter present uses it instead of checking for null.
	 */
	@NotNull T_PARAMETER getNotNull(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator) throws ConverterException;

	<T_RET_VAL extends T_PARAMETER> @NotNull T_RET_VAL getNotNull(@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> aParameterOperator, Class<T_RET_VAL> type) throws ConverterException;

	boolean differs(@Nullable ParameterMap<T_PARAMETER, T_STREAM, T_DISCONTINUOUS_STREAM, T_FONT_SOURCE> other);

	int size();

	@NotNull ParameterMap<T_PARAMETER, T_STREAM, T_DISCONTINUOUS_STREAM, T_FONT_SOURCE> copy() throws ConverterException;
}
