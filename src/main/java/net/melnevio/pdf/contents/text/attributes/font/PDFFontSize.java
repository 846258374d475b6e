package net.melnevio.pdf.contents.text.attributes.font;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Font size of a PDF run.
 */
public class PDFFontSize extends PDFOperation implements PDFParameter {
    /**
     * Immutable size as a double; the formatted font keeps its own float size.
     */
    private final double size;

    /**
     * Creates a new PDF font size definition.
     *
     * @param size The font size of a PDF run
     */
    public PDFFontSize(final double size) {
        super();
        this.size = size;
    }

    /**
     * Returns the font size of a PDF run.
     *
     * @return font size of PDF run
     */
    public double getSize() {
        return size;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_SIZE;
    }

    @Override
    public @NotNull PDFFontSize copy() throws ConverterException {
        return new PDFFontSize(getSize());
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Exact double comparison: NaN never equals itself, and 0.0 equals -0.0.
        return obj instanceof PDFFontSize && size == ((PDFFontSize) obj).size;
    }

    @Override
    public @NotNull String toString() {
        // Adds a "d" suffix, e.g. 12.0 prints as "12.0d".
        return size + "d";
    }
}
