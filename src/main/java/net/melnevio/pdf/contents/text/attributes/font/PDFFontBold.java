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
 * Font boldness of a PDF run.
 */
public class PDFFontBold extends PDFOperation implements PDFParameter {
    /**
     * Immutable; a run is either bold or not.
     */
    private final boolean bold;

    /**
     * Creates a new PDF font boldness definition.
     *
     * @param bold If runs are bold
     */
    public PDFFontBold(final boolean bold) {
        super();
        this.bold = bold;
    }

    /**
     * Determines if to apply a bold run font.
     *
     * @return {@code true} if and only if run should be bold, {@code false} otherwise
     */
    public boolean isBold() {
        return bold;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_BOLD;
    }

    /**
     * Returns a new instance with the same flag; no other state to carry over.
     */
    @Override
    public @NotNull PDFFontBold copy() throws ConverterException {
        return new PDFFontBold(isBold());
    }

    /**
     * Equal only to another PDFFontBold with the same flag. Other parameter types never match,
     * even with the same value.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        return obj instanceof PDFFontBold && bold == ((PDFFontBold) obj).bold;
    }

    /**
     * Prints only the flag, e.g. "true", with no type name.
     */
    @Override
    public @NotNull String toString() {
        return String.valueOf(bold);
    }
}
