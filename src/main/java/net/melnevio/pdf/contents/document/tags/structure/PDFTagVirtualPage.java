/*
 * Groups one page's structure tags into four page parts (header, body, footnotes and footer) and
 * routes all navigation to whichever part is current. The position calls (getCurrentPosition,
 * updateCurrentPosition, goToParent) all delegate to the current part, so their effect depends on
 * the last updateDocumentPart call, and a new page starts in the header. kids() and translate()
 * visit the non-empty parts in the fixed order header, body, footnotes, footer, whatever order
 * content was added in. The page also hands out marked-content IDs and keeps a list of reference
 * objects.
 */
package net.melnevio.pdf.contents.document.tags.structure;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.document.tags.type.PDFTagPagePartType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.streams.PDFPageStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTagVirtualPage extends PDFTagElement {
    private @NotNull final PDFPageStream pageStream;

    /**
     * Each part is created with this page as its owner, and the four parts live as long as the
     * page.
     */
    private @NotNull final PDFTagPagePart header = new PDFTagPagePart(this, PDFTagPagePartType.HEADER);
    private @NotNull final PDFTagPagePart body = new PDFTagPagePart(this, PDFTagPagePartType.BODY);
    private @NotNull final PDFTagPagePart footnotes = new PDFTagPagePart(this, PDFTagPagePartType.FOOTNOTE);
    private @NotNull final PDFTagPagePart footer = new PDFTagPagePart(this, PDFTagPagePartType.FOOTER);

    private @NotNull final List<PDFTagElement> referenceObjects = new ArrayList<>();

    /**
     * Starts at the header, so content tagged before any updateDocumentPart call goes into the
     * header part.
     */
    private @NotNull PDFTagPagePart currentPart = header;

    /**
     * Per-page counter, so marked-content IDs restart at 0 on every page.
     */
    private int nextMCID = 0;

    public PDFTagVirtualPage(@NotNull PDFTagDocument parent, @NotNull PDFPageStream pageStream) {
        super(parent);
        this.pageStream = pageStream;
    }

    /**
     * Returns the counter, then increments it, so successive calls give 0, 1, 2 and so on.
     */
    public int requestNextMCID() {
        int mcid = nextMCID;
        nextMCID++;
        return mcid;
    }

    public @NotNull PDFPageStream getPageStream() {
        return pageStream;
    }

    public @NotNull PDFTagPagePart getCurrentDocumentPart() {
        return currentPart;
    }

    public @NotNull PDFTagElement getCurrentPosition() {
        return getCurrentDocumentPart().getCurrentPosition();
    }

    /**
     * BODY and any other value fall through to the default case and select the body part. The
     * returned value is the newly selected part's current position, so the caller continues there.
     */
    public @NotNull PDFTagElement updateDocumentPart(@NotNull PDFTagPagePartType part) {
        switch (part) {
            case HEADER: currentPart = header; break;
            case FOOTNOTE: currentPart = footnotes; break;
            case FOOTER: currentPart = footer; break;
            default: currentPart = body;
        }
        return getCurrentPosition();
    }

    @Override
    public boolean isEmpty() {
        // The page counts as empty only when every one of the four parts is empty.
        return header.isEmpty() && body.isEmpty() && footnotes.isEmpty() && footer.isEmpty();
    }

    @Override
    public @NotNull PDFTagElement goToParent() {
        return updateCurrentPosition(this);
    }

    @Override
    public @NotNull PDFTagElement updateCurrentPosition(@Nullable PDFTagElement newPosition) {
        return getCurrentDocumentPart().updateCurrentPosition(newPosition);
    }

    @Override
    public @Nullable PDFTagVirtualPage currentPage() {
        return this;
    }

    @Override
    public @NotNull List<PDFTagNode<?>> kids() {
        // Builds a new list on each call with the kids of the non-empty parts, in order header,
        // body, footnotes, footer. The part objects themselves don't appear in it.
        List<PDFTagNode<?>> kids = new ArrayList<>();
        if (!header.isEmpty()) {
            kids.addAll(header.kids());
        }
        if (!body.isEmpty()) {
            kids.addAll(body.kids());
        }
        if (!footnotes.isEmpty()) {
            kids.addAll(footnotes.kids());
        }
        if (!footer.isEmpty()) {
            kids.addAll(footer.kids());
        }
        return kids;
    }

    @Override
    public void translate(@NotNull COSArray kids) {
        // Every non-empty part appends into the same array, in the same order as kids().
        if (!header.isEmpty()) {
            header.translate(kids);
        }
        if (!body.isEmpty()) {
            body.translate(kids);
        }
        if (!footnotes.isEmpty()) {
            footnotes.translate(kids);
        }
        if (!footer.isEmpty()) {
            footer.translate(kids);
        }
    }

    /**
     * Returns the live list, so changes made by callers show up here.
     */
    public @NotNull List<PDFTagElement> getReferenceObjects() {
        return referenceObjects;
    }

    public void addReferenceObject(@NotNull PDFTagElement element) {
        referenceObjects.add(element);
    }

    @Override
    public @NotNull COSDictionary getCOSObject() {
        // Gives a new empty dictionary on each call; nothing is kept on the page.
        return new COSDictionary();
    }

    @Override
    public String toString() {
        // Falls back to the PART name when no structure type is set, e.g. "PAGE{type=Part}".
        return "PAGE{type=" + (getStructureType() != null ? getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "}";
    }
}
