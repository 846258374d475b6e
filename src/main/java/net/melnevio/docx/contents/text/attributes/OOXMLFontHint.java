/*
 * Maps the font hint strings of a document's run properties onto PDF font hints, with DEFAULT as
 * the fallback for anything unrecognised.
 */
package net.melnevio.docx.contents.text.attributes;

import net.melnevio.pdf.contents.text.attributes.font.PDFFontHint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLFontHint {

    COMPLEX_SCRIPT("cs", PDFFontHint.COMPLEX_SCRIPT),
    EAST_ASIAN("eastAsia", PDFFontHint.EAST_ASIA),
    DEFAULT("default", PDFFontHint.DEFAULT);

    @NotNull
    private final String name;

    @NotNull
    private final PDFFontHint fontHint;

    OOXMLFontHint(@NotNull String name, @NotNull PDFFontHint fontHint) {
        this.name = name;
        this.fontHint = fontHint;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /**
     * Compares the name exactly, case included, against each constant's name, and both null and
     * unmatched strings give DEFAULT. For example, "eastAsia" gives EAST_ASIAN while "EastAsia"
     * gives DEFAULT.
     */
    @NotNull
    public static OOXMLFontHint find(@Nullable String name) {
        if (name == null) {
            return DEFAULT;
        }
        for (OOXMLFontHint hint : OOXMLFontHint.values()) {
            if (hint.getName().equals(name)) {
                return hint;
            }
        }
        return DEFAULT;
    }

    @NotNull
    public PDFFontHint translateToPDF() {
        return fontHint;
    }
}
