/*
 * Numbering format that writes counter values as lowercase roman numerals through RomanNumber.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.number.RomanNumber;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLowerRomanNumberingFormat extends PDFAbstractNumberingFormat {

    public PDFLowerRomanNumberingFormat(@NotNull PDFParagraph paragraph) throws ConverterException {
        super(paragraph);
    }

    //// object methods
    @Override
    @NotNull
    public String getStringValue(@NotNull BigInteger value) {
        // intValue keeps only the low 32 bits of a value that does not fit in an int. The
        // lowercase form comes from RomanNumber's toLowerCase.
        return new RomanNumber(value.intValue()).toLowerCase();
    }

    @Override
    @NotNull
    public PDFLowerRomanNumberingFormat copy() throws ConverterException {
        // The copy gets its own copy of the run, so text appended through one is not seen by the
        // other. templateProcessed is copied, so a processed copy won't count or add a suffix
        // again.
        PDFLowerRomanNumberingFormat numberingFormat = new PDFLowerRomanNumberingFormat(this.parent());
        numberingFormat.setNumID(this.getNumID());
        numberingFormat.setLvlID(this.getLvlID());
        numberingFormat.setNumberingTemplate(this.getNumberingTemplate());
        // Reads through getSuffix, so a null suffix arrives in the copy as TAB.
        numberingFormat.setSuffix(this.getSuffix());
        numberingFormat.setJustification(this.getJustification());
        // The copy gets its own run, built against the same parent paragraph and its document
        // part.
        numberingFormat.setNumberingContent(this.getNumberingContent().copyRun(this.parent(), this.parent().getDocumentPart()));
        numberingFormat.setTemplateProcessed(this.isTemplateProcessed());
        return numberingFormat;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any object that is not a lower-roman format, null included, is unequal.
        if (!(obj instanceof PDFLowerRomanNumberingFormat)) {
            return false;
        }

        // The prefix in toString keeps a lower-roman format unequal to an upper-roman one with the
        // same fields.
        return this.toString().equals(obj.toString());
    }

    @Override
    @NotNull
    public String toString() {
        return "lower-roman-numbering{" + super.toString() + "}";
    }

}
