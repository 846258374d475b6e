package net.melnevio.pdf.syntax.instructions.reference;

/**
 * Represents the type of reference.
 */
public enum PDFReferenceType {
    /**
     * The two kinds of note; PDFReferences likewise keeps one list for each.
     */
    FOOTNOTE,
    ENDNOTE;
}
