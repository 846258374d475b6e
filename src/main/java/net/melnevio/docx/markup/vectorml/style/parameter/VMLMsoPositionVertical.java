/*
 * Parses the vertical anchor keyword of a VML shape style and holds the PDF alignment it
 * translates to. find compares trimmed, lower-cased text with each keyword, getValue returns the
 * constant itself and translateToPDF returns the paired alignment.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;
import net.melnevio.pdf.contents.graphics.position.PDFVerticalAnchorAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLMsoPositionVertical implements VMLStyleParameter<VMLMsoPositionVertical> {
    /**
     * "absolute" carries no alignment of its own and translates like "top".
     */
    ABSOLUTE("absolute", PDFVerticalAnchorAlignment.TOP),
    TOP("top", PDFVerticalAnchorAlignment.TOP),
    CENTER("center", PDFVerticalAnchorAlignment.CENTER),
    BOTTOM("bottom", PDFVerticalAnchorAlignment.BOTTOM),
    INSIDE("inside", PDFVerticalAnchorAlignment.INSIDE),
    OUTSIDE("outside", PDFVerticalAnchorAlignment.OUTSIDE);

    @NotNull
    private final String name;
    @NotNull
    private final PDFVerticalAnchorAlignment alignment;

    VMLMsoPositionVertical(@NotNull String name, @NotNull PDFVerticalAnchorAlignment alignment) {
        this.name = name;
        this.alignment = alignment;
    }

    @Nullable
    public static VMLMsoPositionVertical find(@Nullable String name) {
        if (name == null) return null;
        for (VMLMsoPositionVertical position: VMLMsoPositionVertical.values())
            if (position.name.equals(name.trim().toLowerCase()))
                return position;
        return null;
    }

    @NotNull
    @Override
    public VMLMsoPositionVertical getValue() {
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }

    @NotNull
    public PDFVerticalAnchorAlignment translateToPDF() {
        return this.alignment;
    }
}
