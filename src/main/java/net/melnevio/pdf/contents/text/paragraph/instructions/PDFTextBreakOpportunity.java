/*
 * Run of text that carries two switches, both on by default, for whether a wrap applies at a line
 * end and on a collision. trimTrailingSpaces strips trailing whitespace off the run and returns it
 * as one-character sequences in reading order.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PDFTextBreakOpportunity extends PDFText {
    private boolean applyOnLineEnd = true;
    private boolean applyOnCollision = true;

    public PDFTextBreakOpportunity() {}

    public PDFTextBreakOpportunity(@NotNull PDFText text) {
        super(text);
    }

    public @NotNull PDFTextBreakOpportunity setWrapOnLineEnd(boolean applyOnLineEnd) {
        this.applyOnLineEnd = applyOnLineEnd;
        return this;
    }

    @Override
    public boolean isWrapOnLineEnd() {
        return this.applyOnLineEnd;
    }

    public @NotNull PDFTextBreakOpportunity setWrapOnCollision(boolean applyOnCollision) {
        this.applyOnCollision = applyOnCollision;
        return this;
    }

    @Override
    public boolean isWrapOnCollision() {
        return this.applyOnCollision;
    }

    /**
     * Works back from the last part, collecting each trailing whitespace character with its part's
     * parameters, and stops at the first part whose trimTrailing() result is non-empty; emptied
     * parts are then removed. For parts "a " and "  ", three spaces come back, ordered as in the
     * text after the reverse.
     */
    public @NotNull List<PDFCharacterSequence> trimTrailingSpaces() {
        List<PDFCharacterSequence> trimmed = new ArrayList<>();

        List<PDFTextPart> subSegments = getSubSegments();
        for (int i = subSegments.size() - 1; i >= 0; i--) {
            PDFTextPart current = subSegments.get(i);
            PDFCharacterSequence characterSequence = current.getContent();
            char[] characters = characterSequence.toCharArray();

            for (int j = characters.length - 1; j >= 0; j--) {
                char currentChar = characters[j];
                if (Character.isWhitespace(currentChar)) {
                    trimmed.add(new PDFCharacterSequence(characterSequence.parameters()).append(currentChar));
                } else {
                    break;
                }
            }
            if (!characterSequence.trimTrailing().isEmpty()) {
                break;
            }
        }
        trimEmptyParts();

        Collections.reverse(trimmed);
        return trimmed;
    }

    @Override
    public @NotNull PDFTextBreakOpportunity copy() {
        return new PDFTextBreakOpportunity(this);
    }
}
