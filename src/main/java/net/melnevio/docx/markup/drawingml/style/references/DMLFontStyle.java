package net.melnevio.docx.markup.drawingml.style.references;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The abstract font styles.
 */
public enum DMLFontStyle {

    /** The major theme font. */
    MAJOR("major"),

    /** The minor theme font. */
    MINOR("minor"),

    /** No theme font. */
    NONE("none");


    /** The match value. */
    @NotNull
    private final String value;

    /**
     * The font style
     * 
     * @param value The match value.
     */
    DMLFontStyle(@NotNull String value) {
        this.value = value;
    }


    /**
     * @return The font style string representation.
     */
    @NotNull
    public String getValue() {
        return value;
    }


    /**
     * Determine a ML font style from a string.
     * 
     * @param value The font style string.
     * @return The right font style, or NONE otherwise
     */
    @NotNull
    public static DMLFontStyle find(@Nullable String value) {
        // Null maps to NONE, so find never returns null.
        if (value == null) {
            return NONE;
        }

        // Case-insensitive match against the value, so "MINOR" yields MINOR. An explicit "none"
        // also yields NONE.
        for (DMLFontStyle fontStyle : values()) {
            if (fontStyle.getValue().equalsIgnoreCase(value)) {
                return fontStyle;
            }
        }

        // The style is not recognized.
        return NONE;
    }
}
