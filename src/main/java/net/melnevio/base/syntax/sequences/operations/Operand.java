/*
 * Describes a named operand with a typed value that can be read and replaced, including with null.
 * It can write itself both to a sequential stream and to a discontinuous stream.
 */
package net.melnevio.base.syntax.sequences.operations;

import net.melnevio.base.syntax.sequences.streams.DiscontinuousStream;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.syntax.sequences.streams.Writable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Operand<TYPE, T_STREAM extends SequentialStream<T_STREAM>, T_DISCONTINUOUS_STREAM extends DiscontinuousStream<T_DISCONTINUOUS_STREAM>> extends Writable<T_STREAM>, DiscontinuousWritable<T_DISCONTINUOUS_STREAM> {

    /**
     * Returns the name of the operand.
     *
     * @return The name of the operand.
     */
    @NotNull
    String getName();

    @Nullable
    TYPE getValue();

    /**
     * Null is accepted here and getValue is nullable, so callers must handle a missing value.
     */
    void setValue(@Nullable TYPE value);

}
