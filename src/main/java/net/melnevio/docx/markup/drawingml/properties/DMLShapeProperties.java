/*
 * Wraps a DrawingML shape properties element. The constructor looks up the transform, blip fill,
 * line, preset geometry and custom geometry children of the definition and wraps each one it
 * finds, leaving the field null when a child is absent. The non-visual properties are built from
 * the same definition. translateToPDF then assembles a new PDFShapeProperties from the transform,
 * the non-visual properties and the blip fill; the stroke and the geometries are reached only
 * through their getters.
 */
package net.melnevio.docx.markup.drawingml.properties;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.preparedgeometry.DMLPreparedGeometry;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLBlipFill;
import net.melnevio.docx.markup.drawingml.properties.stroke.DMLStroke;
import net.melnevio.docx.markup.drawingml.properties.transform.DMLTransform;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLShapeProperties extends DMLAbstractInstruction {
    @Nullable
    private final DMLTransform shapeTransformation;
    @Nullable
    private final DMLStroke stroke;
    @Nullable
    private final DMLBlipFill blipFill;
    @Nullable
    private final DMLPreparedGeometry preparedGeometry;
    /**
     * Kept as the raw XML element; unlike the other children, it is not wrapped in a DML
     * instruction.
     */
    @Nullable
    private final XmlObject customGeometry;
    @Nullable
    private final DMLNonVisualProperties nonVisualProperties;

    public DMLShapeProperties(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);

        // Each lookup takes only the first matching child, so any later duplicates are ignored.
        XmlObject transform = OOXMLElement.DRAWING_ML_2006_TRANSFORM.getFirstChild(definition());
        shapeTransformation = transform != null ? new DMLTransform(drawing(), transform) : null;

        XmlObject drawingFill = shapeProperty(OOXMLElement.DRAWING_ML_2006_BLIP_FILL);
        blipFill = drawingFill != null ? new DMLBlipFill(drawing(), drawingFill) : null;

        XmlObject line = shapeProperty(OOXMLElement.DRAWING_ML_2006_LINE);
        stroke = line != null ? new DMLStroke(drawing(), line) : null;

        XmlObject preparedGeometry = shapeProperty(OOXMLElement.DRAWING_ML_2006_PRESET_GEOMETRY);
        this.preparedGeometry = preparedGeometry != null ? new DMLPreparedGeometry(drawing(), preparedGeometry) : null;
        customGeometry = shapeProperty(OOXMLElement.DRAWING_ML_2006_CUSTOM_GEOMETRY);

        // Unlike the other fields, this one is built unconditionally, and from the whole shape
        // definition rather than from a child element.
        nonVisualProperties = new DMLNonVisualProperties(drawing(), definition());
    }

    @Nullable
    public DMLTransform getShapeTransformation() {
        return shapeTransformation;
    }

    @Nullable
    public DMLStroke getStroke() {
        return stroke;
    }

    @Nullable
    public DMLBlipFill getBlipFill() {
        return blipFill;
    }

    public boolean isHidden() {
        return nonVisualProperties != null && nonVisualProperties.isHidden();
    }

    @Nullable
    public DMLPreparedGeometry getPreparedGeometry() {
        return preparedGeometry;
    }

    @Nullable
    public XmlObject getCustomGeometry() {
        return customGeometry;
    }

    @NotNull
    public PDFShapeProperties translateToPDF() {
        PDFShapeProperties shapeProperties = new PDFShapeProperties();

        if (shapeTransformation != null) {
            // The flip flags are copied only when a transform exists; otherwise the new properties
            // keep their own defaults.
            shapeProperties.setShapeTransformation(shapeTransformation.translateToPDF());
            shapeProperties.setFlipHorizontally(shapeTransformation.isFlipH());
            shapeProperties.setFlipVertically(shapeTransformation.isFlipV());
        }

        if (nonVisualProperties != null) {
            nonVisualProperties.translateToPDF(shapeProperties);
        }

        if (blipFill != null) {
            blipFill.translateToPDF(shapeProperties);
        }

        return shapeProperties;
    }

    @Nullable
    private XmlObject shapeProperty(@NotNull OOXMLElement element) {
        return element.getFirstChild(definition());
    }
}
