/*
 * Base for field tree nodes that hold child runs. It records the control order that opened the
 * node and, once the node is closed, the run and order that closed it. Children are appended in
 * reading order to one list. Iteration, text and conversion all go through the iterator, which
 * subclasses may narrow. Contents are flattened depth-first, and each content is converted with
 * the run reader's doc-default flag.
 */
package net.melnevio.docx.reader.field.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.reader.field.OOXMLFieldControlOrder;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OOXMLAbstractFieldContainer extends OOXMLAbstractFieldRun implements OOXMLFieldContainer {

    /**
     * Every child in insertion order; a subclass that overrides iterator still keeps the full list
     * here.
     */
    @NotNull
    private final List<OOXMLFieldRun> allChildren = new ArrayList<>();
    /**
     * Set only by close; isClosed tests this field, not closeOrder.
     */
    @Nullable
    private XWPFRun closingElement;
    @NotNull
    private final OOXMLFieldControlOrder beginOrder;
    @Nullable // null until the container is closed
    private OOXMLFieldControlOrder closeOrder;

    public OOXMLAbstractFieldContainer(@NotNull OOXMLFieldReader fieldReader, @NotNull XWPFRun run, @NotNull OOXMLFieldControlOrder controlOrder, @Nullable OOXMLFieldContainer parent) {
        super(fieldReader, run, parent);
        this.beginOrder = controlOrder;
    }

    @NotNull
    public OOXMLFieldControlOrder getBeginOrder() {
        return beginOrder;
    }

    @Nullable
    public OOXMLFieldControlOrder getCloseOrder() {
        return closeOrder;
    }

    /**
     * Stores the closing run and order and returns the parent, so the caller moves one level up
     * the tree; at the root it returns null.
     */
    @Nullable
    public OOXMLFieldContainer close(@NotNull XWPFRun closingElement, @NotNull OOXMLFieldControlOrder controlOrder) {
        this.closingElement = closingElement;
        this.closeOrder = controlOrder;
        return parent();
    }

    @Nullable
    public XWPFRun getClosingElement() {
        return closingElement;
    }

    public boolean isClosed() {
        return closingElement != null;
    }

    public void addChild(@NotNull OOXMLFieldRun child) {
        allChildren.add(child);
    }

    @NotNull
    public List<OOXMLFieldRun> getAllChildren() {
        return allChildren;
    }

    public boolean isEmpty() {
        return allChildren.isEmpty();
    }

    /**
     * Walks this container's iterator rather than allChildren, so a subclass that narrows
     * iteration also narrows the contents. Nested containers recurse and values add their own
     * lists; children of any other kind are left out.
     */
    @NotNull
    public List<OOXMLFieldContent> getContents() {
        List<OOXMLFieldContent> contents = new ArrayList<>();
        for (OOXMLFieldRun run : this) {
            if (run instanceof OOXMLFieldContainer) {
                contents.addAll(((OOXMLFieldContainer) run).getContents());
            } else if (run instanceof OOXMLFieldValue) {
                contents.addAll(((OOXMLFieldValue) run).getContents());
            }
        }
        return contents;
    }

    @NotNull
    @Override
    public Iterator<OOXMLFieldRun> iterator() {
        return allChildren.iterator();
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder value = new StringBuilder();
        // Joins each child's string form in iteration order.
        for (OOXMLFieldRun run : this) {
            value.append(run);
        }
        return value.toString();
    }

    @NotNull
    @Override
    public List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer) throws ConverterException {
        List<PDFRun<?>> runs = new ArrayList<>();
        for (OOXMLFieldContent content : this.getContents()) {
            // Each flattened content is converted in order using the doc-default flag of the field
            // reader's run reader, and the results are appended.
            runs.addAll(content.toPDFRuns(writer, this.fieldReader().runReader().isAllowDocDefaults()));
        }
        return runs;
    }
}
