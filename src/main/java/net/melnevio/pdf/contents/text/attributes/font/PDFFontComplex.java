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
 * Font complexity of a PDF run
 */
public class PDFFontComplex extends PDFOperation implements PDFParameter {
    /**
     * Immutable complex-script switch for a run.
     */
    private final boolean complex;

    /**
     * Creates a new PDF font complexity definition.
     *
     * @param complex If runs are enabled as complex script
     */
    public PDFFontComplex(final boolean complex) {
        super();
        this.complex = complex;
    }

    /**
     * Determines if to apply a complex script font.
     *
     * @return {@code true} if and only if run should be applied as complex script, {@code false} otherwise
     */
    public boolean isComplex() {
        return complex;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_COMPLEX;
    }

    /**
     * Returns a new instance with the same flag; no other state to carry over.
     */
    @Override
    public @NotNull PDFFontComplex copy() throws ConverterException {
        return new PDFFontComplex(isComplex());
    }

    /**
     * Equal only to another PDFFontComplex with the same flag. A bold or italic flag with the same
     * value does not match.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        return obj instanceof PDFFontComplex && complex == ((PDFFontComplex) obj).complex;
    }

    /**
     * Prints only the flag, e.g. "false", so it reads the same as the other boolean run flags.
     */
    @Override
    public @NotNull String toString() {
        return String.valueOf(complex);
    }
}
