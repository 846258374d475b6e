/*
 * Writes the PDF path-construction operators (move, line, three Bézier curve forms, close subpath
 * and rectangle), each as its token plus a line end; coordinates must already be in the stream,
 * since PDF places operands first.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFPathConstructionOperator implements PDFOperator {

    MOVE_TO("m"),
    LINE_TO("l"),
    CURVE_TO("c"),
    CLOSE_SUB_PATH("h"),
    /**
     * v takes its first control point from the current point, and y uses the end point as its
     * second control point, so each needs four operands instead of six.
     */
    CURVE_TO_REPLICATING_POSITION("v"),
    CURVE_TO_REPLICATING_TERMINUS("y"),
    RECTANGLE("re");

    @NotNull
    private final String value;

    PDFPathConstructionOperator(@NotNull final String value) {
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
