/*
 * Lower-case roman format: the value is converted with RomanNumber and its lower-case form is
 * returned. lowerCase gives back this instance, upperCase moves to the upper-roman class, and
 * equality compares the toString text.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.syntax.number.RomanNumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lower roman symbolic format.
 *
 */

public class PDFLowerRomanNumberingFormat extends PDFAbstractNumberingFormat {

    /**
     * Creates a new lower roman format.
     */
    public PDFLowerRomanNumberingFormat() {
        super();
    }

    /**
     * Creates a new lower roman numbering format from the specified format.
     *
     * @param original lower roman numbering format
     */
    public PDFLowerRomanNumberingFormat(PDFLowerRomanNumberingFormat original) {
        super(original);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerRomanNumberingFormat lowerCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperRomanNumberingFormat upperCase() {
        // Builds a new upper-roman format with default fields, so the IDs, template, suffix and
        // justification of this format are dropped.
        return new PDFUpperRomanNumberingFormat();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // The value is narrowed with intValue, which keeps only the low 32 bits; for example, 2^32
        // + 5 arrives as 5.
        return new RomanNumber(value.intValue()).toLowerCase();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerRomanNumberingFormat copy() {
        // The copy constructor shares this format's formatted-number object with the copy, unlike
        // the upper-roman copy, which creates its own.
        return new PDFLowerRomanNumberingFormat(this);
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PDFLowerRomanNumberingFormat))
            return false;
        // Two instances are equal when their tag, formatted-number text, IDs, template and suffix
        // match; justification takes no part.
        return this.toString().equals(obj.toString());
    }


    // ----------------------------------------------------------------------------------------------------
    //  Output
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        return "lower-roman-numbering{" + super.toString() + "}";
    }

}
