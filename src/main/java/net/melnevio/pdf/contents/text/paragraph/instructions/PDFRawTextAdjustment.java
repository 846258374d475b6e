/*
 * Accumulates a layout width and a raw adjustment number side by side, so several instructions can
 * be folded into one entry whose width counts in line measurement while only the raw number
 * reaches the story stream. Both totals start at zero or at the given values and grow through
 * append. write emits the raw total as a PDFFloat, and determineWidth reports the width total
 * unless the instruction is hidden.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.primitives.PDFFloat;

import org.jetbrains.annotations.NotNull;

public class PDFRawTextAdjustment extends PDFAbstractTextInstruction {
    private float width;
    private float rawAdjustment;

    public PDFRawTextAdjustment() {
        this(0, 0);
    }

    public PDFRawTextAdjustment(float width, float rawAdjustment) {
        super(new PDFParameterMap());
        this.width = width;
        this.rawAdjustment = rawAdjustment;
    }

    public PDFRawTextAdjustment(@NotNull PDFRawTextAdjustment adjustment) {
        super(adjustment.parameters());
        width = adjustment.width;
        rawAdjustment = adjustment.rawAdjustment;
    }

    /**
     * Adds to both totals and returns this for chaining; for example, append(10, -500) then
     * append(5, -250) on a fresh instance leaves width 15 and rawAdjustment -750.
     */
    public @NotNull PDFRawTextAdjustment append(float width, float rawAdjustment) {
        this.width += width;
        this.rawAdjustment += rawAdjustment;
        return this;
    }

    public @NotNull PDFRawTextAdjustment append(@NotNull PDFTextInstruction instruction) throws ConverterException {
        return append(instruction.determineWidth(), instruction.toAdjustment());
    }

    @Override
    public float determineWidth() throws ConverterException {
        return isHidden() ? 0 : width;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(new PDFFloat(rawAdjustment));
    }

    @Override
    public @NotNull PDFTextInstruction copy() throws ConverterException {
        return new PDFRawTextAdjustment(this);
    }

    @Override
    public boolean isTextAdjustment() {
        return true;
    }

    @Override
    public String toString() {
        return "<rawAdjust>";
    }
}
