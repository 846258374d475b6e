/*
 * Text decorations with their rich text names, and a lookup from a name back to the constant.
 */
package net.melnevio.pdf.syntax.font.style;

public enum PDTextDecoration {
    UNDERLINE("underline"),
    LINE_THROUGH("line-through");

    private final String richTextValue;

    PDTextDecoration(String richTextValue) {
        this.richTextValue = richTextValue;
    }

    public String getRichTextValue() {
        return richTextValue;
    }

    /**
     * Exact, case-sensitive match. For example, "line-through" gives LINE_THROUGH, and null or any
     * other string gives null.
     */
    public static PDTextDecoration fromRichTextValue(String value) {
        if (value == null) {
            return null;
        }
        for (PDTextDecoration eValue : values()) {
            if (eValue.getRichTextValue().equals(value)) {
                return eValue;
            }
        }
        return null;
    }
}
