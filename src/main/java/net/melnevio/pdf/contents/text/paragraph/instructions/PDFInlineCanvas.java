package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * A text instruction to add a graphics object embedded in a text line (a canvas) to the text elements a
 * {@link net.melnevio.pdf.contents.text.PDFTextBox} is composed of.
 */
@SuppressWarnings("unused")
public class PDFInlineCanvas extends PDFAbstractTextInstruction {
    /**
     * Public and mutable. Copies refer to the same canvas object.
     */
    public PDFCanvas canvas;

    /**
     * Creates a {@link PDFInlineCanvas} from a {@link PDFCanvas} with the given parameter set.
     *
     * @param canvas the {@link PDFCanvas}
     * @param parameters the parameter set
     */
    public PDFInlineCanvas(@NotNull PDFCanvas canvas, @NotNull PDFParameterMap parameters) {
        super(parameters);
        this.canvas = canvas;
    }

    /**
     * Creates a {@link PDFInlineCanvas} as a copy of another.
     *
     * @param canvas the other {@link PDFInlineCanvas}
     */
    public PDFInlineCanvas(@NotNull PDFInlineCanvas canvas) {
        super(canvas.parameters());
        // Refers to the same canvas object, not a copy of it.
        this.canvas = canvas.getCanvas();
    }

    /**
     * Returns the {@link PDFCanvas} instance the {@link PDFInlineCanvas} is based on.
     *
     * @return the {@link PDFCanvas}
     */
    public PDFCanvas getCanvas() {
        return this.canvas;
    }

    /**
     * Returns the {@link PDFAnchor} instance the {@link PDFInlineCanvas}'s underlying {@link PDFCanvas} instance is
     * based on.
     *
     * @return the {@link PDFAnchor}
     */
    @NotNull
    public PDFAnchor getAnchor() {
        return getCanvas().getAnchor();
    }

    /**
     * Determines the actual width of an instruction from the canvas anchor's width.
     *
     * @return the instruction's width in points
     * @throws ConverterException if the determination of the width fails
     */
    @Override
    public float determineWidth() throws ConverterException {
        // Taken from the anchor rather than from font metrics.
        return getAnchor().getWidth();
    }

    /**
     * Determines the inline text element's height from the canvas anchor's height.
     *
     * @return the height
     * @throws ConverterException if the determination of the height fails
     */
    @Override
    public float determineHeight() throws ConverterException {
        // Taken from the anchor, so line height follows the canvas size.
        return getAnchor().getHeight();
    }

    /**
     * Writes the canvas to a PDF story stream.
     *
     * It's transformed into a PDF text adjustment when being written.
     *
     * @param stream the PDF story stream
     * @throws ConverterException if the writing fails
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // The canvas itself is not drawn here. Only a text adjustment equal to its width is
        // written, to leave room for it. A 24-point-wide canvas at a 12-point font writes -2000.
        stream.write(toAdjustment());
    }

    /**
     * Creates a copy of the {@link PDFInlineCanvas}.
     *
     * @return the copy
     * @throws ConverterException if the copying fails
     */
    @Override
    @NotNull
    public PDFTextInstruction copy() throws ConverterException {
        // The copy shares the same canvas and parameter map.
        return new PDFInlineCanvas(this);
    }

    /**
     * Textual (pseudo) representation of the {@link PDFInlineCanvas}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        return "<canvas>";
    }
}
