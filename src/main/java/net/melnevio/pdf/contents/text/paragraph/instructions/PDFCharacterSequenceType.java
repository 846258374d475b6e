/*
 * Classifies a string by whether its characters, per Character.isWhitespace, are all whitespace
 * (SPACE), all non-whitespace (CHARS), or both (MIXED); PDFCharacterSequence recomputes its type
 * through determine after each append or trim.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PDFCharacterSequenceType {
    MIXED,
    SPACE,
    CHARS;

    @NotNull
    public static PDFCharacterSequenceType determine(@Nullable String value) {
        // Null yields CHARS, and so does an empty string, since neither flag is set.
        if (value == null) {
            return CHARS;
        }

        boolean containsWhiteSpace = false;
        boolean containsNonWhiteSpace = false;

        for (char character : value.toCharArray()) {
            // Returns as soon as both kinds are seen, so "a b" gives MIXED on reaching 'b'.
            if (containsWhiteSpace && containsNonWhiteSpace) {
                return MIXED;
            }
            if (Character.isWhitespace(character)) {
                containsWhiteSpace = true;
            }
            else {
                containsNonWhiteSpace = true;
            }
        }
        // Catches a mix completed by the last character, such as "a ".
        if (containsWhiteSpace && containsNonWhiteSpace) {
            return MIXED;
        }
        if (containsWhiteSpace) {
            return SPACE;
        }
        return CHARS;
    }
}
