package net.melnevio.pdf.contents.document.history;

/**
 * A repaint condition for a document observer
 */
public interface PDFRepaintCondition {

    /**
     * @return true if the document needs a repainting
     */
    boolean requiresRepaint();

}
