package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * A text instruction to create a line carriage return at its location in a sequence of {@link PDFTextInstruction}
 * elements.
 * <p>
 * The instruction does not create a visible element.
 */
public class PDFLineCarriageReturn extends PDFAbstractTextInstruction {
    /**
     * Creates an empty {@link PDFLineCarriageReturn} with the given parameter set.
     *
     * @param parameters the parameter set
     */
    public PDFLineCarriageReturn(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    /**
     * Creates a {@link PDFLineCarriageReturn} as a copy of another.
     *
     * @param lineBreak the other {@link PDFLineCarriageReturn}
     */
    public PDFLineCarriageReturn(@NotNull PDFLineCarriageReturn lineBreak) {
        // Shares the parameter map. The hidden flag starts false again, and there is no other
        // state.
        super(lineBreak.parameters());
    }

    /**
     * Creates a copy of the line carriage return.
     *
     * @return the copy
     */
    @Override
    @NotNull
    public PDFLineCarriageReturn copy() {
        // Returns the narrower type, so callers keep a PDFLineCarriageReturn without casting.
        return new PDFLineCarriageReturn(this);
    }

    /**
     * Empty implementation of {@link Writable#write(Stream)} since
     * {@link PDFLineCarriageReturn} doesn't generate any visible content.
     *
     * @param stream the PDF story stream
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {}

    /**
     * Textual (pseudo) representation of the {@link PDFLineCarriageReturn}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        // A readable marker only. The carriage return writes nothing to the stream.
        return "<cr>";
    }
}
