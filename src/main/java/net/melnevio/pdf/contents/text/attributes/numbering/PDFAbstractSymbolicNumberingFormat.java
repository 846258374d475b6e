/*
 * Writes counter values by cycling through a fixed array of symbols, choosing the symbol at the
 * value's position modulo the array length.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.jetbrains.annotations.NotNull;

public abstract class PDFAbstractSymbolicNumberingFormat extends PDFAbstractNumberingFormat {

    @NotNull
    private final String @NotNull [] symbols;

    public PDFAbstractSymbolicNumberingFormat(@NotNull PDFParagraph paragraph, @NotNull String @NotNull [] symbols) throws ConverterException {
        super(paragraph);

        this.symbols = symbols;
    }

    @Override
    @NotNull
    public String getStringValue(@NotNull BigInteger value) {
        // Example with three symbols: 1 gives the first symbol, 3 leaves remainder 0 and gives the
        // last, and 4 wraps back to the first. An empty array makes mod throw ArithmeticException.
        int val = value.mod(BigInteger.valueOf(this.symbols.length)).intValue();
        if (val == 0 || val > this.symbols.length) {
            return this.symbols[this.symbols.length - 1];
        }

        return this.symbols[val - 1];
    }

}
