/*
 * Requires an operator to write itself to both a sequential stream and a discontinuous stream, the
 * same two stream types its operations and operands use.
 */
package net.melnevio.base.syntax.sequences.operations;

import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.syntax.sequences.streams.Writable;

public interface Operator<T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>> extends Writable<T_STREAM>, DiscontinuousWritable<T_DISCONTINUOUS_STREAM> {
}
