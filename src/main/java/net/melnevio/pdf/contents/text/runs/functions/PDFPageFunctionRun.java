/*
 * Function run backed by a PDFPageNumber created on the run's own parameter map. The base class
 * expands it when process() is called. Copies reuse the base copy constructor, which copies the
 * existing function, and the overridden copy methods keep the copy's type.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFPageNumber;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPageFunctionRun extends PDFAbstractFunctionRun {

    public PDFPageFunctionRun(@NotNull PDFParagraph parent) throws ConverterException {
        super(parent);
        // Comes after super, because it needs the parameter map that the base constructor sets up.
        this.setFunction(new PDFPageNumber(this.parameters()));
    }

    public PDFPageFunctionRun(
            @NotNull PDFPageFunctionRun original,
            @NotNull PDFParagraph parent
    ) throws ConverterException {
        // No new PDFPageNumber is created here; the original's function arrives through the base
        // copy.
        super(original, parent);
    }

    /* Copies */

    @Override
    @NotNull
    public PDFPageFunctionRun copyRun(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // Without this override, copying would go through PDFTextRun and produce a plain text run
        // with no function.
        return this.copySequence(parent, documentPart);
    }

    @Override
    @NotNull
    public PDFPageFunctionRun copySequence(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // A non-paragraph parent is cast to PDFParagraph, just as in the other run types.
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFPageFunctionRun(this, paragraph);
    }
}
