/*
 * Describes a parameter as an operation that can be copied and that by default refuses partial
 * override. A caller can check isPartialOverrideAllowed before handing another parameter to
 * executePartialOverride.
 */
package net.melnevio.base.syntax.sequences.parameters;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operation;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Parameter<T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>>
	extends Operation<T_STREAM, T_DISCONTINUOUS_STREAM>
{
	default boolean isPartialOverrideAllowed()
	{
		return(false);
	}

	/**
	 * The default leaves this parameter unchanged for any operand, null included.
	 */
	default void executePartialOverride(@Nullable Parameter<?, ?> operand)
	{
	}

	@Override
	@NotNull Operator<T_STREAM, T_DISCONTINUOUS_STREAM> getOperator();

	@NotNull Parameter<T_STREAM, T_DISCONTINUOUS_STREAM> copy() throws ConverterException;
}
