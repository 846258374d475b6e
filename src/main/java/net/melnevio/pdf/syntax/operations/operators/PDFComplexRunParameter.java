/*
 * Run-level parameter keys such as underline, strike-out, highlight, font flags, font names and
 * size, hyperlinks and kerning; they share the PDFOperator type, but isWritable returns false and
 * both write methods emit nothing.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFComplexRunParameter implements PDFOperator {

    LINE_UNDERLINE,
    LINE_STRIKE_OUT,
    LINE_HIGHLIGHT,
    LINE_VERTICAL_ALIGNMENT,
    HYPERLINK,
    FONT_BOLD,
    FONT_ITALIC,
    FONT_COMPLEX,
    FONT_RTL,
    FONT_NAMES,
    FONT_SIZE,
    REFERENCES,
    REFERENCE_ID,
    KERNING;

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // not writable
    }

    /**
     * Also empty, so a discontinuous stream gets no output for these keys either.
     */
    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        // not writable
    }
}
