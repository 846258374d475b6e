/*
 * Writes the PDF delimiters for arrays, literal and hexadecimal strings, and inline dictionaries;
 * unlike the other operator enums here, no line end follows, so content continues on the same line
 * after the token.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFStructureOperator implements PDFOperator {

    ARRAY_BEGIN("["),
    ARRAY_END("]"),
    SEQUENCE_BEGIN("("),
    SEQUENCE_END(")"),
    HEX_SEQUENCE_BEGIN("<"),
    HEX_SEQUENCE_END(">"),
    INLINE_DICTIONARY_BEGIN("<<"),
    INLINE_DICTIONARY_CLOSE(">>");

    @NotNull
    private final String value;

    PDFStructureOperator(@NotNull final String value) {
        this.value = value;
    }

    /**
     * Encodes with String.getBytes(), so the platform default charset applies.
     */
    public byte[] toBytes() {
        return value.getBytes();
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // Leaving out endLine keeps the delimiter right next to what follows, for example "(" then
        // the string text.
        stream.write(value);
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(value);
    }
}
