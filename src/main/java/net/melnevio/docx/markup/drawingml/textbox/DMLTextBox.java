/*
 * Draws a shape's text box into a PDF canvas. It picks a target canvas from the anchor and the
 * owning shape's body properties, applies the shape transform to the canvas parameters, and
 * appends a cropped text box with the body insets. It then reads the box's nested document content
 * into that box with a fresh body reader. Shape properties always come from the owning shape, not
 * from the text box element.
 */
package net.melnevio.docx.markup.drawingml.textbox;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractGraphicsInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLBodyProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.transform.DMLTransform;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.text.PDFCanvasTextBox;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLTextBox extends DMLAbstractGraphicsInstruction {

    @NotNull private final DMLShape shape;

    public DMLTextBox(@NotNull DMLDrawing drawing, @NotNull XmlObject definition, @NotNull DMLShape shape) {
        // The supplier returns the owning shape's properties, so the canvas size, offset and
        // rotation follow the shape.
        super(drawing, definition, propertiesSource -> shape.shapeProperties());
        this.shape = shape;
    }

    @NotNull
    public DMLShape shape() {
        return shape;
    }

    @Nullable
    public XmlObject getTextBoxContents() {
        return OOXMLElement.WORD_ML_MAIN_2006_TEXT_BOX_CONTENT.getFirstChild(definition());
    }

    @Override
    public void read() throws ConverterException {
        OOXMLAnchor anchor = getAnchor();
        DMLBodyProperties bodyProperties = shape().getBodyProperties();
        // With no target canvas the text box is skipped and nothing is written.
        PDFCanvas canvas = determineTargetCanvas(anchor, bodyProperties);
        if (canvas == null)
            return;

        DMLShapeProperties shapeProperties = shapeProperties();
        DMLTransform transform = (shapeProperties != null) ? shapeProperties.getShapeTransformation() : null;
        // Without a transform the canvas keeps its existing parameters.
        if (transform != null) {
            canvas.parameters()
                    .setScaledWidth(transform.getExtentX())
                    .setScaledHeight(transform.getExtentY())
                    .setOffsetX(transform.getOffsetX())
                    .setOffsetY(transform.getOffsetY())
                    .setRotation(transform.getRotation());
        }

        PDFCanvasTextBox textBox = canvas.appendTextBox();
        PDFDrawingContentRun contentRun = textBox.contentRun();
        contentRun.getBox().setApplyCropping(true);

        if (bodyProperties != null) {
            // Insets are added only when the owning shape has body properties.
            contentRun.getBox().getInsets()
                    .appendLeft(bodyProperties.getLeftInset())
                    .appendRight(bodyProperties.getRightInset())
                    .appendTop(bodyProperties.getTopInset())
                    .appendBottom(bodyProperties.getBottomInset());
        }

        // A new body reader parses the text box content child using the outer reader's writer,
        // source document, resources, doc-defaults flag and empty-paragraph flag. Its result is
        // appended under the content run's box root, so the nested paragraphs render inside this
        // text box.
        new OOXMLBodyReader(
                writer(), runReader().source(), source().document(), getTextBoxContents(),
                runReader().resources(), runReader().isAllowDocDefaults(), runReader().isIgnoreEmptyParagraphs())
                .determineResult()
                .appendTo(writer(), contentRun.getBox().getBoxRoot());
    }

}
