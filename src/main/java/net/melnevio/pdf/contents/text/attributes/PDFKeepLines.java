/*
 * Represents the keep-lines paragraph flag as an operation tied to the KEEP_LINES paragraph
 * operator. The flag is held only in a field, never as an operand. copy, equals and toString all
 * derive from that one field.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The keep lines paragraph attribute.
 */
public class PDFKeepLines extends PDFOperation implements PDFParameter {
    private final boolean keepLines;

    /**
     * Any boolean is accepted. The value cannot change after construction.
     */
    public PDFKeepLines(boolean keepLines) {
        this.keepLines = keepLines;
    }

    public boolean isKeepLines() {
        return this.keepLines;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexParagraphParameter.KEEP_LINES;
    }

    @Override
    public @NotNull PDFKeepLines copy() throws ConverterException {
        return new PDFKeepLines(isKeepLines());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFKeepLines other) {
            // Two instances are equal exactly when their flags match; no other state is compared.
            return isKeepLines() == other.isKeepLines();
        }
        return false;
    }

    @Override
    public @NotNull String toString() {
        // Prints true or false.
        return String.valueOf(keepLines);
    }
}
