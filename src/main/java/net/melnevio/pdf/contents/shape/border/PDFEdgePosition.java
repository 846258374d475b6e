/*
 * Lists seven positions at which a border edge can be placed.
 */
package net.melnevio.pdf.contents.shape.border;

public enum PDFEdgePosition {
	TOP, BOTTOM, HORIZONTAL, LEFT, RIGHT, VERTICAL,
	BETWEEN;
}
