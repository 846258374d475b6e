/*
 * Maps vertical alignment tokens, given as a string or as an XMLBeans STAlignV.Enum, to a constant
 * carrying the matching PDFVerticalAnchorAlignment. find scans the constants in declaration order
 * for an exact name match and returns TOP for null or unmatched input. translateToPDF returns the
 * PDF value bound at construction.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.pdf.contents.graphics.position.PDFVerticalAnchorAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STAlignV;

public enum OOXMLVerticalAnchorAlignment {
    TOP(PDFVerticalAnchorAlignment.TOP, "top"),
    BOTTOM(PDFVerticalAnchorAlignment.BOTTOM, "bottom"),
    CENTER(PDFVerticalAnchorAlignment.CENTER, "center"),
    INSIDE(PDFVerticalAnchorAlignment.INSIDE, "inside"),
    OUTSIDE(PDFVerticalAnchorAlignment.OUTSIDE, "outside"),
    INLINE(PDFVerticalAnchorAlignment.INLINE, "inline");
    @NotNull
    private final String[] names;
    @NotNull
    private final PDFVerticalAnchorAlignment value;

    OOXMLVerticalAnchorAlignment(@NotNull PDFVerticalAnchorAlignment value, @NotNull String... names) {
        this.names = names;
        this.value = value;
    }

    /**
     * Converts through toString and delegates, so a null schema value becomes a null string and
     * resolves to TOP.
     */
    public static @NotNull OOXMLVerticalAnchorAlignment find(@Nullable STAlignV.Enum alignment) {
        return find(alignment == null ? null : alignment.toString());
    }

    public static @NotNull OOXMLVerticalAnchorAlignment find(@Nullable String alignment) {
        if (alignment == null) {
            return OOXMLVerticalAnchorAlignment.TOP;
        }
        // Each constant has one name here, and matching is case-sensitive, so "Center" resolves to
        // TOP rather than CENTER.
        for (OOXMLVerticalAnchorAlignment position : values()) {
            for (String name : position.names) {
                if (name.equals(alignment)) {
                    return position;
                }
            }
        }
        return OOXMLVerticalAnchorAlignment.TOP;
    }

    public @NotNull PDFVerticalAnchorAlignment translateToPDF() {
        return value;
    }
}
