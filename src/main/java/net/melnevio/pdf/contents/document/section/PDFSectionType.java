/*
 * Break kinds; terminateSection switches on the following section's value.
 */
package net.melnevio.pdf.contents.document.section;

public enum PDFSectionType {
	NEXT_PAGE,
	ODD_PAGE,
	EVEN_PAGE,
	CONTINUOUS,
	NEXT_COLUMN,
}
