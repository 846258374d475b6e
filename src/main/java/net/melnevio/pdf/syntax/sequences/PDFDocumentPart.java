package net.melnevio.pdf.syntax.sequences;

/**
 * An identifier for the parts of the document, that can be rendered.
 */
public enum PDFDocumentPart {

	/**
	 * Every sequence carries one of these. It is either given at construction or inherited from
	 * the parent.
	 */
	PAGE_HEADER,
	PAGE_CONTENT,
	PAGE_FOOTER,
	PAGE_FOOTNOTE,
	SECTION_ENDNOTES,
	DISCONTINUOUS

}
