/*
 * Holds a character-spacing value for text as an operation tied to the CHAR_SPACING text-format
 * operator. The constructor adds the value as a single float operand tagged with the
 * CHARACTER_SPACING string. It also keeps the value in a field, which copy, equals and toString
 * read instead of the operand.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * character spacing.
 */
public class PDFCharacterSpacing extends PDFOperation implements PDFParameter {
    @NotNull
    private static final String CHARACTER_SPACING = "character spacing";

    /**
     * Mirror of the operand value. equals compares it with ==, so 0.0 matches -0.0, while NaN
     * never equals anything, not even itself.
     */
    private final float characterSpacing;

    public PDFCharacterSpacing(float characterSpacing) {
        addOperand(new PDFFloatOperand(CHARACTER_SPACING, characterSpacing));
        this.characterSpacing = characterSpacing;
    }

    public float getCharacterSpacing() {
        return this.characterSpacing;
    }

    @Override
    public @NotNull PDFCharacterSpacing copy() throws ConverterException {
        // Going back through the constructor gives the copy its own freshly built operand rather
        // than sharing the original's.
        return new PDFCharacterSpacing(characterSpacing);
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFTextFormatOperator.CHAR_SPACING;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFCharacterSpacing other) {
            return this.characterSpacing == other.characterSpacing;
        }
        return false;
    }

    @Override
    public @NotNull String toString() {
        // Appends an f suffix, so 0.5 prints as 0.5f and 2 prints as 2.0f.
        return characterSpacing + "f";
    }
}
