package net.melnevio.docx.contents.document.theme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values for theme fonts.
 */
public enum OOXMLThemeFontValue {

    /**
     * Major ASCII theme font value.
     */
    MAJOR_ASCII("MajorAscii", "majorAscii"),

    /**
     * Major complex script theme font value.
     */
    MAJOR_BIDI("MajorBidi", "majorBidi"),

    /**
     * Major East Asia theme font value.
     */
    MAJOR_EAST_ASIA("MajorEastAsia", "majorEastAsia"),

    /**
     * Major high ANSI theme font value.
     */
    MAJOR_HIGH_ANSI("MajorHighAnsi", "majorHAnsi"),

    /**
     * Minor ASCII theme font value.
     */
    MINOR_ASCII("MinorAscii", "minorAscii"),

    /**
     * Minor complex script theme font value.
     */
    MINOR_BIDI("MinorBidi", "minorBidi"),

    /**
     * Minor East Asia theme font value.
     */
    MINOR_EAST_ASIA("MinorEastAsia", "minorEastAsia"),

    /**
     * Minor high ANSI theme font value.
     */
    MINOR_HIGH_ANSI("MinorHighAnsi", "minorHAnsi");


    /**
     * Two accepted spellings per value. They can differ beyond case, as with "MajorHighAnsi" and
     * "majorHAnsi".
     */
    @NotNull
    private final String[] acronyms;


    OOXMLThemeFontValue(@NotNull String... acronyms) {
        this.acronyms = acronyms;
    }

    /**
     * Tests if this object has the same name as a given one.
     *
     * @param name Name to compare with.
     * @return True if the given object has the same name.
     */
    public boolean isThis(@Nullable String name) {
        if (name == null) {
            return false;
        }
        for (String acronym : acronyms) {
            // Matching is case-sensitive and does not trim, so "MAJORASCII" or " majorAscii" match
            // nothing.
            if (acronym.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a theme font value by its name.
     *
     * @param name Name of the theme font value.
     * @return Found theme font value. Null value if no value was found.
     */
    @Nullable
    public static OOXMLThemeFontValue find(@Nullable String name) {
        if (name == null) {
            return null;
        }
        // No spelling is shared between constants, so declaration order does not change the
        // result.
        for (OOXMLThemeFontValue themeFontValue : OOXMLThemeFontValue.values()) {
            if (themeFontValue.isThis(name)) {
                return themeFontValue;
            }
        }
        return null;
    }
}
