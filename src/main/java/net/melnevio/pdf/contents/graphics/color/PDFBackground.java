/*
 * Carries a table cell background as an operation under the BACKGROUND table parameter operator.
 * No operands are added; the color lives only in the field and is read through getBackground.
 */
package net.melnevio.pdf.contents.graphics.color;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Background color parameter of a table cell.
 */
public class PDFBackground extends PDFOperation implements PDFParameter {

    /**
     * May be null; copy passes null on, and toString then gives the text null through
     * String.valueOf.
     */
    @Nullable
    private final Color background;

    public PDFBackground(@Nullable Color background) {
        this.background = background;
    }

    @Nullable
    public Color getBackground() {
        return background;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.BACKGROUND;
    }

    @Override
    @NotNull
    public PDFBackground copy() throws ConverterException {
        // Shares the same Color instance, which is immutable in AWT.
        return new PDFBackground(getBackground());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFBackground other) {
            // Equality looks at the color value alone.
            return TypeUtils.objectsEqual(getBackground(), other.getBackground());
        }
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(this.background);
    }
}
