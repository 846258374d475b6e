/*
 * Collects text overflow entries in insertion order in a single mutable list; isOverflowing
 * reports whether any entry has been added, and clear empties the list so the same capture can be
 * reused.
 */
package net.melnevio.pdf.streams.overflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextOverflowContent;

import org.jetbrains.annotations.NotNull;

public class PDFOverflowCapture implements Iterable<PDFTextOverflowContent> {
    private final @NotNull List<@NotNull PDFTextOverflowContent> overflow = new ArrayList<>();

    public void clear() {
        this.overflow.clear();
    }

    public boolean isOverflowing() {
        return !overflow.isEmpty();
    }

    public void addOverflow(PDFTextOverflowContent overflow) {
        this.overflow.add(overflow);
    }

    /**
     * Returns the internal list itself, so adding or removing entries through it changes what
     * isOverflowing and iterator see.
     */
    public @NotNull List<@NotNull PDFTextOverflowContent> getOverflow() {
        return overflow;
    }

    @Override
    public @NotNull Iterator<@NotNull PDFTextOverflowContent> iterator() {
        return overflow.iterator();
    }
}
