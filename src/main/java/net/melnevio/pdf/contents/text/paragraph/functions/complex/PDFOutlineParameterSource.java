package net.melnevio.pdf.contents.text.paragraph.functions.complex;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContentsEntry;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;

public interface PDFOutlineParameterSource{

    /**
     * Applies the formatting for one heading level to an outline paragraph or to one of its runs.
     */
    void applyParameters(int headingLevel, @NotNull PDFParagraph paragraph, @NotNull PDFWriter writer) throws ConverterException;
    void applyParameters(int headingLevel, @NotNull PDFRun<?> run, @NotNull PDFWriter writer) throws ConverterException;

    /**
     * Decides whether the table of contents entry gets an outline paragraph. Every entry does
     * unless an implementation excludes it.
     */
    default boolean isContained(@NotNull PDFTableOfContentsEntry entry) {
        return true;
    }

}
