/*
 * Represents the keep-next paragraph flag as an operation tied to the KEEP_NEXT paragraph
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
 * The keep next paragraph attribute.
 */
public class PDFKeepNext extends PDFOperation implements PDFParameter {
    private final boolean keepNext;

    /**
     * Any boolean is accepted. The value cannot change after construction.
     */
    public PDFKeepNext(boolean keepNext) {
        this.keepNext = keepNext;
    }

    public boolean isKeepNext() {
        return this.keepNext;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexParagraphParameter.KEEP_NEXT;
    }

    @Override
    public @NotNull PDFKeepNext copy() throws ConverterException {
        return new PDFKeepNext(isKeepNext());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFKeepNext other) {
             // Two instances are equal exactly when their flags match; no other state is compared.
             return isKeepNext() == other.isKeepNext();
        }
        return false;
    }

    @Override
    public @NotNull String toString() {
        // Prints true or false.
        return String.valueOf(keepNext);
    }
}
