/*
 * Sets up the customizable rule with two patterns: one breaks after whitespace and one breaks
 * after a hyphen. Both patterns allow wrapping on collision and at line end.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PDFWordLikeAsciiLineBreakRule extends PDFCustomizableOpportunityLineBreakRule {

    private static final PDFLineBreakPattern @NotNull [] OPPORTUNITIES = new PDFLineBreakPattern[]{
            new PDFLineBreakPattern(
                    (String s) -> {
                        // Matches only when every character is whitespace, so a whole segment such
                        // as "a " fails here while its last character alone matches.
                        for (char c : s.toCharArray())
                            if (!Character.isWhitespace(c))
                                return false;
                        return true;
                    }
            ),
            new PDFLineBreakPattern(
                    (String s) -> Pattern.compile("-").matcher(s).matches()
            )
    };

    public PDFWordLikeAsciiLineBreakRule(){
        super(OPPORTUNITIES);
    }

}
