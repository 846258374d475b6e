/*
 * Pairs a character sequence with the offset where it starts inside its PDFText; length and
 * emptiness come from the content.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import org.jetbrains.annotations.NotNull;

public class PDFTextPart {
    private final @NotNull PDFCharacterSequence content;
    private final int offset;

    public PDFTextPart(int offset, @NotNull PDFCharacterSequence content) {
        this.offset = offset;
        this.content = content;
    }

    public int getOffset() {
        return this.offset;
    }

    public int length() {
        return getContent().length();
    }

    public boolean isEmpty() {
        return this.content.isEmpty();
    }

    /**
     * Half-open range check: with offset 2 and length 2, indices 2 and 3 are inside and 4 is not,
     * and an empty part contains no index.
     */
    public boolean isInBounds(int index) {
        return this.getOffset() <= index && this.getOffset() + length() > index;
    }

    public @NotNull PDFCharacterSequence getContent() {
        return this.content;
    }

    @Override
    public @NotNull String toString() {
        return getContent().toString();
    }
}
