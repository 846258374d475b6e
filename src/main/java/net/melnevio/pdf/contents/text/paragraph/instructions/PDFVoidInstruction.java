package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * The {@link PDFVoidInstruction} is a placeholder {@link PDFTextInstruction} which writes nothing into a PDF stream.
 */
public class PDFVoidInstruction extends PDFAbstractTextInstruction {

    /**
     * Creates a new {@link PDFVoidInstruction} without any parameters.
     */
    public PDFVoidInstruction() {
        super (new PDFParameterMap ());
    }

    /**
     * Copy-constructor.
     *
     * @param voidInstruction Another {@link PDFVoidInstruction} to copy
     */
    public PDFVoidInstruction (@NotNull PDFVoidInstruction voidInstruction) {
        // The copy gets its parameters from the source instruction.
        super (voidInstruction.parameters ());
    }

    @Override
    public @NotNull PDFVoidInstruction copy () {
        // Narrows the return type and declares no exception, because copying cannot fail here.
        return new PDFVoidInstruction (this);
    }

    /**
     * Writes nothing, so this instruction adds no content to the stream.
     */
    @Override
    public void write (@NotNull PDFStoryStream stream) throws ConverterException {
        // do nothing
    }

    @Override
    public String toString() {
        return "<void>";
    }

}
