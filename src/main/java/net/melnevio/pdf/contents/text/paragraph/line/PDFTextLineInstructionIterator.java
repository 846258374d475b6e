/*
 * Adapts the element iterator to yield each element's instruction instead of the element, in the
 * same order and with the handle skipped.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import java.util.Iterator;

import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextLineInstructionIterator implements Iterator<PDFTextInstruction> {

    @NotNull
    private final Iterator<PDFTextLineElement> itr;

    public PDFTextLineInstructionIterator(@Nullable PDFTextLineElement handle) {
        // A null start gives an iterator with nothing in it, since
        // PDFTextLineElementIterator(null) begins with no next element.
        itr = handle != null ? handle.iterator() : new PDFTextLineElementIterator(null);
    }

    @Override
    public boolean hasNext() {
        return itr.hasNext();
    }

    @Nullable
    @Override
    public PDFTextInstruction next() {
        PDFTextLineElement element = itr.next();
        // Follows the element iterator: null once the line is exhausted.
        return element != null ? element.instruction() : null;
    }
}
