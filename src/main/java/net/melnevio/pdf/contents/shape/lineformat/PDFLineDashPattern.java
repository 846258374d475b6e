/*
 * Represents a line dash setting as an operation carrying two operands, added with the float array
 * under "pattern" first and the float phase under "phase" second. The constructor also keeps both
 * values in fields, and copy, equals and toString read those fields rather than the operands.
 */
package net.melnevio.pdf.contents.shape.lineformat;

import java.util.Arrays;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatArrayOperand;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLineDashPattern extends PDFOperation implements PDFParameter {

    private static final @NotNull String PATTERN = "pattern";
    private static final @NotNull String PHASE = "phase";
    private final Float @NotNull [] pattern;
    private final float phase;

    /**
     * The varargs form lets callers list the dashes directly: new PDFLineDashPattern(0f, 3f, 2f)
     * gives pattern [3.0, 2.0] with phase 0.0, which toString prints as "lineDash{pattern=[3.0,
     * 2.0]; phase=0.0}".
     */
    public PDFLineDashPattern(float phase, Float @NotNull ... pattern) {
        addOperand( new PDFFloatArrayOperand( PATTERN, pattern ) );
        addOperand( new PDFFloatOperand( PHASE, phase ) );
        this.pattern = pattern;
        this.phase = phase;
    }

    @Override
    public @NotNull PDFLineDashPattern copy() throws ConverterException {
        return new PDFLineDashPattern( phase, pattern );
    }

    @Override
    public @NotNull PDFGraphicsFormatOperator getOperator() {
        return PDFGraphicsFormatOperator.LINE_DASH_PATTERN;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if( o instanceof PDFLineDashPattern ) {
            PDFLineDashPattern other = (PDFLineDashPattern) o;
            // Phases compare with ==, so 0f and -0f match. Arrays.equals compares the patterns
            // entry by entry, so two separate arrays holding the same values match.
            return phase == other.phase && Arrays.equals( pattern, other.pattern );
        } else {
            return false;
        }
    }

    @Override
    public @NotNull String toString() {
        return "lineDash{pattern=" + Arrays.toString( pattern ) + "; phase=" + phase + "}";
    }

}
