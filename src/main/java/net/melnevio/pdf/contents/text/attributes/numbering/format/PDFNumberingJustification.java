/*
 * Lists the three alignments a number label can take, each tied to a lower-case string. find maps
 * strings back to constants and falls back to LEFT, the same default the numbering formats start
 * with.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Justification of number label.
 *
 */

public enum PDFNumberingJustification {
    // ----------------------------------------------------------------------------------------------------
    //  Enumeration
    // ----------------------------------------------------------------------------------------------------

    LEFT("left"),
    CENTER("center"),
    RIGHT("right");


    // ----------------------------------------------------------------------------------------------------
    //  Variables
    // ----------------------------------------------------------------------------------------------------

    @NotNull private final String value;


    // ----------------------------------------------------------------------------------------------------
    //  Constructors
    // ----------------------------------------------------------------------------------------------------

    /**
     * Creates a new justification.
     *
     * @param value justification value
     */
    PDFNumberingJustification(@NotNull String value) {
        // The string is fixed per constant and is the value that find compares against.
        this.value = value;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Getter
    // ----------------------------------------------------------------------------------------------------

    /**
     * Returns the string value of this justification.
     *
     * @return justification value
     */
    public @NotNull String getValue() {
        return this.value;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Factory methods
    // ----------------------------------------------------------------------------------------------------

    /**
     * Searches for a justification value.
     *
     * @param value justification value
     * @return justification enumerator
     */
    public static @NotNull PDFNumberingJustification find(@Nullable String value) {
        // A missing value yields LEFT instead of null, so callers always get a constant.
        if (value == null) return LEFT;

        // The input is lower-cased and trimmed before the comparison, so " Center " becomes
        // "center" and matches CENTER; the stored values are already lower case.
        for (PDFNumberingJustification justification : PDFNumberingJustification.values())
            if (justification.getValue().equals(value.toLowerCase().trim()))
                return justification;

        // Any unrecognised text, such as "justify", also yields LEFT, so a typo silently becomes
        // left alignment.
        return LEFT;
    }

}
