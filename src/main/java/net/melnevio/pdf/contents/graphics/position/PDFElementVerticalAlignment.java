/*
 * Three vertical alignment values, listed bottom, center, then top.
 */
package net.melnevio.pdf.contents.graphics.position;

public enum PDFElementVerticalAlignment {
    BOTTOM,
    CENTER,
    TOP,
}
