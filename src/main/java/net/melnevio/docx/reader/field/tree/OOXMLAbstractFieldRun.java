/*
 * Common state of every node in the field tree: the reader, the underlying Word run, a parent
 * fixed at construction, sibling links and a skip-writing flag. The sibling links and the flag are
 * plain mutable fields that callers set from outside, with no checks.
 */
package net.melnevio.docx.reader.field.tree;

import net.melnevio.docx.reader.field.OOXMLFieldReader;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OOXMLAbstractFieldRun implements OOXMLFieldRun {

    @NotNull
    private final OOXMLFieldReader fieldReader;
    @NotNull
    private final XWPFRun run;
    /**
     * Null marks the root, which isRoot reports.
     */
    @Nullable
    private final OOXMLFieldContainer parent;

    /**
     * The constructor does not set the sibling links; they stay null until a caller links the
     * nodes.
     */
    @Nullable
    private OOXMLFieldRun previous;
    @Nullable
    private OOXMLFieldRun next;

    /**
     * Once skipWriting sets this flag, nothing in this class clears it again.
     */
    private boolean skipWriting = false;

    public OOXMLAbstractFieldRun(@NotNull OOXMLFieldReader fieldReader, @NotNull XWPFRun run, @Nullable OOXMLFieldContainer parent) {
        this.fieldReader = fieldReader;
        this.run = run;
        this.parent = parent;
    }

    @NotNull
    public OOXMLFieldReader fieldReader() {
        return fieldReader;
    }

    @NotNull
    public XWPFRun getRun() {
        return run;
    }

    @Nullable
    public OOXMLFieldContainer parent() {
        return parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public void setPrevious(@Nullable OOXMLFieldRun previous) {
        this.previous = previous;
    }

    @Nullable
    public OOXMLFieldRun previous() {
        return previous;
    }

    public void setNext(@Nullable OOXMLFieldRun next) {
        this.next = next;
    }

    @Nullable
    public  OOXMLFieldRun next() {
        return next;
    }

    @Override
    public void skipWriting() {
        this.skipWriting = true;
    }

    @Override
    public boolean isSkipWriting() {
        return skipWriting;
    }
}
