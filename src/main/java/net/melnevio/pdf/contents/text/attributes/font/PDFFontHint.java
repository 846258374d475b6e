package net.melnevio.pdf.contents.text.attributes.font;

/**
 * The relation to a unicode xml-file.
 */
public enum PDFFontHint {
    /**
     * Complex script unicode-range.
     */
    COMPLEX_SCRIPT,
    /**
     * Asian font-range.
     */
    EAST_ASIA,
    /**
     * Default unicode-range (ASCII).
     */
    DEFAULT
}
