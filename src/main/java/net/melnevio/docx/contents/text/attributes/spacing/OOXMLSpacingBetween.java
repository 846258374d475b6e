/*
 * Converts a paragraph's line attribute into either a line multiple or a length, depending on its
 * line rule, and passes both value and rule to PDFSpacingBetweenLines.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import net.melnevio.base.utils.NumberUtils;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingBetweenLines;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;

public class OOXMLSpacingBetween extends OOXMLAbstractSpacing {

    @NotNull
    private final OOXMLSpacingRule spacingRule;
    private final float spacing;

    public OOXMLSpacingBetween(@NotNull STSignedTwipsMeasure spacing, @Nullable String spacingRule) {
        // The rule must be resolved first because the branch below reads it; a null or unknown
        // rule string becomes AUTO.
        this.spacingRule = OOXMLSpacingRule.find(spacingRule);
        double twips = Units.toDXA(POIXMLUnits.parseLength(spacing));
        if (OOXMLSpacingRule.AUTO.equals(this.spacingRule)) {
            // AUTO divides the value by 240, so line "360" gives 1.5 and "240" gives 1.0; EXACT
            // and AT_LEAST go through dxaToPoints like the other lengths.
            this.spacing = NumberUtils.toFloat(twips / 240D);
        } else {
            this.spacing = OOXMLUtils.dxaToPoints(twips);
        }
    }

    @Override
    public float getSpacing() {
        return spacing;
    }

    @NotNull
    public OOXMLSpacingRule getSpacingRule() {
        return spacingRule;
    }

    @Override
    @NotNull
    public PDFSpacingBetweenLines translateToPDF() {
        return new PDFSpacingBetweenLines(getSpacing(), spacingRule.translateToPDF());
    }

}
