/*
 * Lists text rotation modes as PDF parameters, each flagging whether width and height swap. Every
 * constant reports the same complex-format operator and yields no operands. Both write methods
 * have empty bodies.
 */
package net.melnevio.pdf.contents.text.attributes.position;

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

public enum PDFVerticalTextRotation implements PDFParameter {

    EAST_ASIA_VERTICAL(true),

    HORIZONTAL(false),

    MONGOLIAN_VERT(true),

    VERTICAL(true),

    VERTICAL_270(true),

    /**
     * The two word-art modes keep width and height unswapped, unlike the other vertical modes.
     */
    WORD_ART_VERTICAL(false),

    WORD_ART_VERTICAL_RIGHT_TO_LEFT(false);


    //whether width and height are swapped for this rotation
    private final boolean swapDimensions;

    PDFVerticalTextRotation(boolean swapDimensions) {
        this.swapDimensions = swapDimensions;
    }

    public boolean isSwapDimensions() {
        return swapDimensions;
    }

    //EXPORT
    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        // All constants share one operator, so the constant itself identifies the mode.
        return PDFComplexFormatParameter.VERTICAL_TEXT_ROTATION;
    }

    @Override
    public @NotNull PDFParameter copy() throws ConverterException {
        // Returning the constant works as a copy because enum constants are singletons and their
        // only field is final.
        return this;
    }

    @Override
    public @NotNull Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        // The mode carries no operands, so iteration ends immediately.
        return Collections.emptyIterator();
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream discontinuousStream) throws ConverterException {

    }

    @Override
    public void write(@NotNull PDFStoryStream storyStream) throws ConverterException {

    }
}
