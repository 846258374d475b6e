package net.melnevio.pdf.contents.text.attributes.numbering.format;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 * Suffix of paragraph number labels.
 * If no suffix is defined (null), the suffix is set to TAB.
 *
 */

public enum PDFNumberingSuffix {
    // ----------------------------------------------------------------------------------------------------
    //  Enumeration
    // ----------------------------------------------------------------------------------------------------

    TAB("tab"),
    SPACE("space"),
    /**
     * The stored value is "nothing", not "none".
     */
    NONE("nothing");


    // ----------------------------------------------------------------------------------------------------
    //  Variables
    // ----------------------------------------------------------------------------------------------------

    @NotNull private final String value;


    // ----------------------------------------------------------------------------------------------------
    //  Constructors
    // ----------------------------------------------------------------------------------------------------

    /**
     * Creates a new numbering suffix.
     *
     * @param value suffix value
     */
    PDFNumberingSuffix(@NotNull String value) {
        this.value = value;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Getter
    // ----------------------------------------------------------------------------------------------------

    /**
     * Returns the string value of this suffix.
     *
     * @return suffix value
     */
    public @NotNull String getValue() {
        return this.value;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Factory methods
    // ----------------------------------------------------------------------------------------------------

    /**
     * Searches for a suffix name of this enumeration.
     *
     * @param value suffix value
     * @return suffix enumerator
     */
    public static @NotNull PDFNumberingSuffix find(@Nullable String value) {
        // Null resolves to TAB, the same default getSuffix applies to an unset suffix.
        if (value == null) return TAB;

        // Matches the stored values after lowercasing and trimming the input, so "Space " finds
        // SPACE but "none" does not find NONE.
        for (PDFNumberingSuffix suffix : PDFNumberingSuffix.values())
            if (suffix.getValue().equals(value.toLowerCase().trim()))
                return suffix;

        // Unmatched input falls back to TAB, so the result is never null.
        return TAB;
    }

}
