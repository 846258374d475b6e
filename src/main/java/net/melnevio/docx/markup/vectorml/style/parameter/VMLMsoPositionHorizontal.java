/*
 * Parses the horizontal anchor keyword of a VML shape style and carries the PDF alignment it
 * translates to. find matches trimmed, lower-cased text against each keyword, getValue returns the
 * constant itself, and translateToPDF yields the paired alignment.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLMsoPositionHorizontal implements VMLStyleParameter<VMLMsoPositionHorizontal> {
    /**
     * "absolute" has no alignment of its own and is translated like "left".
     */
    ABSOLUTE("absolute", PDFHorizontalAnchorAlignment.LEFT),
    LEFT("left", PDFHorizontalAnchorAlignment.LEFT),
    CENTER("center", PDFHorizontalAnchorAlignment.CENTER),
    RIGHT("right", PDFHorizontalAnchorAlignment.RIGHT),
    INSIDE("inside", PDFHorizontalAnchorAlignment.INSIDE),
    OUTSIDE("outside", PDFHorizontalAnchorAlignment.OUTSIDE);

    @NotNull
    private final String name;
    @NotNull
    private final PDFHorizontalAnchorAlignment alignment;

    VMLMsoPositionHorizontal(@NotNull String name, @NotNull PDFHorizontalAnchorAlignment alignment) {
        this.name = name;
        this.alignment = alignment;
    }

    @Nullable
    public static VMLMsoPositionHorizontal find(@Nullable String name) {
        if (name == null) return null;
        for (VMLMsoPositionHorizontal position: VMLMsoPositionHorizontal.values())
            if (position.name.equals(name.trim().toLowerCase()))
                return position;
        return null;
    }

    @NotNull
    @Override
    public VMLMsoPositionHorizontal getValue() {
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }

    @NotNull
    public PDFHorizontalAnchorAlignment translateToPDF() {
        return this.alignment;
    }
}
