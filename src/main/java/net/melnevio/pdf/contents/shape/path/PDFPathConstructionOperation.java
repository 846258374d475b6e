package net.melnevio.pdf.contents.shape.path;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFPathConstructionOperator;

import org.jetbrains.annotations.NotNull;

/**
 * The {@link PDFPathConstructionOperation} class represents a series of operands preceded by
 * an operator used to construct a path.
 */
public class PDFPathConstructionOperation implements Writable<PDFStoryStream>, DiscontinuousWritable<PDFDiscontinuousStream> {

    /** The operator used to construct a part of the path */
    private final @NotNull PDFPathConstructionOperator operator;

    /** The operands of the operator */
    private final float @NotNull [] operands;

    /**
     * @param operator the operator used to construct a part of the path
     * @param operands the operands of the operator
     */
    public PDFPathConstructionOperation(@NotNull PDFPathConstructionOperator operator, float @NotNull...operands) {

        // Store the operator and operands
        this.operator = operator;
        // The array is kept as passed, not copied. A caller that hands over an existing array and
        // changes it later also changes what gets written. Its length is not checked against the
        // operator, and getOperand answers zero past the end. Both write methods put the operands
        // first, each followed by a space, and then the operator, because PDF content operators
        // follow their operands.
        this.operands = operands;
    }

    /**
     * @return the operator used to construct a part of the path
     */
    public @NotNull PDFPathConstructionOperator getOperator() {
        return operator;
    }

    /**
     * @param operandIndex index of the operand
     * @return the value of the specified operand, or zero if absent
     */
    public float getOperand(int operandIndex) {

        // Check if the value is out of range
        if (operandIndex < 0 || operandIndex >= operands.length) return 0f;

        // Return the value
        else return operands[operandIndex];
    }

    /**
     * @param stream the stream writer of the output stream
     * @throws ConverterException converter exception
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

        // Write each of the operands followed by a space
        for (float operand : operands) stream.write(operand).space();

        // Write the operator
        stream.write(operator);
    }

    /**
     * @param stream the stream writer of the output stream
     * @throws ConverterException converter exception
     */
    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {

        // Write each of the operands followed by a space
        for (float operand : operands) stream.write(operand).space();

        // Write the operator
        stream.writeDiscontinuous(operator);
    }
}
