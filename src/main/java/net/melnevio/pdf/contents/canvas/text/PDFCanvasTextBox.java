/*
 * Places a box of flowing text on a canvas. The canvas's containing paragraph supplies a drawing
 * run at the canvas anchor, and the run's box is linked back to this instruction. Writing hands
 * off to the run and then stores the run's resulting position on the canvas, which
 * PDFWarpTextPlain later reads to fit the lines.
 */
package net.melnevio.pdf.contents.canvas.text;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.PDFCanvasDrawInstruction;
import net.melnevio.pdf.contents.text.paragraph.PDFFormattedText;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.contents.text.runs.PDFDrawingContentRun;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public class PDFCanvasTextBox implements PDFCanvasDrawInstruction {
    @NotNull final private PDFCanvas canvas;
    @NotNull final private PDFDrawingContentRun drawingContentRun;

    public PDFCanvasTextBox(@NotNull PDFCanvas canvas) throws ConverterException {
        this.canvas = canvas;
        PDFParagraph containingParagraph = canvas().getContainingParagraph();
        // A canvas with no containing paragraph cannot host a text box, so construction fails with
        // ConverterException.
        if (containingParagraph == null) throw new ConverterException("No available target paragraph.");

        drawingContentRun = containingParagraph.drawingRun(this.canvas.getAnchor());
        drawingContentRun.getBox().setContainingTextBox(this);

        // The canvas rotation, when set, is passed on to the run's box; otherwise the box is left
        // as it is.
        Float rotation = canvas().parameters().getRotation();
        if (rotation != null) {
            drawingContentRun.getBox().setRotation(rotation);
        }
    }

    /**
     * Copies the original's run into the new canvas's containing paragraph, keeping the original's
     * document part, and links the copied box to this instruction.
     */
    public PDFCanvasTextBox(@NotNull PDFCanvasTextBox original, @NotNull PDFCanvas canvas) throws ConverterException {
        this.canvas = canvas;

        drawingContentRun = original.drawingContentRun.copyRun(canvas.getContainingParagraph(), original.drawingContentRun.getDocumentPart());
        drawingContentRun.getBox().setContainingTextBox(this);
    }


    @Override
    @NotNull
    public PDFCanvas canvas() {
        return canvas;
    }

    @NotNull
    public PDFDrawingContentRun contentRun() {
        return drawingContentRun;
    }

    @NotNull
    public List<PDFTextLine> getTextLines() {
        List<PDFTextLine> textLines = new ArrayList<>();

        // Gathers the rendered lines of every paragraph in the run, in order; paragraphs without
        // formatted text add nothing, so the list is empty if none have any.
        for (PDFParagraph paragraph : contentRun().extractParagraphs()) {
            PDFFormattedText formattedText = paragraph.getFormattedText();
            if (formattedText != null) {
                textLines.addAll(paragraph.getFormattedText().getRenderedLines());
            }
        }

        return textLines;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        drawingContentRun.write(stream);
        // The canvas position is taken from the run only after the run has been written.
        canvas().setPosition(drawingContentRun.getPosition());
    }

    @Override
    @NotNull
    public PDFCanvasTextBox copyInstruction(PDFCanvas canvas) throws ConverterException {
        return new PDFCanvasTextBox(this, canvas);
    }
}
