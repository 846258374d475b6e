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
 * Font rtl markings of a PDF run.
 */
public class PDFFontRTL extends PDFOperation implements PDFParameter {
    /**
     * Immutable right-to-left marking for a run.
     */
    private final boolean rtl;

    /**
     * Creates a new PDF font rtl definition.
     *
     * @param rtl If runs are enabled as rtl script
     */
    public PDFFontRTL(final boolean rtl) {
        super();
        this.rtl = rtl;
    }

    /**
     * Determines if to apply a rtl marked font.
     *
     * @return {@code true} if and only if run should be marked as rtl scripted, {@code false} otherwise
     */
    public boolean isRtl() {
        return rtl;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexRunParameter.FONT_RTL;
    }

    /**
     * Returns a new instance with the same flag; no other state to carry over.
     */
    @Override
    public @NotNull PDFFontRTL copy() throws ConverterException {
        return new PDFFontRTL(isRtl());
    }

    /**
     * Equal only to another PDFFontRTL with the same flag. Other boolean run parameters never
     * match.
     */
    @Override
    public boolean equals(final @Nullable Object obj) {
        return obj instanceof PDFFontRTL && rtl == ((PDFFontRTL) obj).rtl;
    }

    /**
     * Prints only the flag, e.g. "true", with no type name.
     */
    @Override
    public @NotNull String toString() {
        return String.valueOf(rtl);
    }
}
