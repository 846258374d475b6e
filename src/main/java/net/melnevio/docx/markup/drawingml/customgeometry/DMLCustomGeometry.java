package net.melnevio.docx.markup.drawingml.customgeometry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractGraphicsInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLBlipFill;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLSolidFill;
import net.melnevio.docx.markup.drawingml.properties.stroke.DMLStroke;
import net.melnevio.docx.markup.drawingml.properties.transform.DMLTransform;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.shape.custom.PDFCanvasCustomShape;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that models custom geometries from imported media files.
 */
public class DMLCustomGeometry
    extends DMLAbstractGraphicsInstruction
    implements Iterable<DMLPath>
{
    /**
     * The shape that this geometry is part of.
     */
    @NotNull
    private final DMLShape shape;
    /**
     * The paths that make up this geometry.
     */
    @NotNull
    private final List<DMLPath> dmlPath = new ArrayList<>();

    /**
     * Creates a new custom geometry definition.
     *
     * @param drawing The drawing that this geometry is part of.
     * @param shape The shape that this geometry is part of.
     * @param definition The definition of the geometry.
     * @param canvas The canvas to which this geometry is drawn.
     */
    public DMLCustomGeometry(@NotNull DMLDrawing drawing, @NotNull DMLShape shape, @NotNull XmlObject definition, @Nullable PDFCanvas canvas)
    {
        // The properties come from the spPr child of the owning shape's definition, not from this
        // geometry's definition, so every path shares the shape's stroke and transform. They are
        // null when the shape has no spPr.
        super(drawing, definition, canvas, propertiesSource -> {
            XmlObject spPr = OOXMLElement.WORD_PROCESSING_SHAPE_PROPERTIES.getFirstChild(shape.definition());
            return (spPr != null) ? new DMLShapeProperties(drawing, spPr) : null;
        });
        this.shape = shape;

        // Each path element under the path list becomes one DMLPath, kept in document order, and
        // read() draws them in that order.
        XmlObject pathList = OOXMLElement.DRAWING_ML_2006_PATH_LIST.getFirstChild(definition);
        for (XmlObject path : OOXMLElement.DRAWING_ML_2006_PATH.getChildren(pathList))
        {
            dmlPath.add(new DMLPath(drawing, path));
        }
    }

    /**
     * Returns the shape that this geometry is part of.
     *
     * @return A shape (never {@code null}).
     */
    @NotNull
    public DMLShape shape()
    {
        return shape;
    }

    /**
     * Returns an iterator over all paths of this geometry.
     *
     * @return An iterator over a number of {@linkplain DMLPath paths}.
     */
    @Override
    @NotNull
    public Iterator<DMLPath> iterator()
    {
        return dmlPath.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read() throws ConverterException
    {
        OOXMLAnchor anchor = shape().getAnchor();
        // The target canvas depends on the shape's anchor and body properties. When no canvas is
        // found, nothing at all is drawn for this geometry.
        PDFCanvas canvas = determineTargetCanvas(anchor, shape().getBodyProperties());
        if (canvas == null) {
            return;
        }
        for (DMLPath dmlPath : this)
        {
            // One canvas shape is appended per path, so a geometry with three paths yields three
            // canvas shapes with identical stroke and flip settings.
            PDFCanvasCustomShape customShape = canvas.appendCustomShape();
            customShape.setPlanarPath(dmlPath.translateToPDF());
            DMLShapeProperties shapeProperties = shapeProperties();
            DMLStroke line = (shapeProperties != null) ? shapeProperties.getStroke() : null;
            if (line != null)
            {
                Float width = line.getWidth();
                if (width != null)
                {
                    // Without a width attribute no line strength is set on the canvas shape.
                    customShape.setLineStrength(width);
                }

                DMLSolidFill solidFill = line.getSolidFill();
                if (solidFill != null) {
                    DMLColor color = solidFill.getColor();
                    // A solid fill without a color strokes in black. A color that converts to null
                    // leaves the stroke color unset.
                    Color strokeColor = (color != null) ? color.toColor() : Color.BLACK;
                    if (strokeColor != null) {
                        customShape.setStrokeColor(strokeColor);
                    }
                }
            }
            DMLBlipFill blipFill = (shapeProperties != null) ? shapeProperties.getBlipFill() : null;
            DMLTransform transform = (shapeProperties != null) ? shapeProperties.getShapeTransformation() : null;
            if (transform != null)
            {
                // Only the flip flags are taken from the transform here. Offset and rotation are
                // not passed to the canvas shape.
                customShape.setFlipH(transform.isFlipH());
                customShape.setFlipV(transform.isFlipV());
            }
        }
    }
}
