package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Template for all symbolic paragraph numbering formats.
 *
 */

public abstract class PDFAbstractSymbolicNumberingFormat extends PDFAbstractNumberingFormat {
    // ----------------------------------------------------------------------------------------------------
    //  Variables
    // ----------------------------------------------------------------------------------------------------

    @NotNull private final String[] symbols;


    // ----------------------------------------------------------------------------------------------------
    //  Constructors
    // ----------------------------------------------------------------------------------------------------

    /**
     * Creates a new symbolic numbering format with the specified symbols.
     *
     * @param symbols numbering symbols
     */
    public PDFAbstractSymbolicNumberingFormat(@NotNull String[] symbols) {
        super();
        this.symbols = symbols;
    }

    /**
     * Creates a new symbolic numbering format from the specified format.
     *
     * @param original numbering format
     */
    public PDFAbstractSymbolicNumberingFormat(@NotNull PDFAbstractSymbolicNumberingFormat original) {
        super(original);
        // The copy shares the same symbols array with the original.
        this.symbols = original.symbols;
    }


    // ----------------------------------------------------------------------------------------------------
    //  PDFAbstractNumberingFormat implementation
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // Symbols cycle over 1-based values. With three symbols, 1..3 select the first to third
        // symbol and 4 selects the first again. mod never returns a negative result, so -1 selects
        // the second symbol. An empty array makes mod throw ArithmeticException.
        int val = value.mod(BigInteger.valueOf(this.symbols.length)).intValue();
        if (val == 0 || val > this.symbols.length) {
            // A remainder of 0 selects the last symbol, e.g. the values 0, 3 and 6 when there are
            // three symbols.
            return this.symbols[this.symbols.length - 1];
        } else {
            return this.symbols[val - 1];
        }
    }

}
