/*
 * Walks a line forward along next links, skipping a PDFTextLineHandle so only real elements are
 * returned.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

public class PDFTextLineElementIterator implements Iterator<PDFTextLineElement> {

    @Nullable
    private PDFTextLineElement next;

    public PDFTextLineElementIterator(@Nullable PDFTextLineElement handle) {
        // A line handle itself is skipped; iteration starts at its first element.
        this.next = handle instanceof PDFTextLineHandle ? handle.next() : handle;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    /**
     * The successor is read before current is returned, so unlinking the returned element does not
     * change where the walk continues; past the end, null is returned instead of an exception.
     */
    @Nullable
    @Override
    public PDFTextLineElement next() {
        PDFTextLineElement current = next;
        next = next != null ? next.next() : null;
        return current;
    }
}
