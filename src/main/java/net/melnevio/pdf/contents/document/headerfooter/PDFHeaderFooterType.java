package net.melnevio.pdf.contents.document.headerfooter;

/**
 * Headers and footers have the possibility to be printed at different pages.<br>
 * This header will be printed on all pages of the corresponding type.
 *
 */
public enum PDFHeaderFooterType {

    /**
     * header-footer template of the first page of a document
     */
    FIRST,

    /**
     * header-footer template of all pages of a document,
     * whose number is even and whose page has no template of {@link PDFHeaderFooterType#FIRST}
     */
    EVEN,

    /**
     * header-footer template of all pages of a document,
     * which have no matching template of {@link PDFHeaderFooterType#FIRST} or {@link PDFHeaderFooterType#EVEN}
     */
    ODD;

}
