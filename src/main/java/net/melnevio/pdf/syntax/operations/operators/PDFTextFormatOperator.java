/*
 * Writes the PDF text-state operators for character and word spacing, horizontal scaling, leading,
 * font and size, rise and rendering mode, each as its token plus a line end to either stream.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFTextFormatOperator implements PDFOperator {

    CHAR_SPACING("Tc"),
    WORD_SPACING("Tw"),
    HORIZONTAL_SCALING("Tz"),
    TEXT_LEAD("TL"),
    /**
     * Tf takes two operands, a font resource name and a size, which must be written before the
     * token.
     */
    FORMATTED_FONT("Tf"),
    TEXT_RISE("Ts"),
    RENDERING_MODE("Tr");

    @NotNull
    private final String value;

    PDFTextFormatOperator(@NotNull final String value) {
        this.value = value;
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        stream.write(value).endLine();
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(value).endLine();
    }
}
