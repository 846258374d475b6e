/*
 * Models an operation as an operator plus the operands it iterates over. Like its parts, it writes
 * to a sequential and a discontinuous stream, and these two stream types are shared generically
 * with its operator and operands.
 */
package net.melnevio.base.syntax.sequences.operations;

import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.syntax.sequences.streams.Writable;

import org.jetbrains.annotations.NotNull;

public interface Operation<T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>> extends Writable<T_STREAM>, DiscontinuousWritable<T_DISCONTINUOUS_STREAM>, Iterable<Operand<?, T_STREAM, T_DISCONTINUOUS_STREAM>> {

    @NotNull
    Operator<T_STREAM, T_DISCONTINUOUS_STREAM> getOperator();

}
