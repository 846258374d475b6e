/*
 * Lists the vertical alignments of a floating table and maps each one to a graphics alignment. The
 * mapping is not one to one: INLINE and TOP both give TOP, so once mapped the two cannot be told
 * apart.
 */
package net.melnevio.pdf.contents.table.position;

import net.melnevio.pdf.contents.graphics.position.PDFVerticalAnchorAlignment;

import org.jetbrains.annotations.NotNull;

public enum PDFTableVerticalAlignment {

    INLINE(PDFVerticalAnchorAlignment.TOP),
    TOP(PDFVerticalAnchorAlignment.TOP),
    CENTER(PDFVerticalAnchorAlignment.CENTER),
    BOTTOM(PDFVerticalAnchorAlignment.BOTTOM),
    INSIDE(PDFVerticalAnchorAlignment.INSIDE),
    OUTSIDE(PDFVerticalAnchorAlignment.OUTSIDE);

    @NotNull
    private final PDFVerticalAnchorAlignment alignment;

    PDFTableVerticalAlignment(@NotNull PDFVerticalAnchorAlignment alignment) {
        this.alignment = alignment;
    }

    @NotNull
    public PDFVerticalAnchorAlignment getAlignment() {
        return this.alignment;
    }
}
