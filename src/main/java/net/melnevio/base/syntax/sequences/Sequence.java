package net.melnevio.base.syntax.sequences;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Renderable;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.syntax.sequences.streams.Writable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node in a parent/child tree that is also threaded into a flat previous/next sequence.
 */
public interface Sequence<T_SEQUENCE extends Sequence<T_SEQUENCE, ?, T_ROOT, T_STREAM>, T_PARENT extends T_SEQUENCE, T_ROOT extends T_SEQUENCE, T_STREAM extends SequentialStream<T_STREAM>> extends Iterable<T_SEQUENCE>, Writable<T_STREAM>, Renderable<T_STREAM> {

    boolean isRoot();

    @NotNull
    T_ROOT root() throws ConverterException;

    Class<T_ROOT> rootType();

    /**
     * In AbstractSequence this throws TraversalException when called on a root.
     */
    @NotNull
    T_PARENT parent() throws ConverterException;

    Class<T_PARENT> parentType();

    Class<T_SEQUENCE> sequenceType();

    void setParent(@Nullable Sequence<?, ?, ?, ?> parent) throws ConverterException;

    /**
     * In AbstractSequence this is the live, modifiable list.
     */
    @NotNull
    List<T_SEQUENCE> children();

    int numChildren();

    /**
     * Null when there are no children.
     */
    @Nullable
    T_SEQUENCE lastChild();

    /**
     * Appends an element to this sequence.
     * @param appended The element to append.
     * @return The appended element.
     */
    @NotNull
    <T_CHILD extends T_SEQUENCE>T_CHILD append(@NotNull T_CHILD appended) throws ConverterException;

    /*=========================================================================
     * Sequential Features
     *=========================================================================*/

    /**
     * Returns whether this sequence element has a preceding element.
     * @return Whether this sequence element has a preceding element.
     */
    boolean hasSeqPrevious();

    /**
     * Returns the preceding sequence element.
     * @return The preceding sequence element.
     */
    @Nullable
    T_SEQUENCE getSeqPrevious();

    /**
     * Sets the preceding sequence element.
     * @param previous The preceding sequence element.
     */
    void setSeqPrevious(@Nullable T_SEQUENCE previous);

    /**
     * Returns whether this sequence element has a subsequent element.
     * @return Whether this sequence element has a subsequent element.
     */
    boolean hasSeqNext();

    /**
     * Returns the subsequent sequence element.
     * @return The subsequent sequence element.
     */
    @Nullable
    T_SEQUENCE getSeqNext();

    /**
     * Sets the subsequent sequence element.
     * @param next The subsequent sequence element.
     */
    void setSeqNext(@Nullable T_SEQUENCE next);

    /**
     * Returns the last element in the sequence.
     * @return The last element in the sequence.
     */
    @NotNull
    T_SEQUENCE lastSequenceElement() throws ConverterException;

    /**
     * The first element returned is this node itself, followed by its next links.
     */
    @NotNull
    SequentialIterator<T_SEQUENCE> seqIterator() throws ConverterException;

    /*=========================================================================
     * Target Stream
     *=========================================================================*/

    void setTargetStream(@NotNull T_STREAM targetLaTeXFile) throws ConverterException;

    /**
     * In AbstractSequence this throws WriteException until setTargetStream() has been called.
     */
    @NotNull
    T_STREAM getTargetStream() throws ConverterException;

}
