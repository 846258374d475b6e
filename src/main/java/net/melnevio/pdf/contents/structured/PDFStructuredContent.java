/*
 * A sequence that exposes a separate root sequence holding its field content.
 */
package net.melnevio.pdf.contents.structured;

import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;

public interface PDFStructuredContent extends PDFSequence {
    @NotNull PDFSequenceRoot getFieldRoot();
}
