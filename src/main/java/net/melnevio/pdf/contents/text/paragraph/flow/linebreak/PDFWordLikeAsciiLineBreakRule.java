/*
 * Sets up the customizable rule with three patterns, tried in order: text made only of whitespace,
 * a lone hyphen, and a lone soft hyphen. The hyphen stays at the end of its segment.
 */
package net.melnevio.pdf.contents.text.paragraph.flow.linebreak;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Basic rule which matches whitespaces, hyphens and soft hyphens; soft hyphens are removed.
 */
public class PDFWordLikeAsciiLineBreakRule extends PDFCustomizableOpportunityLineBreakRule {

    /**
     * matches() requires the whole string to equal the single character. So '-' matches as a
     * character, while the pending value "a-" does not.
     */
    private static final PDFLineBreakPattern @NotNull [] OPPORTUNITIES = {
            new PDFLineBreakPattern(s -> {
                for (char c : s.toCharArray()) {
                    if (!Character.isWhitespace(c)) return false;
                }
                return true;
            }),
            new PDFLineBreakPattern(s -> Pattern.compile("-").matcher(s).matches()),
            new PDFLineBreakPattern(s -> Pattern.compile("\u00AD").matcher(s).matches(), true,
                    true, true)
    };


    public PDFWordLikeAsciiLineBreakRule() {
        super(OPPORTUNITIES);
    }

}
