package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * A text instruction to create a line break at its location in a sequence of {@link PDFTextInstruction} elements.
 * <p>
 * The instruction does not create a visible element.
 */
public class PDFLineBreak extends PDFAbstractTextInstruction {
    /**
     * Creates an empty {@link PDFLineBreak} with the given parameter set.
     *
     * @param parameters the parameter set
     */
    public PDFLineBreak(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    /**
     * Creates a {@link PDFLineBreak} as a copy of another.
     *
     * @param lineBreak the other {@link PDFLineBreak}
     */
    public PDFLineBreak(@NotNull PDFLineBreak lineBreak) {
        // Shares the parameter map. The hidden flag starts false again, and there is no other
        // state.
        super(lineBreak.parameters());
    }

    /**
     * Creates a copy of the line break.
     *
     * @return the copy
     */
    @Override
    @NotNull
    public PDFLineBreak copy() {
        // Returns the narrower type, so callers keep a PDFLineBreak without casting.
        return new PDFLineBreak(this);
    }

    /**
     * Empty implementation of {@link net.melnevio.base.syntax.sequences.streams.Writable#write(Stream)} since
     * {@link PDFLineBreak} doesn't generate any visible content.
     *
     * @param stream the PDF story stream
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {}

    /**
     * Textual (pseudo) representation of the {@link PDFLineBreak}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        // A readable marker only. The break writes nothing to the stream.
        return "<br ln>";
    }
}
