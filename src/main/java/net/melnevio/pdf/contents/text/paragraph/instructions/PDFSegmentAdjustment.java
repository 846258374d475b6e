/*
 * Text adjustment whose width is derived from the gap between two positions, gapOffset and
 * gapTerminus, rather than given directly. The setters only store the positions, and the inherited
 * width changes only when updateWidth is called. It reports itself as a segment adjustment and not
 * a text adjustment, though as a PDFTextAdjustment subclass it still counts as an adjustment in
 * PDFTextInstructionBuffer.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

public class PDFSegmentAdjustment extends PDFTextAdjustment {
    private float gapOffset;
    private float gapTerminus;

    public PDFSegmentAdjustment(float value, @NotNull PDFParameterMap parameters, float gapOffset, float gapTerminus) {
        super(value, parameters);
        this.gapOffset = gapOffset;
        this.gapTerminus = gapTerminus;
    }

    public PDFSegmentAdjustment(@NotNull PDFSegmentAdjustment adjustment) throws ConverterException {
        super(adjustment);
        this.gapOffset = adjustment.getGapOffset();
        this.gapTerminus = adjustment.getGapTerminus();
    }

    public void setGapOffset(float gapOffset) {
        this.gapOffset = gapOffset;
    }

    public float getGapOffset() {
        return this.gapOffset;
    }

    public void setGapTerminus(float gapTerminus) {
        this.gapTerminus = gapTerminus;
    }

    public float getGapTerminus() {
        return this.gapTerminus;
    }

    /**
     * Sets the width to terminus minus offset, so offset 12.5 and terminus 40 give 27.5, and a
     * terminus before the offset gives a negative width.
     */
    public void updateWidth() {
        super.updateWidth(getGapTerminus() - getGapOffset());
    }

    @Override
    public boolean isTextAdjustment() {
        return false;
    }

    @Override
    public boolean isSegmentAdjustment() {
        return true;
    }

    @Override
    public @NotNull PDFSegmentAdjustment copy() throws ConverterException {
        return new PDFSegmentAdjustment(this);
    }

    @Override
    public String toString() {
        return "<segAdjust>";
    }
}
