/*
 * Horizontal alignment of a numbering label, parsed leniently from its lowercase text name.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDFNumberingJustification {

    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    @NotNull
    private final String value;

    PDFNumberingJustification(@NotNull String value) {
        this.value = value;
    }

    @NotNull
    public String getValue() {
        return this.value;
    }

    @NotNull
    public static PDFNumberingJustification find(@Nullable String value) {
        // A null value, and any text matching no constant, falls back to LEFT. Input is lowercased
        // and trimmed first, so " Center " gives CENTER.
        if (value == null) {
            return PDFNumberingJustification.LEFT;
        }

        for (var justification : values()) {
            if (justification.getValue().equals(value.toLowerCase().trim())) {
                return justification;
            }
        }

        return PDFNumberingJustification.LEFT;
    }

}
