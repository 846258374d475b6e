package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * A line justification is represented as a text adjustment value that is converted into space or a changed letter
 * gap while writing.
 * <p>
 * This class exists as an independent concept during line creation since line justification can only determined
 * for the finished lines of a {@link net.melnevio.pdf.contents.text.PDFTextBox} box as opposed to characters or words.
 * As a consequence, {@link PDFLineJustification} is a separate type of {@link PDFTextInstruction} after inserting
 * the respective adjustment elements in their final position in the sequence of other instructions
 */
public class PDFLineJustification extends PDFTextAdjustment {
    /**
     * Creates a {@link PDFLineJustification} with a specific adjustment value at a specific position
     * in a line.
     *
     * @param value the adjustment value
     * @param parameters the parameter set
     */
    public PDFLineJustification(float value, @NotNull PDFParameterMap parameters) {
        // The value is stored and interpreted by PDFTextAdjustment.
        super(value, parameters);
    }

    /**
     * Creates a {@link PDFLineJustification} as a copy of a {@link PDFTextAdjustment}.
     *
     * @param adjustment the {@link PDFTextAdjustment}
     */
    public PDFLineJustification(@NotNull PDFTextAdjustment adjustment) throws ConverterException {
        // Goes through the PDFTextAdjustment copy constructor, so any adjustment can be turned
        // into a line justification.
        super(adjustment);
    }

    /**
     * Updates the line justification's width to the specified value.
     *
     * @param width the updated width to consider during justification
     */
    @Override
    public void updateWidth(float width) {
        // Delegates unchanged; the override adds no behaviour of its own.
        super.updateWidth(width);
    }

    /**
     * Creates a copy of the {@link PDFLineJustification}.
     *
     * @return the copy
     */
    @Override
    @NotNull
    public PDFLineJustification copy() throws ConverterException {
        // Returns the narrower type, so a copy is still a PDFLineJustification.
        return new PDFLineJustification(this);
    }

    /**
     * Textual (pseudo) representation of the {@link PDFLineJustification}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        // A readable marker in place of the base adjustment's text.
        return "<just>";
    }
}
