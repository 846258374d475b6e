/*
 * A sequence whose rendering can be switched off and whose suppression flag can be queried.
 */
package net.melnevio.pdf.contents.document.references.sequences;

import net.melnevio.pdf.syntax.sequences.PDFSequence;

public interface PDFSuppressableSequence extends PDFSequence {

    void suppressRendering(boolean suppress);

    boolean isSuppressRendering();

}
