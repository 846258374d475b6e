/*
 * Records the highlight color of a run against the LINE_HIGHLIGHT run operator without producing
 * any output itself. Unlike the operation-based attributes, it implements PDFParameter directly.
 * Both write methods are empty and the iterator yields no operands, so the color reaches only code
 * that calls getHighlightColor.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.awt.Color;
import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The color of the highlight.
 */
public class PDFHighlightColor implements PDFParameter {
    /**
     * Required at construction and never reassigned. java.awt.Color is immutable, so copy can
     * share the same instance.
     */
    @NotNull
    private final Color highlightColor;

    public PDFHighlightColor(@NotNull Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    @NotNull
    public Color getHighlightColor() {
        return this.highlightColor;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // nothing is written for a highlight color
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        // nothing is written for a highlight color
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.LINE_HIGHLIGHT;
    }

    @Override
    public @NotNull PDFHighlightColor copy() throws ConverterException {
        return new PDFHighlightColor(highlightColor);
    }

    @Override
    public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        // An empty iterator means any code walking this parameter's operands finds none.
        return Collections.emptyIterator();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFHighlightColor other) {
            // The color is the only state, so two highlights are equal exactly when
            // TypeUtils.objectsEqual accepts their colors.
            return TypeUtils.objectsEqual(getHighlightColor(), other.getHighlightColor());
        }
        return false;
    }

    @Override
    public @NotNull String toString() {
        // Uses Color's own format, for example java.awt.Color[r=255,g=255,b=0].
        return this.highlightColor.toString();
    }
}
