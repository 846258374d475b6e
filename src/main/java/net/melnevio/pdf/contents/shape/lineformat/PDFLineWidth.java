/*
 * Wraps a line width as an operation with one float operand named "line width", tied to the line
 * width operator. The value is also kept in a field for copy, equals and toString.
 */
package net.melnevio.pdf.contents.shape.lineformat;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLineWidth extends PDFOperation implements PDFParameter {

    private static final @NotNull String LINE_WIDTH = "line width";
    private final float lineWidth;

    /**
     * No range check is made here, so the constructor declares no exception, and copy cannot fail
     * because of the value.
     */
    public PDFLineWidth(float lineWidth) {
        addOperand( new PDFFloatOperand( LINE_WIDTH, lineWidth ) );
        this.lineWidth = lineWidth;
    }

    @Override
    public @NotNull PDFLineWidth copy() throws ConverterException {
        return new PDFLineWidth( lineWidth );
    }

    @Override
    public @NotNull PDFGraphicsFormatOperator getOperator() {
        return PDFGraphicsFormatOperator.LINE_WIDTH;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if( o instanceof PDFLineWidth ) {
            PDFLineWidth other = (PDFLineWidth) o;
            // Compares the stored floats with ==, so widths built separately from 1f are equal.
            return lineWidth == other.lineWidth;
        } else {
            return false;
        }
    }

    @Override
    public @NotNull String toString() {
        // A width of 0.5 prints as "0.5f".
        return lineWidth + "f";
    }

}
