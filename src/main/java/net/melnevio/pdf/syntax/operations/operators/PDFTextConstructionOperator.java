/*
 * Writes BT and ET, which open and close a PDF text object, and Td, which moves to the start of
 * the next line by an offset, each as its token plus a line end.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFTextConstructionOperator implements PDFOperator {

    /**
     * Text operators such as Tf and Td belong between a BT and its matching ET, and text objects
     * cannot be nested.
     */
    TEXT_BEGIN("BT"),
    TEXT_END("ET"),
    TEXT_NEXT_LINE("Td");

    @NotNull
    private final String value;

    PDFTextConstructionOperator(@NotNull final String value) {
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
