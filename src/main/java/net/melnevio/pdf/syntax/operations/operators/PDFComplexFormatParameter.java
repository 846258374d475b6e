/*
 * Formatting parameter keys (width, justification, borders, shading, text direction and similar)
 * that share the PDFOperator type yet are never output; isWritable returns false and both write
 * methods do nothing.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFComplexFormatParameter implements PDFOperator {

    PREFERRED_WIDTH,
    JUSTIFICATION,
    HEIGHT_RULE,
    MARGIN,
    BORDER,
    SHADER,
    PATTERN_SHADER,
    TEXT_DIRECTION,
    CANVAS_PARAMETERS,
    TEXT_SOURCE,
    TRANSFORMATION,
    NUMBER_FORMAT_MARKER,
    VERTICAL_TEXT_ROTATION;

    /**
     * Callers can test this to filter these keys out before writing a sequence of operators.
     */
    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // not writable
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        // not writable
    }
}
