/*
 * Keeps a DrawingML element's shape properties and settles the PDF canvas its drawing goes onto.
 * The shape properties come from a provider applied to the XML definition during construction. The
 * canvas is either handed in by a constructor or created by determineTargetCanvas, then cached in
 * a field, so a later call returns it directly. An inline anchor reuses the first inline canvas of
 * the paragraph's inline-canvas run. A floating anchor gets a drawing run whose box receives body
 * insets, a new canvas and the shape's rotation.
 */
package net.melnevio.docx.markup.drawingml.instruction;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.DMLBodyProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapePropertiesProvider;
import net.melnevio.docx.markup.drawingml.properties.transform.DMLTransform;
import net.melnevio.docx.markup.drawingml.textbox.DMLTextBox;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DMLAbstractGraphicsInstruction extends DMLAbstractInstruction implements DMLGraphicsInstruction {

    /**
     * Built once by the provider in the constructor; null when the provider returns no properties,
     * for example when the element has no properties child.
     */
    private final @Nullable DMLShapeProperties shapeProperties;
    /**
     * Set by the four-argument constructor or by the first call to determineTargetCanvas that
     * finds a canvas; while it is non-null, every later call returns it at once.
     */
    private @Nullable PDFCanvas canvas;

    /**
     * The provider receives the same definition that is passed to the superclass, so subclasses
     * can pick whichever child element holds their properties.
     */
    public DMLAbstractGraphicsInstruction(@NotNull DMLDrawing drawing, @NotNull XmlObject definition, @NotNull DMLShapePropertiesProvider shapePropertiesProvider) {
        super(drawing, definition);
        this.shapeProperties = shapePropertiesProvider.provide(definition);
    }

    /**
     * Delegates first so the shape properties exist, then stores the canvas; a null canvas leaves
     * creation to determineTargetCanvas.
     */
    public DMLAbstractGraphicsInstruction(@NotNull DMLDrawing drawing, @NotNull XmlObject definition, @Nullable PDFCanvas canvas, @NotNull DMLShapePropertiesProvider shapePropertiesProvider) {
        this(drawing, definition, shapePropertiesProvider);
        this.canvas = canvas;
    }

    @Override
    public @Nullable DMLShapeProperties shapeProperties() {
        return shapeProperties;
    }

    @Override
    public @Nullable PDFCanvas getCurrentCanvas() {
        return canvas;
    }

    @Override
    public @Nullable PDFCanvas determineTargetCanvas(@NotNull OOXMLAnchor anchor) throws ConverterException {
        // Passing no body properties means a floating drawing box gets no extra insets.
        return determineTargetCanvas(anchor, null);
    }

    @Override
    public @Nullable PDFCanvas determineTargetCanvas(@NotNull OOXMLAnchor anchor, @Nullable DMLBodyProperties bodyProperties) throws ConverterException {
        // A canvas given at construction returns here without setContainingParagraph being called
        // on it; only canvases found or created below are linked to the paragraph.
        if (canvas != null) {
            return canvas;
        }

        if (anchor.isInline()) {
            // If the run holds no PDFInlineCanvas instruction, canvas stays null and the null
            // check further down returns null, so the next call searches again.
            final PDFTextRun textRun = runReader().paragraph().inlineCanvasRun(anchor.toPDFAnchor());
            // use the first inline canvas of the run
            for (PDFTextInstruction instruction : textRun.instructions()) {
                if (instruction instanceof PDFInlineCanvas inlineCanvas) {
                    canvas = inlineCanvas.getCanvas();
                    break;
                }
            }
        } else {
            final PDFDrawingContentRun drawingRun = paragraph().drawingRun(anchor.toPDFAnchor());
            // Insets are appended to those the box already has, and only on the floating path;
            // inline anchors ignore bodyProperties.
            if (bodyProperties != null) {
                drawingRun.getBox().getInsets()
                        .appendLeft(bodyProperties.getLeftInset())
                        .appendRight(bodyProperties.getRightInset())
                        .appendTop(bodyProperties.getTopInset())
                        .appendBottom(bodyProperties.getBottomInset());
            }
            // The box already stands at the anchor's place and shapes are measured inside it, so
            // the canvas starts at the box's left edge. A text box keeps the full anchor, since
            // PDFCanvasTextBox places its own run in the paragraph with it.
            final PDFAnchor canvasAnchor = anchor.toPDFAnchor();
            if (!(this instanceof DMLTextBox)) canvasAnchor.setRelativeHorizontalPosition(PDFRelativeHorizontalPosition.CONTAINER).setOffsetX(0f);
            canvas = drawingRun.getBox().getBoxRoot().appendCanvas(canvasAnchor);

            // Rotation is set on the whole drawing-run box, not on the canvas; a missing
            // properties element, transform or rotation leaves the box unrotated.
            final DMLShapeProperties shapeProperties = shapeProperties();
            final DMLTransform shapeTransformation = shapeProperties != null ? shapeProperties.getShapeTransformation() : null;
            final Float rotation = shapeTransformation != null ? shapeTransformation.getRotation() : null;
            if (rotation != null) {
                drawingRun.getBox().setRotation(rotation);
            }
        }
        // Only the inline path can reach this point with no canvas.
        if (canvas == null) {
            return null;
        }
        canvas.setContainingParagraph(paragraph());
        return canvas;
    }
}
