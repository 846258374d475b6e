package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * Base for text instructions. It holds a replaceable parameter set and a hidden flag that
 * subclasses check before measuring width.
 */
public abstract class PDFAbstractTextInstruction implements PDFTextInstruction {
    @NotNull
    private PDFParameterMap parameters;
    private boolean hidden = false;

    public PDFAbstractTextInstruction(@NotNull PDFParameterMap parameters) {
        this.parameters = parameters;
    }

    /**
     * Converts the instruction's width to the text adjustment value to create an equivalent instruction.
     *
     * @return the text adjustment value
     * @throws ConverterException if the determination of the font, the font size or the width fails
     */
    @Override
    public float toAdjustment() throws ConverterException {
        // The width is expressed in thousandths of the font size and negated. For example, width 6
        // at size 12 gives 6 / 12 * -1000 = -500. A size of 0 makes the float division infinite or
        // NaN.
        return determineWidth() / determineFont().getSize() * -1000f;
    }

    @Override
    @NotNull
    public PDFParameterMap parameters() {
        return this.parameters;
    }

    @Override
    public void setParameters(@NotNull PDFParameterMap parameters) {
        this.parameters = parameters;
    }

    /**
     * Determines the font and size that applies to the instruction given its current parameter set.
     *
     * @return the font and size
     * @throws ConverterException if the resulting font and size are invalid
     */
    @Override
    @NotNull
    public PDFFormattedFont determineFont() throws ConverterException {
        // Only textual instructions pass their own text to the font lookup; all others pass null.
        var font = parameters().getFormattedFont(isTextual() ? this.toString() : null, true);
        // Falls back to the default font and size when none resolves, so callers never get null.
        return font == null ?  PDFFont.FALLBACK_FONT_AND_SIZE : font;
    }

    /**
     * Returns whether or not the instruction is hidden
     * (in which case it's considered zero-width and will not be written).
     *
     * @return the hidden status
     */
    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Sets the hidden status for the instruction.
     *
     * @param hide the hidden status
     */
    @Override
    public void hide(boolean hide) {
        this.hidden = hide;
    }
}
