package net.melnevio.base.syntax.sequences.writer;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.Sequence;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;

/**
 * Collects sequences under one root and writes them into a target document.
 *
 * @param <T_DOCUMENT> the type of the target document
 * @param <T_PAGE> the type of a page of the target document
 * @param <T_STREAM> the type of the stream the sequences are written into
 * @param <T_SEQUENCE> the type of the sequences
 * @param <T_ROOT> the type of the sequence root
 */
public interface SequentialWriter<T_DOCUMENT, T_PAGE, T_STREAM extends SequentialStream<T_STREAM>, T_SEQUENCE extends Sequence<T_SEQUENCE, ?, T_ROOT, T_STREAM>, T_ROOT extends T_SEQUENCE> {

    /**
     * Returns the target document.
     * @return the document.
     */
    @NotNull
    T_DOCUMENT document();

    /**
     * Returns the document-wide sequence root, which is the same instance on every call.
     * @return the sequence root.
     */
    @NotNull
    T_ROOT sequence();

    boolean isDebugMode();

    int getMaxRenderingAttempts();

    /**
     * Renders the sequence root into a new stream and returns the finished target document.
     * @return the target document.
     */
    @NotNull
    T_DOCUMENT write() throws ConverterException;

}
