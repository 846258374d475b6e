package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * A text instruction to create a column break at its location in a sequence of {@link PDFTextInstruction} elements.
 * <p>
 * The instruction does not create a visible element.
 */
public class PDFColumnBreak extends PDFAbstractTextInstruction {
    /**
     * Creates an empty {@link PDFColumnBreak} with the given parameter set.
     *
     * @param parameters the parameter set
     */
    public PDFColumnBreak(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    /**
     * Creates a {@link PDFColumnBreak} as a copy of another.
     *
     * @param original the other {@link PDFColumnBreak}
     */
    public PDFColumnBreak(@NotNull PDFColumnBreak original) {
        // Shares the original's parameter map; the hidden flag starts false again.
        this(original.parameters());
    }

    /**
     * Creates a copy of the column break.
     *
     * @return the copy
     */
    @NotNull
    @Override
    public PDFTextInstruction copy() throws ConverterException {
        // The copy has no state besides the shared parameters and the reset hidden flag.
        return new PDFColumnBreak(this);
    }

    /**
     * Empty implementation of {@link net.melnevio.base.syntax.sequences.streams.Writable#write(Stream)} since
     * {@link PDFColumnBreak} doesn't generate any visible content.
     *
     * @param stream the PDF story stream
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {}

    /**
     * Textual (pseudo) representation of the {@link PDFColumnBreak}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        // A readable marker only. The break writes nothing to the stream.
        return "<br col>";
    }
}
