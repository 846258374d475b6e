package net.melnevio.base.syntax.sequences.writer;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.Sequence;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the target document, the debug mode and the rendering attempt limit, which are fixed at
 * construction, and the sequence root, which is created on the first call of sequence().
 */
public abstract class AbstractSequentialWriter<T_DOCUMENT, T_PAGE, T_STREAM extends SequentialStream<T_STREAM>, T_SEQUENCE extends Sequence<T_SEQUENCE, ?, T_ROOT, T_STREAM>, T_ROOT extends T_SEQUENCE>
        implements SequentialWriter<T_DOCUMENT, T_PAGE, T_STREAM, T_SEQUENCE, T_ROOT> {

    @NotNull
    private final T_DOCUMENT document;
    private final boolean debugMode;
    private final int maxRenderingAttempts;

    @Nullable
    private T_ROOT sequence;

    public AbstractSequentialWriter(@NotNull T_DOCUMENT document, boolean debugMode, int maxRenderingAttempts) {
        this.document = document;
        this.debugMode = debugMode;
        this.maxRenderingAttempts = maxRenderingAttempts;
    }

    @Override
    @NotNull
    public T_DOCUMENT document() {
        return document;
    }

    @Override
    @NotNull
    public T_ROOT sequence() {
        return sequence == null ? sequence = createSequentialRoot() : sequence;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public int getMaxRenderingAttempts() {
        return maxRenderingAttempts;
    }

    /**
     * The stream is created here rather than in the constructor, so it receives the writer's state
     * at the time of writing. It is prerendered (repeated passes included), preprocessed, given the
     * sequence root and closed, in that order.
     */
    @Override
    @NotNull
    public T_DOCUMENT write() throws ConverterException {
        T_STREAM stream = createSequentialStream();
        stream.prerender();
        stream.preprocess();
        stream.write(sequence());
        stream.close();
        return document();
    }

    @NotNull
    protected abstract T_ROOT createSequentialRoot();

    @NotNull
    protected abstract T_STREAM createSequentialStream() throws ConverterException;

}
