/*
 * Holds the before-lines spacing of a paragraph and passes it unchanged to PDFSpacingBeforeLines.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import java.math.BigInteger;

import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingBeforeLines;

import org.jetbrains.annotations.NotNull;

public class OOXMLSpacingBeforeLines extends OOXMLAbstractSpacing {

    private final float spacing;

    public OOXMLSpacingBeforeLines(@NotNull BigInteger spacing) {
        // The integer is fed to dxaToPoints as it stands, without unit parsing; intValue keeps
        // only the low 32 bits of a BigInteger beyond int range.
        this.spacing = OOXMLUtils.dxaToPoints(spacing.intValue());
    }

    @Override
    public float getSpacing() {
        return spacing;
    }

    @Override
    @NotNull
    public PDFSpacingBeforeLines translateToPDF() {
        return new PDFSpacingBeforeLines(getSpacing());
    }

}
