/*
 * Reads a DrawingML transform element and its offset and extent children as point values, along
 * with its rotation and flip flags. Each getter looks its child element up again, so getExtent and
 * getOffset each search twice. translateToPDF gathers offset, extent and rotation into a PDF shape
 * transformation, while the flip flags are exposed only through isFlipH and isFlipV.
 */
package net.melnevio.docx.markup.drawingml.properties.transform;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.shape.properties.PDFShapeTransformation;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLTransform extends DMLAbstractInstruction {

    public DMLTransform(@NotNull DMLDrawing drawing, @NotNull XmlObject transform) {
        super(drawing, transform);
    }

    @Nullable
    public Float getRotation() {
        return OOXMLUtils.extractSixtyKDegrees(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_ROTATION.
                getStringAttributeValue(definition()));
    }

    @Nullable
    public Float getExtentX() {
        // Extents come from the first ext child, and their text is converted by the EMU helper
        // extractEmusAsPoints.
        XmlObject extents = OOXMLElement.DRAWING_ML_2006_EXTENTS.getFirstChild(definition());
        return OOXMLUtils.extractEmusAsPoints(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_EXTENT_X.
                getStringAttributeValue(extents));
    }

    @Nullable
    public Float getExtentY() {
        XmlObject extents = OOXMLElement.DRAWING_ML_2006_EXTENTS.getFirstChild(definition());
        return OOXMLUtils.extractEmusAsPoints(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_EXTENT_Y.
                getStringAttributeValue(extents));
    }

    @Nullable
    public PlanarVector getExtent() {
        // Each component is read by its own getter, so the extent child is looked up once per
        // axis.
        return PlanarVector.construct(
                getExtentX(), getExtentY());
    }

    @Nullable
    public Float getOffsetX() {
        XmlObject offsets = OOXMLElement.DRAWING_ML_2006_OFFSETS.getFirstChild(definition());
        // Offsets go through extractMeasurementAsPoints rather than the EMU helper used for
        // extents.
        return OOXMLUtils.extractMeasurementAsPoints(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_OFFSET_X.
                getStringAttributeValue(offsets));
    }

    @Nullable
    public Float getOffsetY() {
        XmlObject offsets = OOXMLElement.DRAWING_ML_2006_OFFSETS.getFirstChild(definition());
        return OOXMLUtils.extractMeasurementAsPoints(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_OFFSET_Y.
                getStringAttributeValue(offsets));
    }

    @Nullable
    public PlanarVector getOffset() {
        return PlanarVector.construct(
                getOffsetX(), getOffsetY());
    }

    public boolean isFlipH() {
        Boolean flipH = OOXMLUtils.extractBoolean(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_FLIP_H.
                getStringAttributeValue(definition()));
        // A null result from extractBoolean is read as false, so this never reports a flip it
        // could not parse.
        return flipH != null && flipH;
    }

    public boolean isFlipV() {
        Boolean flipV = OOXMLUtils.extractBoolean(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_FLIP_V.
                getStringAttributeValue(definition()));
        // Same null-as-false rule as isFlipH.
        return flipV != null && flipV;
    }

    @NotNull
    public PDFShapeTransformation translateToPDF() {
        // Each setter returns the transformation, so the chain builds one object; the values come
        // from the getters above and may be null.
        return new PDFShapeTransformation()
                .setOffsets(getOffset())
                .setExtents(getExtent())
                .setRotation(getRotation());
    }

}
