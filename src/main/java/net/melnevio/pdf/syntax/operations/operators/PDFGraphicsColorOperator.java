/*
 * Writes the PDF color operators RG and rg for RGB and K and k for CMYK, uppercase for stroking
 * and lowercase for non-stroking, each followed by a line end; the color components must be
 * written before the token.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFGraphicsColorOperator implements PDFOperator {

    STROKING_RGB("RG"),
    NON_STROKING_RGB("rg"),
    STROKING_CMYK("K"),
    NON_STROKING_CMYK("k");

    @NotNull
    private final String value;

    PDFGraphicsColorOperator(@NotNull final String value) {
        this.value = value;
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        stream.write(value).endLine();
    }

    /**
     * Returns the bare token, for example "rg" for NON_STROKING_RGB, without the line end that
     * write adds.
     */
    @NotNull
    public String getValue() {
        return value;
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(value).endLine();
    }
}
