/*
 * Contract for DrawingML instructions that draw onto a PDF canvas. They expose their shape
 * properties and the canvas already settled on, and they find or create the canvas for an anchor,
 * optionally adding body-property insets to a floating box.
 */
package net.melnevio.docx.markup.drawingml.instruction;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.properties.DMLBodyProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.pdf.contents.canvas.PDFCanvas;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DMLGraphicsInstruction extends DMLInstruction {

    @Nullable DMLShapeProperties shapeProperties();

    /**
     * In DMLAbstractGraphicsInstruction this stays null until a canvas is passed in or
     * determineTargetCanvas finds one.
     */
    @Nullable PDFCanvas getCurrentCanvas();

    @Nullable PDFCanvas determineTargetCanvas(@NotNull OOXMLAnchor anchor) throws ConverterException;

    @Nullable PDFCanvas determineTargetCanvas(@NotNull OOXMLAnchor anchor, @Nullable DMLBodyProperties bodyProperties) throws ConverterException;
}
