/*
 * Lists the horizontal alignments a floating table can take and maps each one, one to one, onto
 * the graphics anchor alignment of the same name. PDFTableAnchor.applyTo passes that mapped value
 * on.
 */
package net.melnevio.pdf.contents.table.position;

import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;

import org.jetbrains.annotations.NotNull;

public enum PDFTableHorizontalAlignment {

    LEFT(PDFHorizontalAnchorAlignment.LEFT),
    CENTER(PDFHorizontalAnchorAlignment.CENTER),
    RIGHT(PDFHorizontalAnchorAlignment.RIGHT),
    INSIDE(PDFHorizontalAnchorAlignment.INSIDE),
    OUTSIDE(PDFHorizontalAnchorAlignment.OUTSIDE);

    @NotNull
    private final PDFHorizontalAnchorAlignment alignment;

    PDFTableHorizontalAlignment(@NotNull PDFHorizontalAnchorAlignment alignment) {
        this.alignment = alignment;
    }

    @NotNull
    public PDFHorizontalAnchorAlignment getAlignment() {
        return this.alignment;
    }
}
