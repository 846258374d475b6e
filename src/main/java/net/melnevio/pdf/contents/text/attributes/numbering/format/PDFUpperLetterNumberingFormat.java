/*
 * Upper-case letter format, the counterpart of the lower-letter class: the value goes through
 * AlphabeticNumber and its upper-case form is returned. upperCase returns this and lowerCase moves
 * to the lower-letter class. copy uses the copy constructor.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.syntax.number.AlphabeticNumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uppercase alphabetic letter format.
 *
 */

public class PDFUpperLetterNumberingFormat extends PDFAbstractNumberingFormat {

    /**
     * Creates a new upper letter numbering format instance.
     */
    public PDFUpperLetterNumberingFormat() {
        super();
    }

    /**
     * Creates a new upper letter numbering instance from the specified format.
     *
     * @param original upper letter format
     */
    public PDFUpperLetterNumberingFormat(PDFUpperLetterNumberingFormat original) {
        super(original);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerLetterNumberingFormat lowerCase() {
        // A fresh lower-letter format with default IDs, no template, a null suffix (reported as
        // TAB) and LEFT justification; nothing from this instance is carried over.
        return new PDFLowerLetterNumberingFormat();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperLetterNumberingFormat upperCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // The value is narrowed via intValue, so a value beyond the int range wraps to its low 32
        // bits before AlphabeticNumber sees it.
        return new AlphabeticNumber(value.intValue()).toUpperCase();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperLetterNumberingFormat copy() {
        return new PDFUpperLetterNumberingFormat(this);
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PDFUpperLetterNumberingFormat))
            return false;
        // Compared by toString text, so differences in justification are ignored.
        return this.toString().equals(obj.toString());
    }


    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        return "upper-letter-numbering{" + super.toString() + "}";
    }

}
