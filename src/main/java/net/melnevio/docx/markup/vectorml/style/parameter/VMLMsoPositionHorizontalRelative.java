/*
 * Parses the keyword naming what a VML shape's horizontal position is measured from and maps it to
 * a PDF reference frame. find matches trimmed, lower-cased text, getValue returns the constant
 * itself and translateToPDF gives the paired frame.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VMLMsoPositionHorizontalRelative implements VMLStyleParameter<VMLMsoPositionHorizontalRelative> {
    MARGIN("margin", PDFRelativeHorizontalPosition.MARGIN),
    PAGE("page", PDFRelativeHorizontalPosition.PAGE),
    /**
     * Both "text" and "char" translate to CHARACTER, so the PDF value cannot tell them apart.
     */
    TEXT("text", PDFRelativeHorizontalPosition.CHARACTER),
    CHARACTER("char", PDFRelativeHorizontalPosition.CHARACTER);

    @NotNull
    private final String name;
    @NotNull
    private final PDFRelativeHorizontalPosition position;

    VMLMsoPositionHorizontalRelative(@NotNull String name, @NotNull PDFRelativeHorizontalPosition position) {
        this.name = name;
        this.position = position;
    }

    @Nullable
    public static VMLMsoPositionHorizontalRelative find(@Nullable String name) {
        if (name == null) return null;
        for (VMLMsoPositionHorizontalRelative position: VMLMsoPositionHorizontalRelative.values())
            if (position.name.equals(name.trim().toLowerCase()))
                return position;
        return null;
    }

    @NotNull
    @Override
    public VMLMsoPositionHorizontalRelative getValue() {
        return this;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }

    @NotNull
    public PDFRelativeHorizontalPosition translateToPDF() {
        return this.position;
    }
}
