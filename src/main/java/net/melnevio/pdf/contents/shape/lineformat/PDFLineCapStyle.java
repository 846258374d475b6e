/*
 * Enumerates the three line cap styles as PDF parameters, each constant holding its integer code
 * in a one-entry operand map under the key "style". Both write methods look that operand up by key
 * and emit it, then a space, then the cap style operator: write targets a story stream and
 * writeDiscontinuous a discontinuous stream. The iterator exposes that same single operand.
 */
package net.melnevio.pdf.contents.shape.lineformat;

import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operands.PDFIntegerOperand;
import net.melnevio.pdf.syntax.operations.operands.PDFOperandMap;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsFormatOperator;

import org.jetbrains.annotations.NotNull;

public enum PDFLineCapStyle implements PDFParameter {

    /**
     * The codes are the PDF line cap values, so BUTT writes "0" in front of the operator and
     * SQUARE writes "2".
     */
    BUTT(0),
    ROUND(1),
    SQUARE(2);

    private static final @NotNull String STYLE = "style";
    private final @NotNull PDFOperandMap operand;

    PDFLineCapStyle(int style) {
        operand = new PDFOperandMap( new PDFIntegerOperand(STYLE, style) );
    }

    @Override
    public @NotNull PDFGraphicsFormatOperator getOperator() {
        return PDFGraphicsFormatOperator.LINE_CAP_STYLE;
    }

    @Override
    public @NotNull PDFLineCapStyle copy() throws ConverterException {
        // Enum constants are single shared instances that hold no changeable state, so the
        // constant itself serves as its copy.
        return this;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write( operand.getOperand( STYLE, PDFIntegerOperand.class ) ).space().write( getOperator() );
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        stream.writeDiscontinuous( operand.getOperand( STYLE, PDFIntegerOperand.class ) ).space().writeDiscontinuous( getOperator() );
    }

    @Override
    public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        return operand.iterator();
    }

}
