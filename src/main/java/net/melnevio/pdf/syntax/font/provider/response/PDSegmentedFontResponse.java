/*
 * Font response split into an ordered list of segments, each with its own font and glyphs. Callers
 * build it with append and walk it with the iterator. The first segment stands in for the whole
 * response in getFont, isEmbed and isSubset, so the order of append calls matters.
 */
package net.melnevio.pdf.syntax.font.provider.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.font.provider.response.segmented.FontResponseSegment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDSegmentedFontResponse extends AbstractFontResponse<PDFont>
        implements Iterable<FontResponseSegment> {

    @NotNull
    private final List<FontResponseSegment> segments;

    /**
     * Relies on the base defaults, so getStyle always reports PLAIN.
     */
    public PDSegmentedFontResponse() {
        this.segments = new ArrayList<>();
    }

    @Override
    @Nullable
    public PDFont getFont(@NotNull PDDocument document) throws ConverterException {
        // With no segments this returns null rather than failing on getFirst. Otherwise the
        // document is handed to the first segment, which may load a font into it.
        return this.segments.isEmpty() ? null : this.segments.getFirst().getFont(document);
    }

    @NotNull
    public PDSegmentedFontResponse append(@NotNull FontResponseSegment responseSegment) {
        this.segments.add(responseSegment);
        return this;
    }

    @NotNull
    public List<FontResponseSegment> getSegments() {
        return this.segments;
    }

    public boolean isEmbed() {
        // Gives false when there are no segments, and otherwise the first segment's flag; isSubset
        // works the same way.
        return !segments.isEmpty() && this.segments.getFirst().isEmbed();
    }

    public boolean isSubset() {
        return !segments.isEmpty() && this.segments.getFirst().isSubset();
    }

    @Override
    @NotNull
    public Iterator<FontResponseSegment> iterator() {
        return this.segments.iterator();
    }
}
