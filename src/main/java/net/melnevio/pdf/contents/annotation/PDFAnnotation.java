/*
 * Contract for annotations written into a story stream as COS objects and tied to the paragraph
 * that contains them. setStructureParent and reset do nothing by default, so implementations
 * override them only when needed.
 */
package net.melnevio.pdf.contents.annotation;

import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFAnnotation extends Writable<PDFStoryStream>, COSObjectable {
    default void setStructureParent(int parentId) {
    }

    void setContainingParagraph(@NotNull PDFParagraph paragraph);

    @Nullable PDFParagraph getContainingParagraph();

    default void reset() {
    }
}
