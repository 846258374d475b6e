/*
 * Ordinal format that writes the decimal value followed by a period; both case conversions return
 * this instance. The class has only the implicit no-argument constructor. copy therefore builds a
 * fresh instance and transfers the shared fields through setters. The copy gets its own
 * formatted-number object, and only the template-processed flag is carried across.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ordinal numbering format.
 *
 */

public class PDFOrdinalNumberingFormat extends PDFAbstractNumberingFormat {
    // ----------------------------------------------------------------------------------------------------
    //  PDFNumberingFormat implementation
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFOrdinalNumberingFormat lowerCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFOrdinalNumberingFormat upperCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // For example, 3 gives "3." and -2 gives "-2.".
        return value.toString(10) + ".";
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFOrdinalNumberingFormat copy() {
        // A new instance creates its own PDFFormattedNumber. The copy constructors used by the
        // decimal and letter formats instead share the original's.
        PDFOrdinalNumberingFormat numberingFormat = new PDFOrdinalNumberingFormat();
        numberingFormat.setNumID(this.getNumID());
        numberingFormat.setLvlID(this.getLvlID());
        numberingFormat.setNumberingTemplate(this.getNumberingTemplate());
        // getSuffix has already turned a null suffix into TAB, so the copy never holds null here.
        numberingFormat.setSuffix(this.getSuffix());
        numberingFormat.setJustification(this.getJustification());
        // Only the template-processed flag is taken from the original formatted number; nothing
        // else in it is copied by this line.
        numberingFormat.getFormattedNumber().setTemplateProcessed(this.getFormattedNumber().isTemplateProcessed());

        return numberingFormat;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PDFOrdinalNumberingFormat))
            return false;
        // Compared by toString text, so formats that differ only in justification are equal.
        return this.toString().equals(obj.toString());
    }

    // ----------------------------------------------------------------------------------------------------
    //  Output
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        return "ordinal-numbering{" + super.toString() + "}";
    }
}
