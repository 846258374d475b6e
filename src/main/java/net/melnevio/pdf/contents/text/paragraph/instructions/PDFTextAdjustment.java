/*
 * Text instruction carrying a single numeric width that counts in line measurement unless the
 * instruction is hidden, and that is output through toAdjustment() on both the story stream and
 * the discontinuous stream. Subclasses change the stored width through updateWidth, and copies are
 * built from the source's parameters and reported width.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

public class PDFTextAdjustment extends PDFAbstractTextInstruction implements DiscontinuousWritable<PDFDiscontinuousStream> {
    /**
     * Width in the units determineWidth reports; hiding the instruction makes it measure 0 without
     * changing this stored value.
     */
    private float value;

    public PDFTextAdjustment(float value, @NotNull PDFParameterMap parameters) {
        super(parameters);
        this.value = value;
    }

    public PDFTextAdjustment(@NotNull PDFTextAdjustment adjustment) throws ConverterException {
        super(adjustment.parameters());
        this.value = adjustment.determineWidth();
    }

    protected void updateWidth(float value) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }

    @Override
    public float determineWidth() throws ConverterException {
        return isHidden() ? 0 : this.value;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(toAdjustment());
    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        stream.write(toAdjustment());
    }

    @Override
    public @NotNull PDFTextAdjustment copy() throws ConverterException {
        return new PDFTextAdjustment(this);
    }

    /**
     * Subclasses may override this, as PDFSegmentAdjustment does by answering false, while
     * PDFTextInstructionBuffer still treats any instance as an adjustment by its type.
     */
    @Override
    public boolean isTextAdjustment() {
        return true;
    }

    @Override
    public String toString() {
        return "<adjust>";
    }
}
