package net.melnevio.pdf.contents.document.form.field.textfield;

import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;

import org.jetbrains.annotations.NotNull;

/**
 * Text field instructions are part of the syntax representation of text fields.<br>
 * It contains the text and the position of the instruction, i.e. a cell of the text field.
 *
 */
public class PDFTextFieldInstruction {

    /**
     * text value of the instruction
     */
    @NotNull
    private final PDFCharacterSequence content;

    /**
     * position of the instruction
     */
    @NotNull
    private final PlanarRectangle position;

    /**
     * creates a new default text instruction
     */
    public PDFTextFieldInstruction(@NotNull PDFCharacterSequence content,
                                   @NotNull PlanarRectangle position) {
        // Both references are stored as passed, so the instruction shares the sequence and
        // rectangle objects with the caller.
        this.content = content;
        this.position = position;
    }

    /**
     * @return text value of the instruction
     */
    @NotNull
    public PDFCharacterSequence getContent() {
        // Returns the stored sequence itself, so changes made through it show up in this
        // instruction.
        return content;
    }

    /**
     * @return position of the instruction
     */
    @NotNull
    public PlanarRectangle getPosition() {
        return position;
    }

}
