/*
 * Keeps two generations of entries: entries registered during a pass collect in currentTocEntries,
 * and update moves them into tocEntries, which iteration and toString expose. requiresUpdate
 * compares the two generations, so it has to be asked before update, which empties
 * currentTocEntries. updateRuns hands the document to every registered outline run in registration
 * order.
 */
package net.melnevio.pdf.contents.document.toc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.functions.complex.PDFOutlineFunctionRun;
import net.melnevio.pdf.streams.PDFDocumentStream;

import org.jetbrains.annotations.NotNull;

/*
 * Collects the entries of a table of contents. Entries registered
 * during a pass become the current entries on the next update.
 */
public class PDFTableOfContents implements Iterable<PDFTableOfContentsEntry> {

    @NotNull
    private final List<PDFTableOfContentsEntry> tocEntries;

    /**
     * Paragraphs registered in the current pass, kept only to reject a second entry for the same
     * paragraph; update clears it.
     */
    @NotNull
    private final List<PDFParagraph> contents;

    @NotNull
    private final List<PDFTableOfContentsEntry> currentTocEntries;

    @NotNull
    private final List<PDFOutlineFunctionRun> registeredOutlineRuns;

    public PDFTableOfContents() {
        this.tocEntries = new ArrayList<>();
        this.contents = new ArrayList<>();
        this.currentTocEntries = new ArrayList<>();
        this.registeredOutlineRuns = new ArrayList<>();
    }

    /**
     * Skips an entry whose paragraph has no character content and one whose paragraph is already
     * in the list, as decided by contains, so the first entry for a paragraph wins.
     */
    public void register(@NotNull PDFTableOfContentsEntry entry) {
        if (!entry.isEmpty() && !contents.contains(entry.getParagraph())) {
            currentTocEntries.add(entry);
            contents.add(entry.getParagraph());
        }
    }

    public void update(@NotNull PDFDocumentStream document) throws ConverterException {
        // The old generation is replaced wholesale and the duplicate check is reset, so the next
        // pass starts empty.
        tocEntries.clear();
        contents.clear();
        tocEntries.addAll(currentTocEntries);
        currentTocEntries.clear();
    }

    public void updateRuns(@NotNull PDFDocumentStream document) throws ConverterException {
        for (PDFOutlineFunctionRun outlineFunctionRun : registeredOutlineRuns) {
            outlineFunctionRun.update(document);
        }
    }

    /**
     * Without registered outline runs the answer is always false. Otherwise entries are compared
     * pairwise in order, so three old entries against two new gives true, as do the same entries
     * in another order.
     */
    public boolean requiresUpdate() {
        if (registeredOutlineRuns.isEmpty()) {
            return false;
        }
        if (tocEntries.size() != currentTocEntries.size()) {
            return true;
        }
        for (int i = 0; i < tocEntries.size(); i++) {
            if (!tocEntries.get(i).equals(currentTocEntries.get(i))) {
                return true;
            }
        }
        return false;
    }

    /*
     * A toc can register a field, which is then always
     * updated with the toc together.
     */
    @NotNull
    public PDFTableOfContents register(@NotNull PDFOutlineFunctionRun run) {
        if (!registeredOutlineRuns.contains(run)) {
            registeredOutlineRuns.add(run);
        }
        return this;
    }

    @NotNull
    public List<PDFOutlineFunctionRun> getRegisteredOutlineRuns() {
        return registeredOutlineRuns;
    }

    @Override
    @NotNull
    public Iterator<PDFTableOfContentsEntry> iterator() {
        // Iterates the entries from the last update, not those registered since.
        return tocEntries.iterator();
    }

    @Override
    public String toString() {
        StringBuilder toc = new StringBuilder();
        for (PDFTableOfContentsEntry entry : this) {
            toc.append(entry.toString()).append("\n");
        }
        return toc.toString();
    }
}
