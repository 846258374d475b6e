/*
 * Lists the four horizontal justification values a justification parameter can carry.
 */
package net.melnevio.pdf.contents.graphics.position;

/**
 * Different possible justifications
 */
public enum PDFHorizontalJustificationType {
	LEFT,
	CENTER,
	RIGHT,
	FULLY_JUSTIFIED;
}
