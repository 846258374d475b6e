/*
 * Wraps a positive miter limit as an operation with one float operand named "miter limit", tied to
 * the miter limit operator. The value is also kept in a field, which copy, equals and toString
 * read.
 */
package net.melnevio.pdf.contents.shape.lineformat;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLineMiterLimit extends PDFOperation implements PDFParameter {

    private static final @NotNull String MITER_LIMIT = "miter limit";
    private final float lineMiterLimit;

    public PDFLineMiterLimit(float lineMiterLimit) throws WriteException {
        // Zero and negative values such as 0 or -1.5 are rejected before any operand is added.
        // Because copy goes back through this constructor, it repeats the check.
        if( lineMiterLimit <= 0 ) throw new WriteException( "Miter limit must be > 0." );
        addOperand( new PDFFloatOperand( MITER_LIMIT, lineMiterLimit ) );
        this.lineMiterLimit = lineMiterLimit;
    }

    @Override
    public @NotNull PDFLineMiterLimit copy() throws ConverterException {
        return new PDFLineMiterLimit( lineMiterLimit );
    }

    @Override
    public @NotNull PDFGraphicsFormatOperator getOperator() {
        return PDFGraphicsFormatOperator.LINE_MITERLIMIT;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if( o instanceof PDFLineMiterLimit ) {
            PDFLineMiterLimit other = (PDFLineMiterLimit) o;
            // Uses exact float equality, so 4.0f and 4.000001f count as different limits.
            return lineMiterLimit == other.lineMiterLimit;
        } else {
            return false;
        }
    }

    @Override
    public @NotNull String toString() {
        // A limit of 10 prints as "10.0f".
        return lineMiterLimit + "f";
    }

}
