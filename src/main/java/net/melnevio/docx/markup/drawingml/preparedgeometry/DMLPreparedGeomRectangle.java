/*
 * Draws a rectangle in a fixed order. It resolves the target canvas from the shape's anchor and
 * body properties, then appends a prepared rectangle. It then applies stroke width and colour,
 * then a fill colour, then the horizontal and vertical flips. Each step is skipped when its source
 * value is missing, and nothing is drawn when no canvas is found.
 */
package net.melnevio.docx.markup.drawingml.preparedgeometry;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLBlipFill;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLFillDefinition;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLSolidFill;
import net.melnevio.docx.markup.drawingml.properties.stroke.DMLStroke;
import net.melnevio.docx.markup.drawingml.properties.transform.DMLTransform;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.markup.drawingml.style.DMLShapeStyle;
import net.melnevio.docx.syntax.names.OOXMLElementName;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.shape.prepared.PDFCanvasPreparedRectangle;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Draws a rectangle preset shape, taking stroke, fill and flips from the shape properties.
 */
public class DMLPreparedGeomRectangle extends DMLAbstractPresetShape {

    public DMLPreparedGeomRectangle(@NotNull DMLDrawing drawing, @NotNull DMLShape shape) {
        super(drawing, shape);
    }

    public DMLPreparedGeomRectangle(@NotNull DMLDrawing drawing, @NotNull DMLShape shape, @Nullable PDFCanvas canvas) {
        super(drawing, shape, canvas);
    }

    @Override
    public void read() throws ConverterException {
        final OOXMLAnchor anchor = shape().getAnchor();
        // On a floating anchor the body insets are added to the drawing box before the canvas is
        // created in it.
        final PDFCanvas canvas = determineTargetCanvas(anchor, shape().getBodyProperties());
        if (canvas == null) {
            // Returning here means no rectangle is appended.
            return;
        }

        PDFCanvasPreparedRectangle rectangle = canvas.appendRectangle();

        final DMLShapeProperties shapeProperties = shapeProperties();
        final DMLStroke stroke = shapeProperties != null ? shapeProperties.getStroke() : null;
        if (stroke != null) {
            final Float width = stroke.getWidth();
            if (width != null) {
                rectangle.setLineStrength(width);
            }
            final DMLSolidFill solidFill = stroke.getSolidFill();
            if (solidFill != null) {
                final DMLColor color = solidFill.getColor();
                // A solid stroke fill with no colour element is drawn black; a null toColor result
                // leaves the stroke colour unset.
                final Color strokeColor = color != null ? color.toColor() : Color.BLACK;
                if (strokeColor != null) {
                    rectangle.setStrokeColor(strokeColor);
                }
            }
        }

        // The shape's own fill wins over the fill its style references (wps:style, a:fillRef);
        // only a solid fill colours the rectangle.
        DMLFillDefinition fill = shapeProperties != null ? DMLFillDefinition.findFillDefinition(drawing(), shapeProperties.definition(), null) : null;
        // The style element is looked up on the shape XML, not inside the shape properties, and it
        // is parsed only when the properties give no fill.
        final XmlObject style = OOXMLElementName.WORD_PROCESSING_SHAPE_STYLE.getFirstChild(shape().definition());
        if (fill == null && style != null) {
            fill = new DMLShapeStyle(drawing(), style).getFill();
        }
        // The pattern match also yields null when no fill was found at all, so the fill colour
        // stays unset.
        final DMLColor fillColor = fill instanceof DMLSolidFill solidFill ? solidFill.getColor() : null;
        if (fillColor != null) {
            rectangle.setFillColor(fillColor.toColor());
        }

        final DMLBlipFill blipFill = shapeProperties != null ? shapeProperties.getBlipFill() : null;

        final DMLTransform shapeTransform = shapeProperties != null ? shapeProperties.getShapeTransformation() : null;
        // Both flips are written whenever a transform exists, including false values.
        if (shapeTransform != null) {
            rectangle.setFlipH(shapeTransform.isFlipH());
            rectangle.setFlipV(shapeTransform.isFlipV());
        }
    }
}
