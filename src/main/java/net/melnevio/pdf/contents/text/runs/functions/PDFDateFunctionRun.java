/*
 * Function run whose content comes from a PDFDate built with the given date format. The function
 * is created on this run's own parameter map, and process() in the base class expands it later.
 * Copying goes through the base copy constructor, which copies the existing function instead of
 * building a new one.
 */
package net.melnevio.pdf.contents.text.runs.functions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.direct.PDFDate;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFDateFunctionRun extends PDFAbstractFunctionRun {

    public PDFDateFunctionRun(
            @NotNull PDFParagraph parent,
            @NotNull String dateFormat
    ) throws ConverterException {
        super(parent);
        // This has to come after super, because this run's parameter map only exists once the base
        // constructor has run.
        this.setFunction(new PDFDate(this.parameters(), dateFormat));
    }

    public PDFDateFunctionRun(
            @NotNull PDFDateFunctionRun original,
            @NotNull PDFParagraph parent
    ) throws ConverterException {
        // No new PDFDate is created here; the function arrives through the base copy, so no format
        // argument is needed.
        super(original, parent);
    }

    /* Copies */

    @Override
    @NotNull
    public PDFDateFunctionRun copyRun(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        // Overridden so that copies stay PDFDateFunctionRun; the PDFTextRun version would build a
        // plain text run and lose the function.
        return this.copySequence(parent, documentPart);
    }

    @Override
    @NotNull
    public PDFDateFunctionRun copySequence(
            @Nullable PDFSequence parent,
            @NotNull PDFDocumentPart documentPart
    ) throws ConverterException {
        PDFParagraph paragraph = TypeUtils.castNotNull(parent, PDFParagraph.class);
        return new PDFDateFunctionRun(this, paragraph);
    }
}
