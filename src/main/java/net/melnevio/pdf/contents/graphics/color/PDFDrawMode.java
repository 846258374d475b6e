package net.melnevio.pdf.contents.graphics.color;

/*
 * A draw mode can either color the outer lines drawn for the form (stroking) or the
 * fill of a form (non stroking).
 */
public enum PDFDrawMode {

    /**
     * STROKING selects the stroking color operators. Every other mode selects the non-stroking
     * ones.
     */
    STROKING,
    NON_STROKING
}
