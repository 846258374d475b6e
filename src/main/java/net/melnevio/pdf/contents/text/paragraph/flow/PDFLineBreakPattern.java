/*
 * Pairs a string predicate with two flags that say whether a matching break may wrap on collision
 * and at line end. The one-argument constructor sets both flags to true.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFLineBreakPattern {

    @NotNull
    private final PDFPatternMatching matching;
    private final boolean onCollision;
    private final boolean onLineWrap;


    public PDFLineBreakPattern(@NotNull PDFPatternMatching matching, boolean onCollision, boolean onLineWrap){
        this.matching = matching;
        this.onCollision = onCollision;
        this.onLineWrap = onLineWrap;
    }

    public PDFLineBreakPattern(@NotNull PDFPatternMatching matching){
        this(matching, true, true);
    }


    public boolean isOnCollision() {
        return onCollision;
    }

    public boolean isOnLineWrap() {
        return onLineWrap;
    }


    /**
     * A null value never matches and never reaches the predicate. The char overload turns its
     * character into a one-character string and goes through here.
     */
    public boolean matches(@Nullable String value) {
        if (value == null)
            return false;
        return matching.matches(value);
    }

    public boolean matches(char value) {
        return matches(String.valueOf(value));
    }

}
