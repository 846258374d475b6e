/*
 * Holds the two PDF clipping operators, W* for the even-odd rule and W for non-zero winding, and
 * writes the chosen token followed by a line end, with the same output on either stream type.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFClippingPathOperator implements PDFOperator {

    PATH_CLIP_EVEN_ODD("W*"),
    PATH_CLIP_NON_ZERO_WINDING("W");

    @NotNull
    private final String value;

    PDFClippingPathOperator(@NotNull final String value) {
        this.value = value;
    }

    /**
     * Operands are not written here; W or W* acts on the current path, so that path must already
     * be built before this token.
     */
    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        stream.write(value).endLine();
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(value).endLine();
    }
}
