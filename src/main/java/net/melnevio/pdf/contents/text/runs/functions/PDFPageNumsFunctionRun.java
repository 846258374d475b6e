/*
 * Function run backed by a PDFPageCount created on the run's own parameter map, and expanded by
 * the base class when process() is called. Copies pass through the base copy constructor, which
 * copies the original's function rather than creating a fresh one. The copy methods are overridden
 * so that copies keep this type.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFPageCount;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPageNumsFunctionRun extends PDFAbstractFunctionRun {

    public PDFPageNumsFunctionRun(@NotNull PDFParagraph parent) throws ConverterException {
        super(parent);
        // Placed after super because the parameter map passed in is created by the base
        // constructor.
        this.setFunction(new PDFPageCount(this.parameters()));
    }

    public PDFPageNumsFunctionRun(
            @NotNull PDFPageNumsFunctionRun original,
            @NotNull PDFParagraph parent
    ) throws ConverterException {
        // The function is not rebuilt here; the copied PDFPageCount comes from the base class.
        super(original, parent);
    }

    /* Copies */

    @Override
    @NotNull
    public PDFPageNumsFunctionRun copyRun(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // Overriding keeps the copy a PDFPageNumsFunctionRun; the inherited version would return a
        // plain text run without the function.
        return this.copySequence(parent, documentPart);
    }

    @Override
    @NotNull
    public PDFPageNumsFunctionRun copySequence(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFPageNumsFunctionRun(this, paragraph);
    }
}
