/*
 * Upper-case roman format: the value goes through RomanNumber and its upper-case form is returned.
 * lowerCase switches to a new default lower-roman format and upperCase returns this. copy rebuilds
 * the fields by hand, as the ordinal format does.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.syntax.number.RomanNumber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Upper roman symbolic format.
 *
 */

public class PDFUpperRomanNumberingFormat extends PDFAbstractNumberingFormat {

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFLowerRomanNumberingFormat lowerCase() {
        // No fields carry over to the lower-roman result, so the IDs, template, suffix and
        // justification must be set again.
        return new PDFLowerRomanNumberingFormat();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperRomanNumberingFormat upperCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // intValue keeps only the low 32 bits of the value before RomanNumber converts it.
        return new RomanNumber(value.intValue()).toUpperCase();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFUpperRomanNumberingFormat copy() {
        // The new instance owns a separate formatted number. Only its template-processed flag is
        // copied across, and a null suffix is written as TAB.
        PDFUpperRomanNumberingFormat numberingFormat = new PDFUpperRomanNumberingFormat();
        numberingFormat.setNumID(this.getNumID());
        numberingFormat.setLvlID(this.getLvlID());
        numberingFormat.setNumberingTemplate(this.getNumberingTemplate());
        numberingFormat.setSuffix(this.getSuffix());
        numberingFormat.setJustification(this.getJustification());
        numberingFormat.getFormattedNumber().setTemplateProcessed(this.getFormattedNumber().isTemplateProcessed());

        return numberingFormat;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PDFUpperRomanNumberingFormat))
            return false;
        return this.toString().equals(obj.toString());
    }


    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        return "upper-roman-numbering{" + super.toString() + "}";
    }

}
