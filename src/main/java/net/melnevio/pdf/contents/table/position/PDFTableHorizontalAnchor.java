/*
 * Names the frame a table's horizontal offset is measured from and maps it to a graphics relative
 * position. TEXT maps to CHARACTER, while MARGIN and PAGE map to their namesakes.
 */
package net.melnevio.pdf.contents.table.position;

import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;

import org.jetbrains.annotations.NotNull;

public enum PDFTableHorizontalAnchor {

    TEXT(PDFRelativeHorizontalPosition.CHARACTER),
    MARGIN(PDFRelativeHorizontalPosition.MARGIN),
    PAGE(PDFRelativeHorizontalPosition.PAGE);

    @NotNull
    private final PDFRelativeHorizontalPosition position;

    PDFTableHorizontalAnchor(@NotNull PDFRelativeHorizontalPosition position) {
        this.position = position;
    }

    @NotNull
    public PDFRelativeHorizontalPosition getPosition() {
        return this.position;
    }
}
