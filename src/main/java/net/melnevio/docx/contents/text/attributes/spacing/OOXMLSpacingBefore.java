/*
 * Holds the spacing before a paragraph, converted once at construction, and hands it to
 * PDFSpacingBefore unchanged.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingBefore;

import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.util.Units;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTwipsMeasure;

public class OOXMLSpacingBefore extends OOXMLAbstractSpacing {

    private final float spacing;

    public OOXMLSpacingBefore(STTwipsMeasure spacing) {
        // Same path as the after spacing: POI parses the twips attribute, Units.toDXA brings it
        // back to twips, and dxaToPoints produces the stored float.
        this.spacing = OOXMLUtils.dxaToPoints(Units.toDXA(POIXMLUnits.parseLength(spacing)));
    }

    @Override
    public float getSpacing() {
        return spacing;
    }

    @Override
    @NotNull
    public PDFSpacingBefore translateToPDF() {
        return new PDFSpacingBefore(getSpacing());
    }

}
