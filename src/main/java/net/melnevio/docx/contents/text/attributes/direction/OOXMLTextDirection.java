/*
 * Resolves a text direction code from a document into a constant paired with a PDF text direction,
 * which translateToPDF returns. Several codes share one PDF direction, and anything missing or
 * unrecognised falls back to LEFT_TO_RIGHT.
 */
package net.melnevio.docx.contents.text.attributes.direction;

import net.melnevio.pdf.contents.text.attributes.direction.PDFTextDirection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLTextDirection {
    LEFT_TO_RIGHT(PDFTextDirection.TOP_TO_BOTTOM, "lr"),
    LEFT_TO_RIGHT_VERTICAL(PDFTextDirection.RIGHT_TO_LEFT, "lrv"),
    RIGHT_TO_LEFT(PDFTextDirection.RIGHT_TO_LEFT, "rl"),
    RIGHT_TO_LEFT_VERTICAL(PDFTextDirection.RIGHT_TO_LEFT, "rlv"),
    TOP_TO_BOTTOM(PDFTextDirection.TOP_TO_BOTTOM, "tb"),
    TOP_TO_BOTTOM_VERTICAL(PDFTextDirection.LEFT_TO_RIGHT, "tbv"),
    TOP_TO_BOTTOM_LEFT_TO_RIGHT(PDFTextDirection.LEFT_TO_RIGHT, "tblr"),
    TOP_TO_BOTTOM_RIGHT_TO_LEFT(PDFTextDirection.RIGHT_TO_LEFT, "tbrl"),
    BOTTOM_TO_TOP_LEFT_TO_RIGHT(PDFTextDirection.LEFT_TO_RIGHT, "btlr"),
    BOTTOM_TO_TOP_RIGHT_TO_LEFT(PDFTextDirection.RIGHT_TO_LEFT, "btrl");

    @NotNull
    private final String name;

    @NotNull
    private final PDFTextDirection writeDirection;

    OOXMLTextDirection(@NotNull PDFTextDirection writeDirection, @NotNull String name) {
        this.writeDirection = writeDirection;
        this.name = name;
    }

    /**
     * The input is trimmed and lower-cased with the default locale before the exact comparison, so
     * " TbRl " resolves to TOP_TO_BOTTOM_RIGHT_TO_LEFT. Because every stored code is already lower
     * case, mixed case in the input never prevents a match.
     */
    @NotNull
    public static OOXMLTextDirection find(@Nullable String name) {
        if (name == null) {
            return OOXMLTextDirection.LEFT_TO_RIGHT;
        }
        for (OOXMLTextDirection direction : OOXMLTextDirection.values()) {
            if (direction.name.equals(name.trim().toLowerCase())) {
                return direction;
            }
        }
        return OOXMLTextDirection.LEFT_TO_RIGHT;
    }

    @NotNull
    public PDFTextDirection translateToPDF() {
        return writeDirection;
    }
}
