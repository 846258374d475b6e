/*
 * Numbering format whose counter values are written as plain base-ten digits, with a
 * field-by-field copy and equality taken from the text form.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import java.math.BigInteger;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFBulletNumberingFormat extends PDFAbstractNumberingFormat {

    public PDFBulletNumberingFormat(@NotNull PDFParagraph paragraph) throws ConverterException {
        super(paragraph);
    }

    //// object methods
    @Override
    @NotNull
    public PDFBulletNumberingFormat copy() throws ConverterException {
        // The copy gets its own copy of the run, so text appended through one is not seen by the
        // other. templateProcessed is copied, so a processed copy won't count or add a suffix
        // again.
        PDFBulletNumberingFormat numberingFormat = new PDFBulletNumberingFormat(this.parent());
        numberingFormat.setNumID(this.getNumID());
        numberingFormat.setLvlID(this.getLvlID());
        numberingFormat.setNumberingTemplate(this.getNumberingTemplate());
        // getSuffix turns an unset suffix into TAB, so the copy holds TAB explicitly.
        numberingFormat.setSuffix(this.getSuffix());
        numberingFormat.setJustification(this.getJustification());
        // The run is copied against the same parent paragraph and that paragraph's document part.
        numberingFormat.setNumberingContent(this.getNumberingContent().copyRun(this.parent(), this.parent().getDocumentPart()));
        numberingFormat.setTemplateProcessed(this.isTemplateProcessed());
        return numberingFormat;
    }

    @Override
    @NotNull
    public String getStringValue(@NotNull BigInteger value) {
        // Example: 12 becomes '12'; a negative value keeps its minus sign.
        return value.toString(10);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFBulletNumberingFormat other) {
            // Equal only to another bullet format whose toString text matches, which covers the
            // run, numID, lvlID, template and suffix.
            return TypeUtils.objectsEqual(this.toString(), other.toString());
        }

        return false;
    }

    @Override
    @NotNull
    public String toString() {
        // The type prefix keeps this text apart from other formats built from the same fields.
        return "bullet-numbering{" + super.toString() + "}";
    }

}
