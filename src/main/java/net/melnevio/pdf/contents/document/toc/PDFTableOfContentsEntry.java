/*
 * Pairs a paragraph with the page stream it points to, and defines equality by page number and
 * paragraph text so that the entries of two passes can be compared.
 */
package net.melnevio.pdf.contents.document.toc;

import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Every table of contents entry consists of a paragraph containing
 * the text and the target to point to.
 */
public class PDFTableOfContentsEntry {

    @NotNull
    private final PDFParagraph paragraph;

    @NotNull
    private final PDFPageStream pageTarget;

    public PDFTableOfContentsEntry(@NotNull PDFParagraph paragraph, @NotNull PDFPageStream target) {
        this.paragraph = paragraph;
        this.pageTarget = target;
    }

    @NotNull
    public PDFParagraph getParagraph() {
        return paragraph;
    }

    @NotNull
    public PDFPageStream getPageTarget() {
        return pageTarget;
    }

    /**
     * PDFTableOfContents.register skips entries for which this is true.
     */
    public boolean isEmpty() {
        return !paragraph.hasCharacterContent();
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // Paragraphs are compared by their toString text, not identity, so the same heading
        // rebuilt as a new paragraph on the same page still counts as equal.
        if (object instanceof PDFTableOfContentsEntry otherEntry) {
            if (!otherEntry.getPageTarget().isPageNumber(getPageTarget().getPageNumber())) {
                return false;
            }
            return paragraph.toString().equals(otherEntry.getParagraph().toString());
        }
        return false;
    }

    @Override
    public String toString() {
        return "\"" + paragraph +
                "\" - " +
                pageTarget.getPageNumber();
    }
}
