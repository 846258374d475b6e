/*
 * Base for tree-shaped sequences that also keep a flat, doubly linked reading order across the
 * whole tree. append adds a child and splices that child's subtree into the flat chain. write
 * emits each node's header, content and children recursively, then its trailer. Class tokens let
 * the shared code cast itself to the concrete generic types at runtime, and a target stream must
 * be set before it is read.
 */
package net.melnevio.base.syntax.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.TraversalException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.sequences.streams.SequentialStream;
import net.melnevio.base.utils.TypeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSequence<T_SEQUENCE extends Sequence<T_SEQUENCE, ?, T_ROOT, T_STREAM>, T_PARENT extends T_SEQUENCE, T_ROOT extends T_SEQUENCE, T_STREAM extends SequentialStream<T_STREAM>>
        implements Sequence<T_SEQUENCE, T_PARENT, T_ROOT, T_STREAM> {

    /**
     * Generic types are erased at run time, so these tokens are what root, setParent,
     * lastSequenceElement and seqIterator check casts against.
     */
    @NotNull
    private final Class<T_ROOT> rootType;
    @NotNull
    private final Class<T_PARENT> parentType;
    @NotNull
    private final Class<T_SEQUENCE> sequenceType;

    @NotNull
    private final List<T_SEQUENCE> children = new ArrayList<>();

    /**
     * A null parent marks this node as a root. It is set only by the constructor or by setParent.
     */
    @Nullable
    private T_PARENT parent;
    /**
     * previous and next form the flat order, separate from parent and children, and append keeps
     * them consistent.
     */
    @Nullable
    private T_SEQUENCE previous = null;
    @Nullable
    private T_SEQUENCE next = null;

    /**
     * Stays null until setTargetStream is called, and until then getTargetStream throws
     * WriteException.
     */
    @Nullable
    private T_STREAM targetStream = null;

    public AbstractSequence(@NotNull Class<T_ROOT> rootType, @NotNull Class<T_PARENT> parentType, @NotNull Class<T_SEQUENCE> sequenceType) {
        super();
        this.rootType = rootType;
        this.parentType = parentType;
        this.sequenceType = sequenceType;
        this.parent = null;
    }

    public AbstractSequence(@NotNull Class<T_ROOT> rootType, @NotNull Class<T_PARENT> parentType, @NotNull Class<T_SEQUENCE> sequenceType, @NotNull T_PARENT parent) {
        super();
        this.rootType = rootType;
        this.parentType = parentType;
        this.sequenceType = sequenceType;
        this.parent = parent;
    }

    /*=========================================================================
     * Standard Sequence Implementation
     *=========================================================================*/

    @Override
    public boolean isRoot() {
        return parent == null;
    }

    @Override
    @NotNull
    public T_ROOT root() throws ConverterException {
        // Recurses up the parent chain to the parentless node, then casts that node to rootType.
        return parent == null ? TypeUtils.castNotNull(this, rootType) : parent.root();
    }

    @Override
    public Class<T_ROOT> rootType() {
        return rootType;
    }

    @Override
    @NotNull
    public T_PARENT parent() throws ConverterException {
        // A root has no parent, so this throws rather than return null. Subclasses that need the
        // null case use parentNullable.
        if(parent == null) {
            throw new TraversalException("No parent known.");
        }
        return parent;
    }

    @Override
    public Class<T_PARENT> parentType() {
        return parentType;
    }

    @Override
    public Class<T_SEQUENCE> sequenceType() {
        return sequenceType;
    }

    @Nullable
    protected T_PARENT parentNullable() {
        return parent;
    }

    @Override
    public void setParent(@Nullable Sequence<?, ?, ?, ?> parent) throws ConverterException {
        this.parent = TypeUtils.castNotNull(parent, parentType());
    }

    @Override
    @NotNull
    public List<T_SEQUENCE> children() {
        // Returns the backing list itself. Adding through it skips append, so the flat
        // previous/next links are not updated.
        return children;
    }

    @Override
    public int numChildren() {
        return children.size();
    }

    @Override
    @Nullable
    public T_SEQUENCE lastChild() {
        return children.isEmpty() ? null : children.get(numChildren() - 1);
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public <T_CHILD extends T_SEQUENCE> T_CHILD append(@NotNull T_CHILD appended) throws ConverterException {
        // Example: A has child B and B's next is C. Appending D with no children gives
        // lastSeqElement B and following C, then links B to D and D to C, so the order is A, B, D,
        // C.
        T_SEQUENCE lastSeqElement = lastSequenceElement();
        T_SEQUENCE followingElement = lastSeqElement.getSeqNext();

        appended.setParent(this);
        lastSeqElement.setSeqNext(appended);
        appended.setSeqPrevious(lastSeqElement);

        // The appended node may carry its own children, so the end of its subtree, not the node
        // itself, must link to the element that followed.
        T_SEQUENCE appendedLast = appended.lastSequenceElement();
        appendedLast.setSeqNext(followingElement);
        if(followingElement != null) {
            followingElement.setSeqPrevious(appendedLast);
        }

        children.add(appended);
        return appended;
    }

    @Override
    public boolean hasSeqPrevious() {
        return previous != null;
    }

    @Override
    @Nullable
    public T_SEQUENCE getSeqPrevious() {
        return previous;
    }

    @Override
    public void setSeqPrevious(@Nullable T_SEQUENCE previous) {
        this.previous = previous;
    }

    @Override
    public boolean hasSeqNext() {
        return next != null;
    }

    @Override
    @Nullable
    public T_SEQUENCE getSeqNext() {
        return next;
    }

    @Override
    public void setSeqNext(@Nullable T_SEQUENCE next) {
        this.next = next;
    }

    @Override
    @NotNull
    public T_SEQUENCE lastSequenceElement() throws ConverterException {
        T_SEQUENCE lastChild = lastChild();
        // Descends through last children to the deepest last one. For A with children B and C,
        // where C has child E, the result is E. A node without children returns itself.
        return lastChild == null ? TypeUtils.castNotNull(this, sequenceType()) : lastChild.lastSequenceElement();
    }

    @Override
    public void write(@NotNull T_STREAM stream) throws ConverterException {
        writeHeader(stream);
        writeContent(stream);

        // Covers only direct children. Each child writes its own subtree, so output follows tree
        // order.
        for(T_SEQUENCE sequence : this) {
            sequence.write(stream);
        }

        writeTrailer(stream);
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public SequentialIterator<T_SEQUENCE> seqIterator() throws ConverterException {
        // Starts with this node and keeps following next links, so iteration continues past this
        // subtree to the end of the chain.
        return new SequentialIterator<>(TypeUtils.castNotNull(this, sequenceType()));
    }

    @Override
    @NotNull
    public Iterator<T_SEQUENCE> iterator() {
        return children.iterator();
    }

    @Override
    public void setTargetStream(@NotNull T_STREAM targetStream) throws ConverterException {
        this.targetStream = targetStream;
    }

    @Override
    @NotNull
    public T_STREAM getTargetStream() throws ConverterException {
        if(targetStream == null) throw new WriteException("Target stream has not been initialized.");
        return targetStream;
    }
}
