package net.melnevio.pdf.contents.document.tags.structure;

import net.melnevio.pdf.contents.document.tags.type.PDFTagCustomNodeType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagPagePartType;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;

import org.apache.pdfbox.cos.COSArray;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A page part separates the logical structure by page parts, like headers, footers, footnotes, etc.
 */
public class PDFTagPagePart extends PDFTagElement {

    @NotNull
    private final PDFTagPagePartType pagePart;

    /**
     * Null means this part itself is the current position.
     */
    @Nullable
    private PDFTagElement currentPosition;

    /**
     * Instantiates a new Page part.
     *
     * @param parent   the parent
     * @param pagePart the page part
     */
    public PDFTagPagePart(@NotNull PDFTagNode<?> parent, @NotNull PDFTagPagePartType pagePart) {
        super(parent);
        this.pagePart = pagePart;
        // BODY and any other value leave the structure type unset.
        switch (this.pagePart) {
            case HEADER -> this.setStructureType(PDFTagCustomNodeType.HEADER);
            case FOOTER -> this.setStructureType(PDFTagCustomNodeType.FOOTER);
            case FOOTNOTE -> this.setStructureType(PDFTagCustomNodeType.FOOTNOTES);
            default -> {
            }
        }
    }

    /**
     * Returns the current position or itself if no current position is set.
     *
     * @return the current position of the tree, linked on this element.
     */
    @NotNull
    public PDFTagElement getCurrentPosition() {
        return currentPosition == null ? this : currentPosition;
    }

    /**
     * Gets page part.
     *
     * @return the page part
     */
    @NotNull
    public PDFTagPagePartType getPagePart() {
        return pagePart;
    }

    // ------------------------------------------------------------------------
    // COS-OBJECT
    // ------------------------------------------------------------------------

    @Override
    public void translate(@NotNull COSArray kids) {
        // Body kids go straight into the caller's array, so the enclosing node's loop gives them
        // its own dictionary as P.
        if (getPagePart() != PDFTagPagePartType.BODY) {
            kids.add(this);
        } else {
            // the body part is unwrapped into its kids
            for (PDFTagNode<?> node : this) {
                node.translate(kids);
            }
        }
    }

    @Override
    @NotNull
    public PDFTagElement updateCurrentPosition(@Nullable PDFTagElement newPosition) {
        // Stores the position on this part instead of on the page, and returns the new position;
        // null resets it to this part.
        return currentPosition = newPosition == null ? this : newPosition;
    }

    @Override
    public String toString() {
        return "PAGE_PART{type=" + (this.getStructureType() != null ? this.getStructureType().toString() : PDFTagStandardNodeType.PART.toString()) + "; part=" + pagePart + "}";
    }
}
