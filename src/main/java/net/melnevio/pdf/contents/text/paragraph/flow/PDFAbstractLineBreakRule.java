/*
 * Splits each break opportunity that a subclass has produced from its trailing spaces, so those
 * spaces become instructions of their own. Line wrapping can then deal with the spaces apart from
 * the text before them.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public abstract class PDFAbstractLineBreakRule implements PDFLineBreakRule {


    protected List<PDFTextInstruction> separateTrailingSpaces(@NotNull List<PDFTextBreakOpportunity> breakOpportunities){
        List<PDFTextInstruction> instructions = new ArrayList<>();
        for (PDFTextBreakOpportunity breakOpportunity : breakOpportunities) {
            // The trailing spaces are taken from the opportunity before the emptiness check, so an
            // opportunity that held only spaces is left out. Its spaces are still added, right
            // after where it would have stood, which keeps the text order.
            List<PDFCharacterSequence> trailingSpaces = breakOpportunity.trimTrailingSpaces();
            if (!breakOpportunity.isEmpty())
                instructions.add(breakOpportunity);
            if (!trailingSpaces.isEmpty())
                instructions.addAll(trailingSpaces);
        }
        return instructions;
    }


}
