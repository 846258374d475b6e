/*
 * Cuts the text's whole string value at the boundaries reported by ICU's line BreakIterator. Each
 * slice is wrapped as a break opportunity, and the list is passed through separateTrailingSpaces.
 */
package net.melnevio.pdf.contents.text.paragraph.flow.linebreak;

import com.ibm.icu.text.BreakIterator;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * Subdivides {@link PDFText} according to unicode line break opportunities.
 */
public class PDFUnicodeBreakOpportunityRule extends PDFAbstractLineBreakRule {

    @Override
    public @NotNull List<PDFTextInstruction> apply(@NotNull PDFText text) {
        List<PDFTextBreakOpportunity> segments = new ArrayList<>();
        BreakIterator itr = BreakIterator.getLineInstance();
        String value = text.toString();
        itr.setText(value);
        int start = itr.first();
        // Each consecutive pair of boundaries becomes one slice through text.subdivide. For "ab
        // cd" the boundaries are 0, 3 and 5, giving "ab " and "cd".
        for (int end = itr.next(); end != BreakIterator.DONE; start = end, end = itr.next()) {
            segments.add(new PDFTextBreakOpportunity(text.subdivide(start, end)));
        }

        return separateTrailingSpaces(segments);
    }
}
