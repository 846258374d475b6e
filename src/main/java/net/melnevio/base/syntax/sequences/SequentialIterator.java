/*
 * Walks the flat sequence chain by following getSeqNext links. next is preloaded with the starting
 * element, so the first call returns that element itself. After the chain ends, hasNext is false
 * and next returns null rather than throwing.
 */
package net.melnevio.base.syntax.sequences;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SequentialIterator<T_SEQUENCE extends Sequence<T_SEQUENCE, ?, ?, ?>> implements Iterator<T_SEQUENCE> {

    @NotNull
    private T_SEQUENCE current;

    @Nullable
    private T_SEQUENCE next;

    public SequentialIterator(@NotNull T_SEQUENCE current) {
        this.current = current;
        this.next = current;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    @Nullable
    public T_SEQUENCE next() {
        if(next != null) {
            current = next;
            next = current.getSeqNext();
            return current;
        }
        return null;
    }
}
