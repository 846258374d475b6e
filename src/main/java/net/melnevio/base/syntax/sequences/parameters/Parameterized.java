/*
 * Marks an object that exposes its parameter map, sharing the four type parameters of ParameterMap
 * so the map's parameter, stream and font source types follow the object's.
 */
package net.melnevio.base.syntax.sequences.parameters;

import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;

public interface Parameterized<T_PARAMETER extends Parameter<T_STREAM, T_DISCONTINUOUS_STREAM>, T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>, T_FONT_SOURCE extends ParameterFontSource<?, ?>>
{
	@NotNull ParameterMap<T_PARAMETER, T_STREAM, T_DISCONTINUOUS_STREAM, T_FONT_SOURCE> parameters();
}
