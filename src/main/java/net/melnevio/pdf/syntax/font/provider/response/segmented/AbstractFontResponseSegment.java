/*
 * Base for a segment that pairs a font of type T with the glyphs to draw in it, plus embed and
 * subset flags fixed at construction. Glyphs build up in append order in a list that the segment
 * itself creates, and subclasses supply getFont.
 */
package net.melnevio.pdf.syntax.font.provider.response.segmented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.syntax.font.provider.query.PDGlyph;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractFontResponseSegment<T> implements FontResponseSegment {

    @NotNull
    private final List<PDGlyph> glyphs;

    @Nullable
    protected final T font;

    private final boolean embed;

    private final boolean subset;

    public AbstractFontResponseSegment(@Nullable T font, boolean embed, boolean subset) {
        // Each segment starts with its own empty list, so glyphs are never shared between
        // segments.
        this.glyphs = new ArrayList<>();
        this.font = font;
        this.embed = embed;
        this.subset = subset;
    }

    @Override
    @NotNull
    public FontResponseSegment append(@NotNull PDGlyph glyph) {
        this.glyphs.add(glyph);
        return this;
    }

    @Override
    @NotNull
    public FontResponseSegment append(@NotNull List<PDGlyph> glyphs) {
        // Adds every glyph of the given list in that list's order, then returns this so calls can
        // be chained.
        this.glyphs.addAll(glyphs);
        return this;
    }

    @Override
    @NotNull
    public List<PDGlyph> getGlyphs() {
        return this.glyphs;
    }

    @Override
    public boolean isEmbed() {
        return this.embed;
    }

    @Override
    public boolean isSubset() {
        return this.subset;
    }

    @NotNull
    @Override
    public Iterator<PDGlyph> iterator() {
        return this.glyphs.iterator();
    }
}
