package net.melnevio.pdf.contents.text.attributes.direction;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;

/**
 * Generalized text rotation directions.
 */
public enum PDFTextDirection implements PDFParameter {
    /**
     * Top to bottom orientation (0 degree rotation).
     */
    TOP_TO_BOTTOM(0),
    /**
     * Left to right orientation (90 degree rotation).
     */
    LEFT_TO_RIGHT(90),
    /**
     * Bottom to top orientation (180 degrees rotation).
     */
    BOTTOM_TO_TOP(180),
    /**
     * Right to left orientation (270 degrees rotation).
     */
    RIGHT_TO_LEFT(270);

    /**
     * Stored as whole degrees; only the four multiples of 90 exist.
     */
    private final int rotation;

    PDFTextDirection(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Widens the stored degrees to float, e.g. RIGHT_TO_LEFT gives 270.0.
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * Returns {@code true} if and only if the container needs to swap its page dimensions.
     *
     * @return {@code true} if and only if the container needs to swap page dimensions, {@code false} otherwise
     */
    public boolean isSwapDimension() {
        // Only the 90 and 270 degree turns exchange page width and height; 0 and 180 keep them.
        return this == RIGHT_TO_LEFT || this == LEFT_TO_RIGHT;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexFormatParameter.TEXT_DIRECTION;
    }

    /**
     * Enum constants are singletons without mutable state, so the constant itself is its own copy.
     */
    @Override
    public @NotNull PDFTextDirection copy() throws ConverterException {
        return this;
    }

    /**
     * Carries no operands; the direction is read as a value rather than emitted.
     */
    @Override
    public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        return Collections.emptyIterator();
    }

    /**
     * Writing is disabled, so both write methods below do nothing.
     */
    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // This is an no-write parameter
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        // This is an no-write parameter
    }
}
