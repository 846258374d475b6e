/*
 * Places a picture drawn on a canvas as an image run inside the paragraph that contains the
 * canvas, instead of drawing into the story stream. The constructor asks that paragraph for a
 * drawing run at the canvas anchor and copies any canvas rotation onto the run's box. The copy
 * constructor clones the run into the new canvas's paragraph, and write emits nothing.
 */
package net.melnevio.pdf.contents.canvas.image;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.PDFCanvasDrawInstruction;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFImageContentRun;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCanvasImage implements PDFCanvasDrawInstruction {
    @NotNull
    private final PDFCanvas canvas;

    @NotNull
    private final PDFImageContentRun imageContentRun;




    public PDFCanvasImage(@NotNull PDFCanvas parent,
                          @Nullable PDFShapeProperties shapeProperties,
                          byte @Nullable [] pictureData,
                          @Nullable String name,
                          @Nullable String mimeType,
                          @Nullable String altText)
            throws ConverterException {
        this.canvas = parent;
        PDFParagraph containingParagraph = canvas().getContainingParagraph();
        // Without a containing paragraph there is nowhere to put the run, so construction fails
        // with a ConverterException rather than leaving the run unset.
        if (containingParagraph == null) {
            throw new ConverterException("No available target paragraph.");
        }
        this.imageContentRun = containingParagraph.drawingRun(canvas.getAnchor(), shapeProperties, pictureData, name, mimeType, altText);
        // A null rotation means none was given, and the box keeps whatever rotation the run was
        // created with.
        Float rotation = canvas().parameters().getRotation();
        if (rotation != null) {
            this.imageContentRun.getBox().setRotation(rotation);
        }
    }

    public PDFCanvasImage(@NotNull PDFCanvasImage original, @NotNull PDFCanvas parent) throws ConverterException {
        this.canvas = parent;
        // The clone targets the new parent's paragraph but keeps the original run's document part,
        // and the rotation is not applied again here.
        this.imageContentRun = original.imageContentRun.copyRun(parent.getContainingParagraph(), original.imageContentRun.getDocumentPart());
    }

    @Override
    public @NotNull PDFCanvas canvas() {
        return this.canvas;
    }

    @Override
    public @NotNull PDFCanvasDrawInstruction copyInstruction(PDFCanvas canvas) throws ConverterException {
        return new PDFCanvasImage(this, canvas);
    }

    /**
     * The picture lives in the paragraph run made by the constructor, so nothing is written to the
     * stream here.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

    }
}
