/*
 * Writes the PDF path-painting operators, which stroke, fill, or both, using the non-zero or
 * even-odd rule, or end a path without painting. find maps three flags to a non-zero-winding
 * operator, and isClosingPath reports a flag fixed per constant.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFPathDrawOperator implements PDFOperator {

    STROKE("S", false),
    STROKE_AND_CLOSE("s", false),
    FILL_NON_ZERO_WINDING("f", false),
    FILL_NON_ZERO_WINDING_LEGACY("F", false),
    FILL_EVEN_ODD("f*", false),
    FILL_AND_STROKE_NON_ZERO_WINDING("B", false),
    FILL_AND_STROKE_EVEN_ODD("B*", false),
    FILL_STROKE_AND_CLOSE_NON_ZERO_WINDING("b", true),
    FILL_STROKE_AND_CLOSE_EVEN_ODD("b*", true),
    TERMINATE_WITHOUT_DRAWING("n", false);

    @NotNull
    private final String value;
    /**
     * True only for b and b*, set through the constructor; S, s, f and the rest carry false.
     */
    private final boolean isClosingPath;

    PDFPathDrawOperator(@NotNull final String value, boolean closingPath) {
        this.value = value;
        this.isClosingPath = closingPath;
    }

    /**
     * Returns only non-zero-winding operators, so F, f*, B* and b* are never chosen. For example,
     * find(true, true, false) gives B and find(true, false, true) gives s.
     */
    @NotNull
    public static PDFPathDrawOperator find(final boolean stroke, final boolean fill, final boolean closePath) {
        if (stroke && fill) {
            return closePath ? FILL_STROKE_AND_CLOSE_NON_ZERO_WINDING : FILL_AND_STROKE_NON_ZERO_WINDING;
        } else if (stroke) {
            return closePath ? STROKE_AND_CLOSE : STROKE;
        } else if (fill) {
            // closePath is ignored when only filling, because a PDF fill closes open subpaths
            // implicitly.
            return FILL_NON_ZERO_WINDING;
        } else {
            // With neither stroke nor fill, closePath also makes no difference, and n ends the
            // path unpainted.
            return TERMINATE_WITHOUT_DRAWING;
        }
    }

    public boolean isClosingPath() {
        return isClosingPath;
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
