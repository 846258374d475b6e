package net.melnevio.pdf.contents.shape.lineformat;

/**
 * The styles of a text underline, one for each WordprocessingML underline value.
 */
public enum PDFUnderlineStyle {

    SINGLE,
    WORDS,
    DOUBLE,
    THICK,
    DOTTED,
    DOTTED_HEAVY,
    DASH,
    DASHED_HEAVY,
    DASH_LONG,
    DASH_LONG_HEAVY,
    DOT_DASH,
    DASH_DOT_HEAVY,
    DOT_DOT_DASH,
    DASH_DOT_DOT_HEAVY,
    WAVE,
    WAVY_HEAVY,
    WAVY_DOUBLE,
    NONE

}
