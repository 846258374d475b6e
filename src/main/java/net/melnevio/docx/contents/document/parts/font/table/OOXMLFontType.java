/*
 * Lists the four kinds of embed element a font table entry can hold, each tied to the element name
 * that OOXMLFontTableEntry looks up as a child.
 */
package net.melnevio.docx.contents.document.parts.font.table;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLFontType {
    REGULAR("embedRegular"),
    BOLD("embedBold"),
    ITALIC("embedItalic"),
    BOLD_ITALIC("embedBoldItalic");
    @NotNull
    private final String name;
    OOXMLFontType(@NotNull String name) {
        this.name = name;
    }
    @NotNull
    public String getName() {
        return this.name;
    }
    @Nullable
    public static OOXMLFontType find(@Nullable String name) {
        if(name == null) return null;
        for(OOXMLFontType type : OOXMLFontType.values()) {
            // The input is trimmed and compared, ignoring case, against element names rather than
            // constant names. So "embedbold" gives BOLD, while "BOLD" gives null.
            if(name.trim().equalsIgnoreCase(type.name)) return type;
        }
        return null;
    }
}
