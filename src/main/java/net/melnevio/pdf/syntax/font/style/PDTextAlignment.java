/*
 * Text alignments, each with a lower-case rich text name and a capitalised PD name, plus lookups
 * from either name back to the constant.
 */
package net.melnevio.pdf.syntax.font.style;

public enum PDTextAlignment {
    LEFT("left", "Left"),
    CENTERED("center", "Centered"),
    RIGHT("right", "Right")
    ;

    private final String richTextValue;

    private final String pdValue;

    PDTextAlignment(String richTextValue, String pdValue) {
        this.richTextValue = richTextValue;
        this.pdValue = pdValue;
    }

    public String getRichTextValue() {
        return richTextValue;
    }

    public String getPdValue() {
        return pdValue;
    }

    /**
     * Exact, case-sensitive match by linear scan. For example, "center" gives CENTERED, while
     * "Center", "centre" or null give null.
     */
    public static PDTextAlignment fromRichTextValue(String value) {
        if (value == null) {
            return null;
        }
        for (PDTextAlignment eValue : values()) {
            if (eValue.getRichTextValue().equals(value)) {
                return eValue;
            }
        }
        return null;
    }

    /**
     * The same scan on the PD name: "Centered" gives CENTERED, while "center" gives null.
     */
    public static PDTextAlignment fromPDValue(String value) {
        if (value == null) {
            return null;
        }
        for (PDTextAlignment eValue : values()) {
            if (eValue.getPdValue().equals(value)) {
                return eValue;
            }
        }
        return null;
    }
}
