/*
 * Maps format names to PDF numbering format types. `find` trims the given name and scans every
 * constant's names in declaration order, returning the first exact, case-sensitive match. A null
 * or unmatched name falls back to ARABIC decimal numbering.
 */
package net.melnevio.docx.reader.field.functions.argument;

import net.melnevio.pdf.contents.text.attributes.numbering.PDFNumberFormatType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLGeneralNumberFormat {

    /**
     * Case picks the variant because names are compared with equals: "alphabetic" gives lower
     * letters and "ALPHABETIC" gives upper letters.
     */
    ALPHABETIC_LOWER_CASE(PDFNumberFormatType.LOWER_LETTER, new String[]{"alphabetic"}),
    ALPHABETIC_UPPER_CASE(PDFNumberFormatType.UPPER_LETTER, new String[]{"ALPHABETIC"}),
    ARABIC(PDFNumberFormatType.DECIMAL, new String[]{"arabic", "ARABIC"}),
    ORDINAL(PDFNumberFormatType.ORDINAL, new String[]{"ordinal", "ORDINAL"}),
    ROMAN_LOWER_CASE(PDFNumberFormatType.LOWER_ROMAN, new String[]{"roman"}),
    ROMAN_UPPER_CASE(PDFNumberFormatType.UPPER_ROMAN, new String[]{"ROMAN"});

    private final String @NotNull [] names;
    @NotNull
    private final PDFNumberFormatType numberFormatType;

    OOXMLGeneralNumberFormat(@NotNull PDFNumberFormatType numberFormatType, String @NotNull ... names) {
        this.names = names;
        this.numberFormatType = numberFormatType;
    }

    @NotNull
    public PDFNumberFormatType getNumberFormatType() {
        return numberFormatType;
    }

    @NotNull
    public static OOXMLGeneralNumberFormat find(@Nullable String name) {
        // A null name gets the same ARABIC result as an unknown name, so callers never receive
        // null.
        if (name == null) {
            return ARABIC;
        }

        for (OOXMLGeneralNumberFormat format : values()) {
            for (String formatName : format.names) {
                // Only the argument is trimmed, not the stored names, so " ROMAN " matches
                // UPPER_ROMAN, while "Roman" matches neither spelling and returns ARABIC.
                if (formatName.equals(name.trim())) {
                    return format;
                }
            }
        }

        return ARABIC;
    }

}
