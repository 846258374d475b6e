/*
 * Holds a horizontal scaling value for text as an operation tied to the HORIZONTAL_SCALING
 * text-format operator. The constructor adds the value as one float operand tagged with the
 * HORIZONTAL_SCALE string. It also keeps the value in a field, which copy, equals and toString
 * use.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * horizontal scale of the text.
 */
public class PDFHorizontalScale extends PDFOperation implements PDFParameter {
    @NotNull
    private static final String HORIZONTAL_SCALE = "horizontal scale";

    /**
     * Compared with == in equals, so 0.0 matches -0.0 and NaN never matches.
     */
    private final float horizontalScale;

    public PDFHorizontalScale(float horizontalScale) {
        addOperand(new PDFFloatOperand(HORIZONTAL_SCALE, horizontalScale));
        this.horizontalScale = horizontalScale;
    }

    @Override
    public @NotNull PDFHorizontalScale copy() throws ConverterException {
        // Rebuilding through the constructor gives the copy a new operand of its own.
        return new PDFHorizontalScale(horizontalScale);
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFTextFormatOperator.HORIZONTAL_SCALING;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFHorizontalScale other) {
            return this.horizontalScale == other.horizontalScale;
        }
        return false;
    }

    @Override
    public @NotNull String toString() {
        // For example, 100 prints as 100.0f.
        return horizontalScale + "f";
    }
}
