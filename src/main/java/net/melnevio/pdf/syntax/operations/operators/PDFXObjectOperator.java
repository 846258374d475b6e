/*
 * Writes Do, which paints a named XObject such as an image or a form, as its token plus a line
 * end; the XObject's resource name must already be in the stream as its operand.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFXObjectOperator implements PDFOperator {

    DO("Do");

    @NotNull
    private final String value;

    PDFXObjectOperator(@NotNull final String value) {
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
