/*
 * Parses the keyword naming what a VML shape's vertical position is measured from and pairs it
 * with a PDF reference frame. find matches trimmed, lower-cased text, getValue returns the
 * constant itself and translateToPDF gives the frame.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLMsoPositionVerticalRelative implements VMLStyleParameter<VMLMsoPositionVerticalRelative> {
    MARGIN("margin", PDFRelativeVerticalPosition.MARGIN),
    PAGE("page", PDFRelativeVerticalPosition.PAGE),
    /**
     * The keyword "text" is translated to the PDF paragraph frame, not to a character one as on
     * the horizontal side.
     */
    TEXT("text", PDFRelativeVerticalPosition.PARAGRAPH),
    LINE("line", PDFRelativeVerticalPosition.LINE);

    @NotNull
    private final String name;
    @NotNull
    private final PDFRelativeVerticalPosition position;

    VMLMsoPositionVerticalRelative(@NotNull String name, @NotNull PDFRelativeVerticalPosition position) {
        this.name = name;
        this.position = position;
    }

    @Nullable
    public static VMLMsoPositionVerticalRelative find(@Nullable String name) {
        // Null or unknown text yields null, e.g. " Line" yields LINE.
        if (name == null) return null;
        for (VMLMsoPositionVerticalRelative position: VMLMsoPositionVerticalRelative.values())
            if (position.name.equals(name.trim().toLowerCase()))
                return position;
        return null;
    }

    @NotNull
    @Override
    public VMLMsoPositionVerticalRelative getValue() {
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }

    @NotNull
    public PDFRelativeVerticalPosition translateToPDF() {
        return this.position;
    }
}
