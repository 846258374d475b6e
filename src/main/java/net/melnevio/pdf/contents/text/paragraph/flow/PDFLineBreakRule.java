/*
 * Contract for turning a paragraph's text into the instruction list that line wrapping consumes.
 * Implementations may fail with ConverterException.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public interface PDFLineBreakRule {

    @NotNull List<PDFTextInstruction> apply(@NotNull final PDFText text) throws ConverterException;

}
