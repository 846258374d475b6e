/*
 * Walks a paragraph's text one character at a time and closes the current segment as soon as a
 * configured pattern matches either the newest character or the whole segment so far. The first
 * matching pattern copies its collision and line-end flags onto the closed segment. The segments
 * then go through the inherited trailing-space separation.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextPart;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFCustomizableOpportunityLineBreakRule extends PDFAbstractLineBreakRule {


    @NotNull
    private final List<PDFLineBreakPattern> opportunities = new ArrayList<>();


    public PDFCustomizableOpportunityLineBreakRule(PDFLineBreakPattern @NotNull [] opportunities){
        this.opportunities.addAll(Arrays.asList(opportunities));
    }


    @Override
    public @NotNull List<PDFTextInstruction> apply(@NotNull PDFText text) {
        List<PDFTextBreakOpportunity> segments = new ArrayList<>();
        // current is created lazily, so text that ends right after a match leaves no empty segment
        // behind.
        PDFTextBreakOpportunity current = null;
        StringBuilder currentValue = new StringBuilder();
        for (PDFTextPart characterSequence : text) {
            for (char character : characterSequence.getContent().toCharArray()) {
                if (current == null)
                    current = new PDFTextBreakOpportunity();
                currentValue.append(character);
                // Each character keeps the parameters of the part it came from, so one segment can
                // span parts with different formatting.
                current.append(character, characterSequence.getContent().parameters());
                // Patterns are tried in list order and the first match wins. With a whitespace
                // pattern, "ab c" yields the flagged segment "ab " and the leftover "c".
                for (PDFLineBreakPattern pattern : opportunities) {
                    if (pattern.matches(character) || pattern.matches(currentValue.toString())) {
                        current.setWrapOnCollision(pattern.isOnCollision());
                        current.setWrapOnLineEnd(pattern.isOnLineWrap());
                        segments.add(current);
                        current = null;
                        currentValue = new StringBuilder();
                        break;
                    }
                }
            }
        }
        // Characters after the last match form a final segment whose flags were set by no pattern.
        if (current != null)
            segments.add(current);
        return separateTrailingSpaces(segments);
    }
}
