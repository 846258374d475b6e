/*
 * Writes the PDF graphics-state parameter operators for line width, cap, join, miter limit, dash
 * pattern and a named external graphics state (gs), each as its token plus a line end to either
 * stream type.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFGraphicsFormatOperator implements PDFOperator {

    LINE_WIDTH("w"),
    LINE_CAP_STYLE("J"),
    LINE_JOIN_STYLE("j"),
    LINE_MITERLIMIT("M"),
    LINE_DASH_PATTERN("d"),
    EXTERNAL_GRAPHICS_PARAMS("gs");

    @NotNull
    private final String value;

    PDFGraphicsFormatOperator(@NotNull final String value) {
        this.value = value;
    }

    /**
     * PDF content syntax puts operands first, so an operand such as the width for w must already
     * be in the stream before this call.
     */
    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException  {
        stream.write(value).endLine();
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException  {
        stream.write(value).endLine();
    }
}
