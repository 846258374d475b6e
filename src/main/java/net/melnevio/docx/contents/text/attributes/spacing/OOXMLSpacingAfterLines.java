/*
 * Holds the after-lines spacing of a paragraph and passes it unchanged to PDFSpacingAfterLines.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import java.math.BigInteger;

import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingAfterLines;

import org.jetbrains.annotations.NotNull;

public class OOXMLSpacingAfterLines extends OOXMLAbstractSpacing {

    private final float spacing;

    public OOXMLSpacingAfterLines(@NotNull BigInteger spacing) {
        // The raw integer goes straight to dxaToPoints with no unit parsing; BigInteger.intValue
        // keeps only the low 32 bits, so values beyond int range wrap.
        this.spacing = OOXMLUtils.dxaToPoints(spacing.intValue());
    }

    @Override
    public float getSpacing() {
        return spacing;
    }

    @Override
    @NotNull
    public PDFSpacingAfterLines translateToPDF() {
        return new PDFSpacingAfterLines(getSpacing());
    }

}
