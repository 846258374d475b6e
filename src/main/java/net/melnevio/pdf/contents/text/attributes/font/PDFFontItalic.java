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
 * Font italic of a PDF run.
 */
public class PDFFontItalic extends PDFOperation implements PDFParameter {
    /**
     * Immutable italic switch for a run.
     */
    private final boolean italic;

    /**
     * Sets the font italic of a PDF run.
     *
     * @param italic The font italic of a PDF run
     */
    public PDFFontItalic(final boolean italic) {
        super();
        this.italic = italic;
    }

    /**
     * Determines if to apply a italic font.
     *
     * @return {@code true} if and only if run should be italic, {@code false} otherwise
     */
    public boolean isItalic() {
        return italic;
    }


    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_ITALIC;
    }

    /**
     * Returns a new instance with the same flag; no other state to carry over.
     */
    @Override
    public @NotNull PDFFontItalic copy() throws ConverterException {
        return new PDFFontItalic(isItalic());
    }

    /**
     * Equal only to another PDFFontItalic with the same flag. Other boolean run parameters never
     * match.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        return obj instanceof PDFFontItalic && italic == ((PDFFontItalic) obj).italic;
    }

    /**
     * Prints only the flag, e.g. "true", with no type name.
     */
    @Override
    public @NotNull String toString() {
        return String.valueOf(italic);
    }
}
