/*
 * Fixed-width text instruction: it measures as its stored value, or 0 when hidden, and is written
 * to the story stream through toAdjustment().
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

public class PDFTextIndentation extends PDFAbstractTextInstruction {
    private float value = 0;

    /**
     * Unlike the copy constructor, this one takes no parameters, so a new indentation starts with
     * an empty map.
     */
    public PDFTextIndentation(float value) {
        super(new PDFParameterMap());
        this.value = value;
    }

    public PDFTextIndentation(@NotNull PDFTextIndentation indentation) {
        super(indentation.parameters());
        this.value = indentation.determineWidth();
    }

    @Override
    public float determineWidth() {
        return isHidden() ? 0 : this.value;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(toAdjustment());
    }

    @Override
    public @NotNull PDFTextIndentation copy() {
        return new PDFTextIndentation(this);
    }

    @Override
    public String toString() {
        return "<indentation>";
    }
}
