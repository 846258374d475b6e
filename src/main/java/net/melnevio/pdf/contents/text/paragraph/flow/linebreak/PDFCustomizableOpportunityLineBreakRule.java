/*
 * Splits text into break opportunities by testing configured patterns at every character of every
 * text part. A break is found when a pattern matches either the current character or the whole
 * pending text since the last break. At a break, the current segment is closed and a new one
 * begins. The open segment carries over from one text part to the next, so parts with no break in
 * between join one opportunity. The finished segments go through separateTrailingSpaces. For
 * example, with a whitespace pattern, "ab cd" gives "ab " and "cd", and the trailing space is then
 * split off "ab ".
 */
package net.melnevio.pdf.contents.text.paragraph.flow.linebreak;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFNumberingLabel;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextPart;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * Determines break opportunities with patterns. Should several patterns match at the same
 * position, the first one is preferred.
 */
public class PDFCustomizableOpportunityLineBreakRule extends PDFAbstractLineBreakRule {

    /**
     * Patterns in the order given to the constructor; each character is tested against them in
     * this order.
     */
    @NotNull
    private final List<PDFLineBreakPattern> opportunities = new ArrayList<>();

    public PDFCustomizableOpportunityLineBreakRule(PDFLineBreakPattern @NotNull [] opportunities) {
        this.opportunities.addAll(Arrays.asList(opportunities));
    }

    /**
     * Subdivides {@link PDFText} into separate breakable slices.
     */
    @Override
    public @NotNull List<PDFTextInstruction> apply(@NotNull PDFText text) {
        List<PDFTextBreakOpportunity> segments = new ArrayList<>();
        // Declared outside the part loop, so text from consecutive parts accumulates here until a
        // break occurs.
        PDFTextBreakOpportunity currentSegment = new PDFTextBreakOpportunity();
        for (PDFTextPart textPart : text) {
            PDFCharacterSequence content = textPart.getContent();
            String str = content.toString();
            boolean numberingLabel = content instanceof PDFNumberingLabel;
            boolean listElementMarker = numberingLabel && ((PDFNumberingLabel) content).isListElementMarker();
            PDFParameterMap parameters = content.parameters();

            // Start of the pending text within the current part; it resets to 0 for each part.
            int lastBreakPosition = 0;
            for (int i = 0; i < str.length(); i++) {
                char currentChar = str.charAt(i);

                boolean foundBreak = false;
                for (PDFLineBreakPattern pattern : opportunities) {
                    boolean matchesCharacter = pattern.matches(currentChar);
                    // The pending text runs from lastBreakPosition through i inclusive, so it is
                    // never empty.
                    boolean matchesValue = pattern.matches(str.substring(lastBreakPosition, i + 1));

                    if (matchesCharacter || matchesValue) {
                        // Text before a matching character goes into the current segment first;
                        // a match of the pending value is appended (or removed) as a whole below.
                        if (matchesCharacter && i > lastBreakPosition) {
                            String segment = str.substring(lastBreakPosition, i);
                            currentSegment.append(segment, numberingLabel, listElementMarker,
                                    parameters);
                        }

                        // With removeMatch, a character match drops only that character, while a
                        // value match drops the whole pending text.
                        if (!pattern.isRemoveMatch()) {
                            if (matchesCharacter) {
                                currentSegment.append(String.valueOf(currentChar), numberingLabel,
                                        listElementMarker,
                                        parameters);
                            } else {
                                currentSegment.append(str.substring(lastBreakPosition, i + 1),
                                        numberingLabel, listElementMarker,
                                        parameters);
                            }
                        }

                        // Closes the segment only if it has content; otherwise, such as a removed
                        // match with nothing before it, the same empty segment is reused.
                        if (!currentSegment.isEmpty()) {
                            segments.add(currentSegment);
                            currentSegment = new PDFTextBreakOpportunity();
                        }
                        lastBreakPosition = i + 1;
                        foundBreak = true;
                        break;
                    }
                }

                // Text after the last break in a part is added once, at its final character, but
                // only if that character did not itself cause a break. An empty part adds nothing.
                if (!foundBreak && i == str.length() - 1 && lastBreakPosition <= i) {
                    String segment = str.substring(lastBreakPosition, i + 1);
                    if (!segment.isEmpty()) {
                        currentSegment.append(segment, numberingLabel, listElementMarker,
                                parameters);
                    }
                }
            }

        }

        // Keeps the text after the last break in the final part, which no match has closed.
        if (!currentSegment.isEmpty()) {
            segments.add(currentSegment);
        }
        return separateTrailingSpaces(segments);
    }
}
