/*
 * Declares a line break rule that turns one piece of text into a list of text instructions; it may
 * fail with ConverterException.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public interface PDFLineFormatRule extends PDFLineBreakRule {

    @NotNull List<PDFTextInstruction> apply(@NotNull PDFText text) throws ConverterException;

}
