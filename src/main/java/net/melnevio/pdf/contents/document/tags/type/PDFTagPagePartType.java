/*
 * The four page regions; PDFTagVirtualPage.updateDocumentPart selects the body for BODY through
 * its default case.
 */
package net.melnevio.pdf.contents.document.tags.type;

public enum PDFTagPagePartType {
    HEADER,
    BODY,
    FOOTNOTE,
    FOOTER
}
