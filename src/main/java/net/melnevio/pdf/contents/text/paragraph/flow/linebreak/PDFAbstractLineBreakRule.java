/*
 * Base for line break rules. Subclasses cut text into break opportunities and pass them to
 * separateTrailingSpaces, which returns a flat instruction list in text order. In that list each
 * opportunity is followed by the spaces that were trimmed from its end, so spaces end up as
 * instructions of their own.
 */
package net.melnevio.pdf.contents.text.paragraph.flow.linebreak;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineFormatRule;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public abstract class PDFAbstractLineBreakRule implements PDFLineFormatRule {

    /**
     * For multiple {@link PDFTextBreakOpportunity}s, splits off the trailing spaces and
     * produces {@link PDFTextInstruction}s with each non-empty opportunity followed by its trailing spaces.
     */
    protected List<PDFTextInstruction> separateTrailingSpaces(
            @NotNull List<PDFTextBreakOpportunity> breakOpportunities) {
        List<PDFTextInstruction> instructions = new ArrayList<>();
        for (PDFTextBreakOpportunity breakOpportunity : breakOpportunities) {
            // The trim happens before the emptiness check. An opportunity made only of spaces is
            // therefore not added, but its spaces still are.
            List<PDFCharacterSequence> trailingSpaces = breakOpportunity.trimTrailingSpaces();
            if (!breakOpportunity.isEmpty()) instructions.add(breakOpportunity);
            if (!trailingSpaces.isEmpty()) {
                instructions.addAll(trailingSpaces);
            }
        }

        return instructions;
    }

}
