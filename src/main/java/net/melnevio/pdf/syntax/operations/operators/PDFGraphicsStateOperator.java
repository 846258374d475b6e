/*
 * Writes q and Q, which save and restore the PDF graphics state, and the matrix operators cm and
 * Tm, each as its token plus a line end.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFGraphicsStateOperator implements PDFOperator {

    /**
     * PDF requires every q to be matched by a later Q in the same content stream, so START and END
     * writes must come in pairs.
     */
    START("q"),
    END("Q"),
    CONCATENATE_MATRIX("cm"),
    TEXT_MATRIX("Tm");

    @NotNull
    private final String value;

    PDFGraphicsStateOperator(@NotNull final String value) {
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
