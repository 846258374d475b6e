/*
 * Wraps a word-processing shape element. Its shape properties are resolved through the supplier
 * given to the superclass, while its body and non-visual properties are read once at construction.
 * getTextBox builds a new text box tied to this shape, and that text box reuses this shape's
 * properties.
 */
package net.melnevio.docx.markup.drawingml.shape;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractGraphicsInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLBodyProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLNonVisualProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.textbox.DMLTextBox;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLShape extends DMLAbstractGraphicsInstruction {

    @Nullable private final DMLBodyProperties bodyProperties;
    @Nullable private final DMLNonVisualProperties nonVisualProperties;

    public DMLShape(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        // The supplier ignores its argument and searches the captured definition for the
        // shape-properties child; when there is none, the shape has no properties.
        super(drawing, definition, propertiesSource -> {
            XmlObject spPr = OOXMLElement.WORD_PROCESSING_SHAPE_PROPERTIES.getFirstChild(definition);
            return spPr != null ? new DMLShapeProperties(drawing, spPr) : null;
        });

        // Body properties are read after super returns, because definition() is served by the
        // superclass; a missing body-properties child leaves the field null.
        XmlObject bodyProps = OOXMLElement.WORD_PROCESSING_SHAPE_BODY_PROPERTIES.getFirstChild(definition());
        this.bodyProperties = bodyProps != null ? new DMLBodyProperties(drawing(), bodyProps) : null;
        // Non-visual properties wrap the whole shape definition rather than a child element.
        this.nonVisualProperties = new DMLNonVisualProperties(drawing(), definition());
    }

    @Nullable
    public DMLTextBox getTextBox() {
        XmlObject textBox = OOXMLElement.WORD_PROCESSING_SHAPE_TEXT_BOX.getFirstChild(definition());
        return textBox != null ? new DMLTextBox(drawing(), textBox, this) : null;
    }

    public boolean isTextBox() {
        if (this.nonVisualProperties == null)
            return false;

        return this.nonVisualProperties.isTextBox();
    }

    @Nullable
    public DMLBodyProperties getBodyProperties() {
        return bodyProperties;
    }

}
