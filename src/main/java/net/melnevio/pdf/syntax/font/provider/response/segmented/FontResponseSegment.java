/*
 * One run of glyphs drawn with a single font. append returns the segment so calls can be chained,
 * and getFont gets the document so a font can be built in it, returning null when none is held.
 */
package net.melnevio.pdf.syntax.font.provider.response.segmented;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.font.provider.query.PDGlyph;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FontResponseSegment extends Iterable<PDGlyph> {

    @NotNull
    FontResponseSegment append(@NotNull PDGlyph glyph);

    @NotNull
    FontResponseSegment append(@NotNull List<PDGlyph> glyphs);

    @NotNull
    List<PDGlyph> getGlyphs();

    @Nullable
    PDFont getFont(@NotNull PDDocument document) throws ConverterException;

    boolean isEmbed();

    boolean isSubset();
}
