/*
 * Cuts text at the line-break boundaries found by ICU's Unicode line BreakIterator. Each span
 * between consecutive boundaries becomes one break opportunity before trailing spaces are
 * separated.
 */
package net.melnevio.pdf.contents.text.paragraph.flow;

import com.ibm.icu.text.BreakIterator;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFUnicodeBreakOpportunityRule extends PDFAbstractLineBreakRule {

    @Override
    public @NotNull List<PDFTextInstruction> apply(@NotNull PDFText text) {
        List<PDFTextBreakOpportunity> segments = new ArrayList<>();
        BreakIterator itr = BreakIterator.getLineInstance();
        String value = text.toString();
        itr.setText(value);
        int start = itr.first();
        // first() gives 0 and next() gives each later boundary until DONE. For "ab cd" the spans
        // are [0,3) "ab " and [3,5) "cd".
        for (int end = itr.next(); end != BreakIterator.DONE; start = end, end = itr.next())
            segments.add(new PDFTextBreakOpportunity(text.subdivide(start, end)));
        return separateTrailingSpaces(segments);
    }

}
