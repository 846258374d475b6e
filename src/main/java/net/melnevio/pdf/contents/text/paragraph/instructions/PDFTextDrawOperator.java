/*
 * Enumerates the two PDF text-showing operators, Tj for a single string and TJ for an array mixing
 * strings and position adjustments, and writes the chosen token followed by an end of line to
 * either a story stream or a discontinuous stream.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFTextDrawOperator implements Operator<PDFStoryStream, PDFDiscontinuousStream> {
    TEXT_DRAW("Tj"),
    TEXT_DRAW_ADJUSTED("TJ");

    private final @NotNull String value;

    PDFTextDrawOperator(@NotNull String value) {
        this.value = value;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(this.value).endLine();
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(this.value).endLine();
    }
}
