/*
 * Maps the horizontal align values of a Word drawing position to PDF anchor alignments. Each
 * constant holds its PDF counterpart and the XML names that select it. Lookups go through find,
 * which falls back to LEFT, and translateToPDF returns the stored PDF value.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STAlignH;

public enum OOXMLHorizontalAnchorAlignment {
    LEFT(PDFHorizontalAnchorAlignment.LEFT, "left"),
    RIGHT(PDFHorizontalAnchorAlignment.RIGHT, "right"),
    CENTER(PDFHorizontalAnchorAlignment.CENTER, "center"),
    INSIDE(PDFHorizontalAnchorAlignment.INSIDE, "inside"),
    OUTSIDE(PDFHorizontalAnchorAlignment.OUTSIDE, "outside");

    private final @NotNull String[] names;
    private final @NotNull PDFHorizontalAnchorAlignment value;

    OOXMLHorizontalAnchorAlignment(final @NotNull PDFHorizontalAnchorAlignment value, final @NotNull String... names) {
        this.names = names;
        this.value = value;
    }

    /**
     * The schema enum is matched through its string form, and a null enum becomes a null string,
     * which the string overload resolves to LEFT.
     */
    public static @NotNull OOXMLHorizontalAnchorAlignment find(final @Nullable STAlignH.Enum value) {
        return find(value == null ? null : value.toString());
    }

    /**
     * Matching is exact and case-sensitive. Example: "center" gives CENTER, while "Center", any
     * unknown value or null gives LEFT.
     */
    public static @NotNull OOXMLHorizontalAnchorAlignment find(final @Nullable String value) {
        for (final OOXMLHorizontalAnchorAlignment alignment : values()) {
            for (final String alt : alignment.names) {
                if (alt.equals(value))
                    return alignment;
            }
        }
        return LEFT;
    }

    public @NotNull PDFHorizontalAnchorAlignment translateToPDF() {
        return value;
    }
}
