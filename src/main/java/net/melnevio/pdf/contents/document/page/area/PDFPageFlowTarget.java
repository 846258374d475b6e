/*
 * Three flow targets, CURRENT, NEXT_COLUMN and NEXT_SEQUENCE, with no data or behavior attached.
 */
package net.melnevio.pdf.contents.document.page.area;

public enum PDFPageFlowTarget {
    CURRENT,
    NEXT_COLUMN,
    NEXT_SEQUENCE
}
