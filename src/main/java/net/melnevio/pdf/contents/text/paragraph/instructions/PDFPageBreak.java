/*
 * Text instruction that holds only a parameter map and produces no output: copy() builds a new
 * instance over the same parameters, write() leaves the story stream untouched, and toString()
 * shows it as a page break marker.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFPageBreak extends PDFAbstractTextInstruction {
    public PDFPageBreak(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    @Override
    public @NotNull PDFTextInstruction copy() throws ConverterException {
        return new PDFPageBreak(parameters());
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {}

    @Override
    public String toString() {
        return "<br page>";
    }
}
