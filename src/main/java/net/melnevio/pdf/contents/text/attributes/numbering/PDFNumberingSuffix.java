/*
 * What follows a numbering label: a tab, a space or nothing, parsed from its text name.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDFNumberingSuffix {

    TAB("tab"),
    SPACE("space"),
    /**
     * Its text is "nothing", so find("none") matches no constant and falls back to TAB.
     */
    NONE("nothing");

    @NotNull
    private final String value;

    PDFNumberingSuffix(@NotNull String value) {
        this.value = value;
    }

    @NotNull
    public String getValue() {
        return this.value;
    }

    @NotNull
    public static PDFNumberingSuffix find(@Nullable String value) {
        // A null value, and any text matching no constant, falls back to TAB after lowercasing and
        // trimming.
        if (value == null) {
            return PDFNumberingSuffix.TAB;
        }

        for (var suffix : values()) {
            if (suffix.getValue().equals(value.toLowerCase().trim())) {
                return suffix;
            }
        }

        return PDFNumberingSuffix.TAB;
    }

}
