/*
 * Maps the relativeFrom values of a horizontal drawing position to PDF relative positions; each
 * constant lists the XML names that select it and holds its PDF counterpart. OOXMLAnchor calls
 * find with the schema enum and then translateToPDF. Unmatched values fall back to LEFT_MARGIN,
 * the same default the anchor keeps when positionH is missing.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STRelFromH;

public enum OOXMLRelativeHorizontalPosition {
    MARGIN(PDFRelativeHorizontalPosition.MARGIN, "margin"),
    PAGE(PDFRelativeHorizontalPosition.PAGE, "page"),
    COLUMN(PDFRelativeHorizontalPosition.COLUMN, "column"),
    /**
     * Both "character" and "text" select CHARACTER.
     */
    CHARACTER(PDFRelativeHorizontalPosition.CHARACTER, "character", "text"),
    LEFT_MARGIN(PDFRelativeHorizontalPosition.LEFT_MARGIN, "leftMargin"),
    RIGHT_MARGIN(PDFRelativeHorizontalPosition.RIGHT_MARGIN, "rightMargin"),
    INSIDE_MARGIN(PDFRelativeHorizontalPosition.INSIDE_MARGIN, "insideMargin"),
    OUTSIDE_MARGIN(PDFRelativeHorizontalPosition.OUTSIDE_MARGIN, "outsideMargin");

    private final @NotNull String[] names;
    private final @NotNull PDFRelativeHorizontalPosition value;

    OOXMLRelativeHorizontalPosition(final @NotNull PDFRelativeHorizontalPosition value, final @NotNull String... names) {
        this.names = names;
        this.value = value;
    }

    /**
     * The schema enum is compared by its string form, and a null enum becomes null, which resolves
     * to LEFT_MARGIN.
     */
    public static @NotNull OOXMLRelativeHorizontalPosition find(final @Nullable STRelFromH.Enum value) {
        return find(value == null ? null : value.toString());
    }

    /**
     * Compares exactly and case-sensitively against each constant's names in declaration order;
     * null never matches, so it returns LEFT_MARGIN. Example: "insideMargin" gives INSIDE_MARGIN,
     * but "insidemargin" falls back to LEFT_MARGIN.
     */
    public static @NotNull OOXMLRelativeHorizontalPosition find(final @Nullable String value) {
        for (final OOXMLRelativeHorizontalPosition position : values()) {
            for (final String alt : position.names) {
                if (alt.equals(value))
                    return position;
            }
        }
        return LEFT_MARGIN;
    }

    public @NotNull PDFRelativeHorizontalPosition translateToPDF() {
        return value;
    }
}
