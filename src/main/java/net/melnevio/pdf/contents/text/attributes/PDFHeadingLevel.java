/*
 * Stores a paragraph heading level as an operation tied to the HEADING_LEVEL paragraph operator.
 * The level lives only in a field and is never added as an operand. copy and toString both read it
 * through getHeadingLevel.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;

/**
 * The PDF heading level of this paragraph.
 */
public class PDFHeadingLevel extends PDFOperation implements PDFParameter {
    private final int headingLevel;

    /**
     * Accepts any int, including zero and negative values; no range is enforced here.
     */
    public PDFHeadingLevel(int headingLevel) {
        this.headingLevel = headingLevel;
    }

    public int getHeadingLevel() {
        return this.headingLevel;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexParagraphParameter.HEADING_LEVEL;
    }

    @Override
    public @NotNull PDFHeadingLevel copy() throws ConverterException {
        return new PDFHeadingLevel(getHeadingLevel());
    }

    @Override
    public String toString() {
        // Prints the bare decimal level, so a level of 2 becomes 2.
        return String.valueOf(getHeadingLevel());
    }
}
