/*
 * Base for preset-geometry shapes such as line and rectangle. It keeps the wrapping DMLShape and
 * uses that shape's XML as the instruction definition. Both constructors build the shape
 * properties from the first word-processing shape-properties child of the shape. They differ only
 * in whether a ready canvas is passed on.
 */
package net.melnevio.docx.markup.drawingml.preparedgeometry;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractGraphicsInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.canvas.PDFCanvas;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DMLAbstractPresetShape extends DMLAbstractGraphicsInstruction implements DMLPreparedShape {
    /**
     * Subclasses read the anchor, body properties and style element from this shape in read.
     */
    private final @NotNull DMLShape shape;

    public DMLAbstractPresetShape(@NotNull DMLDrawing drawing, @NotNull DMLShape shape) {
        super(drawing, shape.definition(), inDefinition -> {
            // Reads shape.definition() rather than inDefinition; both hold the same object, since
            // it is what super receives.
            final XmlObject spPr = OOXMLElement.WORD_PROCESSING_SHAPE_PROPERTIES.getFirstChild(shape.definition());
            return spPr != null ? new DMLShapeProperties(drawing, spPr) : null;
        });
        this.shape = shape;
    }

    public DMLAbstractPresetShape(@NotNull DMLDrawing drawing, @NotNull DMLShape shape, @Nullable PDFCanvas canvas) {
        // A null canvas behaves like the two-argument constructor, because the canvas is then
        // found lazily in determineTargetCanvas.
        super(drawing, shape.definition(), canvas, inDefinition -> {
            final XmlObject spPr = OOXMLElement.WORD_PROCESSING_SHAPE_PROPERTIES.getFirstChild(shape.definition());
            return spPr != null ? new DMLShapeProperties(drawing, spPr) : null;
        });
        this.shape = shape;
    }

    @Override
    public @NotNull DMLShape shape() {
        return shape;
    }
}
