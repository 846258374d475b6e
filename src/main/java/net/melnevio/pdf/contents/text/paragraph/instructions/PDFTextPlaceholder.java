package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * The {@link PDFTextPlaceholder} class defines an instruction that may be used as a placeholder for others. Placeholder
 * instructions can determine their widths, but are written into a PDF stream as adjustments only.
 */
public class PDFTextPlaceholder extends PDFAbstractTextInstruction {

    /** The placeholder's width */
    private float width;

    /**
     * Default constructor.
     */
    public PDFTextPlaceholder () {
        // Zero width and an empty parameter map, so the placeholder takes no space until widths
        // are appended.
        this (0, new PDFParameterMap ());
    }

    /**
     * Creates a new placeholder instruction that will take up as much space as the {@code content} would.
     *
     * @param content Some {@link PDFCharacterSequence}
     * @throws ConverterException When the content's width cannot be determined
     */
    public PDFTextPlaceholder (@NotNull PDFCharacterSequence content) throws ConverterException {
        // The content's width is read once, here. Later changes to the content do not change this
        // placeholder.
        this (content.determineWidth(), content.parameters());
    }

    /**
     * Creates a new placeholder instruction with given width.
     *
     * @param width The width of the placeholder
     * @param parameterMap The {@link PDFTextInstruction}'s parameters
     */
    public PDFTextPlaceholder (float width, @NotNull PDFParameterMap parameterMap) {
        super (parameterMap);
        this.width = width;
    }

    /**
     * Copy constructor.
     *
     * @param adjustment Another {@link PDFTextPlaceholder} to copy
     */
    public PDFTextPlaceholder (@NotNull PDFTextPlaceholder adjustment) {
        super (adjustment.parameters ());
        // Copies the stored width rather than determineWidth(), so a hidden source still gives the
        // copy its full width.
        this.width = adjustment.width;
    }

    /**
     * Appends another {@code width} to this instruction.
     *
     * @param width A width
     * @return {@code this} for further processing
     */
    public @NotNull PDFTextPlaceholder append (float width) {
        // Widths add up, and a negative width shrinks the placeholder.
        this.width += width;
        return this;
    }

    /**
     * Appends the widths of the given {@code instruction} to this instruction.
     *
     * @param instruction A {@link PDFTextInstruction}
     * @return {@code this} for further processing
     *
     * @throws ConverterException When the instruction's width cannot be determined
     */
    public @NotNull PDFTextPlaceholder append (@NotNull PDFTextInstruction instruction) throws ConverterException {
        // Adds the instruction's width as it is at call time. Later changes to that instruction
        // are not followed.
        return append (instruction.determineWidth());
    }

    @Override
    public float determineWidth() throws ConverterException {
        // A hidden placeholder counts as zero wide. The stored width is kept, so the copy
        // constructor still sees it.
        return this.isHidden() ? 0 : this.width;
    }

    @Override
    public void write (@NotNull PDFStoryStream stream) throws ConverterException {
        // Only an adjustment of the placeholder's width reaches the stream, never glyphs. It moves
        // the text position without drawing anything.
        stream.write (this.toAdjustment());
    }

    @Override
    public @NotNull PDFTextInstruction copy() throws ConverterException {
        return new PDFTextPlaceholder (this);
    }

    @Override
    public String toString () {
        return "<placeholder>";
    }

}
