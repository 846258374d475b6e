/*
 * Writes the PDF marked-content operators BMC, EMC and BDC, each as its token plus a line end to
 * either stream type.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFMarkedContentOperator implements PDFOperator {

    /**
     * A BMC or BDC opens a sequence that a later EMC closes; the tag operand, and for BDC the
     * properties as well, must be written before the token.
     */
    BEGIN_SEQUENCE("BMC"),
    END_SEQUENCE("EMC"),
    BEGIN_SEQUENCE_WITH_PROPERTIES("BDC");

    @NotNull
    private final String value;

    PDFMarkedContentOperator(@NotNull final String value) {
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
