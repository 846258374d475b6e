/*
 * Maps a tab-type attribute string onto a tab kind and its PDF counterpart. RIGHT and LEFT each
 * accept two spellings, so "end" and "start" also resolve to them.
 */
package net.melnevio.docx.contents.text.attributes.tabs;

import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLCustomTabType {
    BAR(PDFCustomTabType.BAR, "bar"),
    CENTER(PDFCustomTabType.CENTER, "center"),
    /**
     * OOXMLCustomTabs keeps CLEAR stops in a separate list and uses them to block later stops at
     * the same position.
     */
    CLEAR(PDFCustomTabType.CLEAR, "clear"),
    DECIMAL(PDFCustomTabType.DECIMAL, "decimal"),
    RIGHT(PDFCustomTabType.RIGHT, "right", "end"),
    NUM(PDFCustomTabType.NUM, "num"),
    LEFT(PDFCustomTabType.LEFT, "left", "start");

    @NotNull
    private final PDFCustomTabType tabType;

    /**
     * The accepted spellings, all lowercase because find compares them with the trimmed,
     * lowercased value.
     */
    @NotNull
    private final String[] names;

    OOXMLCustomTabType(@NotNull PDFCustomTabType tabType, @NotNull String... names) {
        this.tabType = tabType;
        this.names = names;
    }

    /**
     * Checks every spelling of every constant in declaration order and returns the first match, so
     * " END " becomes RIGHT. Null or unmatched text falls back to LEFT rather than null.
     */
    @NotNull
    public static OOXMLCustomTabType find(@Nullable String value) {
        if (value == null) {
            return LEFT;
        }

        for (OOXMLCustomTabType tabType : values()) {
            for (String name : tabType.names) {
                if (name.equals(value.trim().toLowerCase())) {
                    return tabType;
                }
            }
        }

        return LEFT;
    }

    @NotNull
    public PDFCustomTabType translateToPDF() {
        return this.tabType;
    }
}
