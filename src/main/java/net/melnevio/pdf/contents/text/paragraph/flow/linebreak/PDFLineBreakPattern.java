/*
 * Wraps a PDFPatternMatching predicate together with three flags: onCollision, onLineWrap and
 * removeMatch. PDFCustomizableOpportunityLineBreakRule reads only matches and isRemoveMatch.
 */
package net.melnevio.pdf.contents.text.paragraph.flow.linebreak;

import net.melnevio.pdf.contents.text.paragraph.flow.PDFPatternMatching;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLineBreakPattern {

    @NotNull
    private final PDFPatternMatching matching;
    private final boolean onCollision;
    private final boolean onLineWrap;
    private final boolean removeMatch;

    public PDFLineBreakPattern(@NotNull
                               PDFPatternMatching matching,
                               boolean onCollision, boolean onLineWrap, boolean removeMatch) {
        this.matching = matching;
        this.onCollision = onCollision;
        this.onLineWrap = onLineWrap;
        this.removeMatch = removeMatch;
    }

    /**
     * Default pattern: breaks on collision and on line wrap, and keeps the matched text in the
     * output.
     */
    public PDFLineBreakPattern(@NotNull PDFPatternMatching matching) {
        this(matching, true, true, false);
    }

    public boolean isOnCollision() {
        return onCollision;
    }

    public boolean isOnLineWrap() {
        return onLineWrap;
    }

    public boolean isRemoveMatch() {
        return removeMatch;
    }

    /**
     * Null never matches, so the predicate is only ever given a non-null string.
     */
    public boolean matches(@Nullable String value) {
        if (value == null) return false;
        return matching.matches(value);
    }

    /**
     * A character is tested as a one-character string, so one predicate serves both the character
     * check and the pending-text check.
     */
    public boolean matches(char value) {
        return matches(String.valueOf(value));
    }

}
