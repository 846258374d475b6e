/*
 * The horizontal alignments PDFAnchor reads; only CENTER and RIGHT shift the position.
 */
package net.melnevio.pdf.contents.graphics.position;

public enum PDFHorizontalAnchorAlignment {
    LEFT,
    CENTER,
    RIGHT,
    INSIDE,
    OUTSIDE,
}
