/*
 * Tracks the sequences registered on a story stream, plus a separate list of forwarded
 * suppressable sequences that never holds duplicates. Registration is mirrored onto the stream's
 * page area when one exists.
 */
package net.melnevio.pdf.contents.document.references.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;

public class PDFSequenceRegistry<T_STREAM extends PDFStoryStream> implements Iterable<PDFSequence> {

    private final @NotNull List<PDFSequence> registeredSequences;

    private final @NotNull List<PDFSuppressableSequence> forwardedSequences;

    private final @NotNull T_STREAM parent;

    public PDFSequenceRegistry(@NotNull T_STREAM parent) {
        this.registeredSequences = new ArrayList<>();
        this.forwardedSequences = new ArrayList<>();
        this.parent = parent;
    }

    public @NotNull T_STREAM parent() {
        return parent;
    }

    /**
     * Duplicates are allowed here. The page area is only told about the sequence when the parent
     * is a PDFPageStream.
     */
    public void register(@NotNull PDFSequence sequence) throws ConverterException {
        registeredSequences.add(sequence);
        if (parent() instanceof PDFPageStream) {
            PDFPageArea pageArea = parent().getPageArea();
            if (pageArea != null) {
                pageArea.register(sequence);
            }
        }
    }

    /**
     * List removal drops only the first occurrence. Unlike register, this calls the page area
     * whatever the parent's type is.
     */
    public void unregister(@NotNull PDFSequence sequence) throws ConverterException {
        registeredSequences.remove(sequence);
        PDFPageArea pageArea = parent().getPageArea();
        if (pageArea != null) {
            pageArea.unregister(sequence);
        }
    }

    public void forwardSequence(@NotNull PDFSuppressableSequence sequence) {
        if (!forwardedSequences.contains(sequence)) {
            forwardedSequences.add(sequence);
        }
    }

    /**
     * Returns the live list, so changes made by callers alter the registry.
     */
    public @NotNull List<PDFSuppressableSequence> getForwardedSequences() {
        return forwardedSequences;
    }

    public boolean isForwarded(@NotNull PDFSuppressableSequence sequence) {
        return forwardedSequences.contains(sequence);
    }

    public @NotNull List<PDFSequence> getRegisteredSequences() {
        return registeredSequences;
    }

    @Override
    public @NotNull Iterator<PDFSequence> iterator() {
        return registeredSequences.iterator();
    }
}
