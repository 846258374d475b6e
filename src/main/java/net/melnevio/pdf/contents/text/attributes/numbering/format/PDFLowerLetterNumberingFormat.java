/*
 * Lower-case letter format: formatStringValue hands the value to AlphabeticNumber and returns its
 * lower-case form. upperCase switches to the upper-letter class and lowerCase returns this. copy
 * keeps the shared fields through the copy constructor.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.syntax.number.AlphabeticNumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lower alphabetic letter format.
 *
 */

public class PDFLowerLetterNumberingFormat extends PDFAbstractNumberingFormat {

    /**
     * Creates a new lower letter numbering format instance.
     */
    public PDFLowerLetterNumberingFormat() {
        super();
    }

    /**
     * Creates a new lower letter numbering format instance from the specified format.
     *
     * @param original lower-letter format
     */
    public PDFLowerLetterNumberingFormat(@NotNull PDFLowerLetterNumberingFormat original) {
        super(original);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerLetterNumberingFormat lowerCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperLetterNumberingFormat upperCase() {
        // Returns a new default upper-letter format. The numID, lvlID, template, suffix and
        // justification of this format are not carried over, so the caller must set them again if
        // needed.
        return new PDFUpperLetterNumberingFormat();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // BigInteger.intValue keeps only the low 32 bits, so a value outside the int range reaches
        // AlphabeticNumber as a different number.
        return new AlphabeticNumber(value.intValue()).toLowerCase();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerLetterNumberingFormat copy() {
        return new PDFLowerLetterNumberingFormat(this);
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PDFLowerLetterNumberingFormat))
            return false;
        // Equality is by rendered text; the instanceof test first rejects null and unrelated
        // classes.
        return this.toString().equals(obj.toString());
    }


    // ----------------------------------------------------------------------------------------------------
    //  Output
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        return "lower-letter-numbering{" + super.toString() + "}";
    }

}
