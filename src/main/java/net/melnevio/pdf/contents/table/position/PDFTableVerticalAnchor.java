/*
 * Names the frame a table's vertical offset is measured from. TEXT maps to PARAGRAPH, while MARGIN
 * and PAGE map to their graphics namesakes.
 */
package net.melnevio.pdf.contents.table.position;

import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;

import org.jetbrains.annotations.NotNull;

public enum PDFTableVerticalAnchor {

    TEXT(PDFRelativeVerticalPosition.PARAGRAPH),
    MARGIN(PDFRelativeVerticalPosition.MARGIN),
    PAGE(PDFRelativeVerticalPosition.PAGE);

    @NotNull
    private final PDFRelativeVerticalPosition position;

    PDFTableVerticalAnchor(@NotNull PDFRelativeVerticalPosition position) {
        this.position = position;
    }

    @NotNull
    public PDFRelativeVerticalPosition getPosition() {
        return this.position;
    }
}
