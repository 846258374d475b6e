package net.melnevio.pdf.contents.document.tags.structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.streams.PDFPageStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top element of the tag tree.
 */
public class PDFTagDocument extends PDFTagAbstractNode<PDFTagVirtualPage> {

    /**
     * The page containers, by their page stream.
     */
    @NotNull
    private final Map<PDFPageStream, PDFTagVirtualPage> pageStreams;

    /**
     * Instantiates a new Document.
     *
     * @param parent the parent
     */
    public PDFTagDocument(@NotNull PDFTagRoot parent) {
        // Typed as StructElem with structure type Document from the start.
        super(parent, COSName.STRUCT_ELEM);
        pageStreams = new HashMap<>();
        this.setStructureType(PDFTagStandardNodeType.DOCUMENT);
    }

    /**
     * Adds a {@link PDFTagVirtualPage} with the given {@link PDFPageStream}. If the {@link PDFPageStream} has already a container associated to it, this container
     * gets returned instead.
     *
     * @param pageStream The page stream which a page container should be added to.
     * @return The added container.
     */
    @NotNull
    public PDFTagVirtualPage addPageContainer(@NotNull PDFPageStream pageStream) {
        // Holds at most one container per stream; a repeated call returns the existing one without
        // adding it to kids again.
        if (pageStreams.containsKey(pageStream)) {
            PDFTagVirtualPage existing = pageStreams.get(pageStream);
            if (!this.kids().contains(existing)) {
                this.addKid(existing);
            }
            return existing;
        }
        PDFTagVirtualPage pageContainer = new PDFTagVirtualPage(this, pageStream);
        pageStreams.put(pageStream, pageContainer);
        this.addKid(pageContainer);
        return pageContainer;
    }

    /**
     * Removes the tags that where added to the container associated to the given {@link PDFPageStream}.
     *
     * @param pageStream The page stream where the container is associated with.
     */
    public void removePageContainer(@NotNull PDFPageStream pageStream) {
        PDFTagVirtualPage pageContainer = pageStreams.get(pageStream);
        if (pageContainer != null) {
            // Removed through the live kids list; the stream mapping is dropped even when no
            // container was registered.
            this.kids().remove(pageContainer);
        }
        this.pageStreams.remove(pageStream);
    }

    // ------------------------------------------------------------------------
    // IMPLEMENTATION
    // ------------------------------------------------------------------------

    @Override
    @NotNull
    public PDFTagDocument document() {
        return this;
    }

    @Override
    @Nullable
    public PDFTagVirtualPage currentPage() {
        List<PDFTagVirtualPage> pages = kids();
        // The most recently added container counts as the current page; null when none exists.
        return pages.isEmpty() ? null : pages.getLast();
    }

    @Override
    @NotNull
    public PDFTagVirtualPage matchingPage(@NotNull PDFPageStream pageStream) {
        // A page created here is registered in the map but not added to kids. A later
        // addPageContainer for the same stream adds it to kids and returns it.
        if (pageStreams.containsKey(pageStream)) {
            return pageStreams.get(pageStream);
        }
        PDFTagVirtualPage page = new PDFTagVirtualPage(this, pageStream);
        pageStreams.put(pageStream, page);
        return page;
    }

    public void reset() {
        // Iterates over a copy, because removeKid changes the kids list.
        pageStreams.clear();
        List<PDFTagVirtualPage> pages = new ArrayList<>(kids());
        for (PDFTagVirtualPage page : pages) {
            removeKid(page);
        }
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        // The array receives this node's COS dictionary.
        kids.add(this);
    }

    @Override
    public String toString() {
        // Falls back to the PART label when no structure type is set.
        return "DOCUMENT{type=" + (this.getStructureType() != null ? this.getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "}";
    }

}
