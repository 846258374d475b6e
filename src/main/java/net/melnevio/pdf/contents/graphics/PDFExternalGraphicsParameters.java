/*
 * Wraps a PDFBox extended graphics state as one operation with the EXTERNAL_GRAPHICS_PARAMS
 * operator. The state is added as an operand named state and also kept as a field, which copy,
 * equals and toString read.
 */
package net.melnevio.pdf.contents.graphics;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFGraphicsStateOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;

import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFExternalGraphicsParameters extends PDFOperation implements PDFParameter {

    @NotNull
    private static final String STATE = "state";

    @NotNull
    private final PDExtendedGraphicsState state;

    public PDFExternalGraphicsParameters(@NotNull PDExtendedGraphicsState state) {
        addOperand(new PDFGraphicsStateOperand(STATE, state));
        this.state = state;
    }

    @Override
    @NotNull
    public PDFGraphicsFormatOperator getOperator() {
        return PDFGraphicsFormatOperator.EXTERNAL_GRAPHICS_PARAMS;
    }

    @Override
    @NotNull
    public PDFExternalGraphicsParameters copy() throws ConverterException {
        // The copy is a new operation around the same state instance, so changes to that state
        // show in both.
        return new PDFExternalGraphicsParameters(state);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFExternalGraphicsParameters other) {
            // Equality depends only on the two state objects as judged by TypeUtils.objectsEqual.
            return TypeUtils.objectsEqual(state, other.state);
        }
        return false;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the underlying COS dictionary of the state.
        return state.getCOSObject().toString();
    }
}
