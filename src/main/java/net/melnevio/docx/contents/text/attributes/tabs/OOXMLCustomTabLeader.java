/*
 * Maps a leader attribute string onto one of six leader kinds, each tied to the PDF leader that
 * translateToPDF returns.
 */
package net.melnevio.docx.contents.text.attributes.tabs;

import net.melnevio.pdf.contents.text.attributes.tabs.PDFTabLeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLCustomTabLeader {
    DOT(PDFTabLeader.DOT, "dot"),
    HEAVY(PDFTabLeader.HEAVY, "heavy"),
    HYPHEN(PDFTabLeader.HYPHEN, "hyphen"),
    MIDDLE_DOT(PDFTabLeader.MIDDLE_DOT, "middledot"),
    NONE(PDFTabLeader.NONE, "none"),
    UNDERSCORE(PDFTabLeader.UNDERSCORE, "underscore");

    @NotNull
    private final PDFTabLeader tabLeader;

    /**
     * The attribute spelling, kept lowercase because find compares it with the lowercased input.
     */
    @NotNull
    private final String name;

    OOXMLCustomTabLeader(@NotNull PDFTabLeader tabLeader, @NotNull String name) {
        this.tabLeader = tabLeader;
        this.name = name;
    }

    /**
     * Trims and lowercases the input before comparing, so " Dot " finds DOT. Null or unknown text
     * such as "dash" falls back to NONE, so callers never receive null.
     */
    @NotNull
    public static OOXMLCustomTabLeader find(@Nullable String value) {
        if (value == null) {
            return NONE;
        }

        for (OOXMLCustomTabLeader tabLeader : values()) {
            if (tabLeader.name.equals(value.trim().toLowerCase())) {
                return tabLeader;
            }
        }

        return NONE;
    }

    @NotNull
    public PDFTabLeader translateToPDF() {
        return this.tabLeader;
    }
}
