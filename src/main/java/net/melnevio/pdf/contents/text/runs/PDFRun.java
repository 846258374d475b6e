/*
 * Defines what a paragraph needs from any run: parameters through Parameterized, cap height and
 * height for line measurement, a list of child instructions, and a way to copy itself under a new
 * parent. Ascent, descent, line gap and font size default to zero and getBox defaults to null, so
 * runs without font metrics or a content box can leave them as they are.
 */
package net.melnevio.pdf.contents.text.runs;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.Parameterized;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFRun<T_INSTRUCTIONS> extends Parameterized<PDFParameter, PDFStoryStream,
        PDFDiscontinuousStream, PDFFontSource> {

    float determineCapHeight() throws ConverterException;

    float determineHeight() throws ConverterException;

    default float determineAscent() throws ConverterException {
        return 0.0f;
    }

    default float determineDescent() throws ConverterException {
        return 0.0f;
    }

    default float determineLineGap() throws ConverterException {
        return 0.0f;
    }

    default float determineFontSize() throws ConverterException {
        return 0.0f;
    }

    @NotNull List<T_INSTRUCTIONS> instructions();

    default @Nullable PDFContentBox getBox() {
        return null;
    }

    /**
     * Returns a copy attached to the given parent; every implementation in these files casts that
     * parent to a paragraph before copying.
     */
    @NotNull PDFRun<T_INSTRUCTIONS> copyRun(@Nullable PDFSequence parent,
                                             @NotNull PDFDocumentPart documentPart)
            throws ConverterException;

}
