/*
 * Concrete structured content with no rendering of its own: prerender and writeContent pass
 * straight to the base class, which works on the field root, and the only addition is copying.
 */
package net.melnevio.pdf.contents.structured;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFStructuredContentBlock extends PDFAbstractStructuredContent {
    public PDFStructuredContentBlock(@NotNull PDFSequence parent) throws ConverterException {
        super(parent);
    }

    public PDFStructuredContentBlock(@NotNull PDFStructuredContentBlock original, @NotNull PDFSequence parent) throws ConverterException {
        super(original, parent);
    }

    @Override
    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {
        super.prerender(stream, renderOriginalSequence);
    }

    @Override
    public void writeContent(@NotNull PDFStoryStream stream) throws ConverterException {
        super.writeContent(stream);
    }

    @Override
    public @NotNull PDFStructuredContentBlock copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        if (parent == null) {
            throw new ConverterException("Structured content block must have a parent.");
        }

        return new PDFStructuredContentBlock(this, parent);
    }
}
