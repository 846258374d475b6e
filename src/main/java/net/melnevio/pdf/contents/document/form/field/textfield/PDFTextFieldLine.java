package net.melnevio.pdf.contents.document.form.field.textfield;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text field line combines multiple {@link PDFTextFieldInstruction}s to a composite.<br>
 * It is used for a more efficient understanding and rendering of text.
 *
 */
public class PDFTextFieldLine implements Iterable<PDFTextFieldInstruction> {

    /**
     * List of the text instructions of this text field line
     */
    @NotNull
    private final List<PDFTextFieldInstruction> instructions = new ArrayList<>();

    /**
     * A representation of the used parameters by this text line
     */
    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();

    /**
     * The complete text of this line
     */
    @Nullable
    private PDFCharacterSequence sequence;

    /**
     * The offset of this text line
     */
    @Nullable
    private PlanarVector offset;

    /**
     * Adds an instruction to the line.<br>
     * Returns true if the character are added - false otherwise.
     *
     * @param instruction the instruction to be added
     * @return true if the instruction was added
     */
    public boolean append(@NotNull PDFTextFieldInstruction instruction) {
        // The first instruction fixes the line's offset. Every later one must lie on the same
        // baseline Y, compared by exact float equality.
        if (offset == null) {
            offset = instruction.getPosition().getBaseline().getPosition();
        } else if (offset.getY() != instruction.getPosition().getBaseline().getPosition().getY()) {
            // A rejected instruction leaves the line unchanged; the caller has to start a new line
            // for it.
            return false;
        }

        instructions.add(instruction);
        sequence = null;
        // Parameters of all accepted instructions are merged into the line's map, which text()
        // uses for the combined sequence.
        parameters.putAll(instruction.getContent().parameters());
        return true;
    }

    /**
     * @return the offset of the text line
     */
    @NotNull
    public PlanarVector detOffset() {
        // An empty line has no offset; a new default vector is created on each call and not
        // stored.
        return offset != null ? offset : new PlanarVector();
    }

    /**
     * @return the length of the text line
     */
    public float detWidth() throws ConverterException {
        // Adds 2 to the measured text width, e.g. measured 100 gives 102.
        return text().determineWidth() + 2;
    }

    /**
     * @return the height of the text line
     */
    public float detHeight() throws ConverterException {
        return text().determineHeight();
    }

    /**
     * @return the ascent of the text line
     */
    public float detAscent() throws ConverterException {
        return text().determineAscent();
    }

    /**
     * @return the descent of the text line
     */
    public float detDescent() throws ConverterException {
        return text().determineDescent();
    }

    /**
     * @return the bounds of the line
     */
    public PlanarRectangle detBounds() throws ConverterException {
        // The bounds start at the baseline offset of the first instruction.
        return new PlanarRectangle(detOffset(), detWidth(), detHeight());
    }

    /**
     * @return a list of all {@link PDFCharacterSequence}s contained by the line
     */
    @NotNull
    public List<PDFCharacterSequence> contents() {
        List<PDFCharacterSequence> contents = new ArrayList<>();
        for (PDFTextFieldInstruction instruction : this) {
            contents.add(instruction.getContent());
        }

        return contents;
    }

    /**
     * @return the used parameters of the line
     */
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    /**
     * @return an iterator for the instructions of this line
     */
    @Override
    @NotNull
    public Iterator<PDFTextFieldInstruction> iterator() {
        return instructions.iterator();
    }

    /**
     * @return the complete text string combining all instructions of this line
     */
    @NotNull
    public PDFCharacterSequence text() {
        // The text is cached on the first call and append resets it whenever an instruction is
        // added. The size, bounds and toString methods all go through
        // here.
        if (sequence != null) {
            return sequence;
        }

        PDFCharacterSequence sequence = new PDFCharacterSequence(parameters());
        boolean first = true;
        for (PDFCharacterSequence content : contents()) {
            // Instructions are joined by a single space, e.g. "ab" and "cd" give "ab cd". An empty
            // line gives an empty sequence.
            if (!first) {
                sequence.append(' ');
            }

            first = false;

            sequence.append(content.toString());
        }

        this.sequence = sequence;
        return sequence;
    }

    @Override
    public String toString() {
        return text().toString();
    }

}
