/*
 * Derives layout measurements for one paragraph: where its first baseline sits, its bounds and
 * spacing objects, and the largest height, ascent, cap height, descent, line gap and font size
 * over its runs. Each max method rescans the paragraph's segments on every call and keeps the
 * largest value. If no run gives a positive value, it falls back to the matching metric of the
 * paragraph's font. The paragraph reference is the only state held.
 */
package net.melnevio.pdf.contents.text.paragraph.graphics;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFParagraphSpacings;
import net.melnevio.pdf.contents.text.paragraph.PDFFormattedText;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.jetbrains.annotations.NotNull;

public class PDFParagraphMetrics
{
    @NotNull
    private final PDFParagraph paragraph;

    public PDFParagraphMetrics(@NotNull PDFParagraph paragraph)
    {
        this.paragraph = paragraph;
    }

    public @NotNull PDFParagraph paragraph() {
        return paragraph;
    }

    /**
     * The paragraph's own position, which prerender translates. The same vector instance is
     * returned on every call, so a caller that changes it affects later callers.
     */
    public @NotNull PlanarVector position() throws ConverterException
    {
        return paragraph.getPosition();
    }

    /**
     * Returns the baseline of the first rendered line, measured without lead or trailer. With no
     * formatted text, or with no lines and no overflow, it returns position() itself.
     */
    public @NotNull PlanarVector firstLinePosition() throws ConverterException
    {
        PDFFormattedText formattedText = paragraph.getFormattedText();
        if(formattedText == null) return position();
        List<PDFTextLine> renderedLines = formattedText.getRenderedLines();
        // When nothing was rendered here but text overflowed, the answer recurses into the first
        // overflowing paragraph, so it points to where the text actually begins. This check must
        // come before the non-empty test below.
        if(renderedLines.isEmpty() && formattedText.isOverflowing()) {
            PDFParagraph overflow = formattedText.getOverflow().getOverflowingParagraphs().getFirst();
            return overflow.metrics().firstLinePosition();
        }
        if(!renderedLines.isEmpty())
            return formattedText.getRenderedLines().getFirst().getLineMetrics().detLineBounds(false, false).getBaseLinePosition();
        return position();
    }

    /**
     * Builds a new bounds object on every call, so results are not cached between calls.
     */
    public @NotNull PDFParagraphBounds bounds(boolean includeLead, boolean includeTrailer) throws ConverterException {
        return new PDFParagraphBounds(paragraph(), includeLead, includeTrailer);
     }

    public @NotNull PDFParagraphSpacings spacings() {
        return new PDFParagraphSpacings(paragraph);
    }

    /**
     * Example: runs of height 12 and 18 plus an empty text run give 18. If every run is empty or
     * there are none, lineHeight stays 0 and the font's line height is used.
     */
    public float determineMaxLineHeight() throws ConverterException {
        float lineHeight = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            // we ignore text runs with no text
            if (run instanceof PDFTextRun && ((PDFTextRun) run).isEmpty()) continue;
            lineHeight = Math.max(run.determineHeight(), lineHeight);
        }
        return lineHeight <= 0.0f ? paragraph().determineFont().determineLineHeight() : lineHeight;
    }

    /**
     * Unlike determineMaxLineHeight, this method skips inline images and canvases rather than
     * empty text runs. A 40-high image therefore counts there but not here.
     */
    public float determineMaxFontHeight() throws ConverterException {
        float fontHeight = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            if(run instanceof PDFInlineImage || run instanceof PDFInlineCanvas) continue;
            fontHeight = Math.max(run.determineHeight(), fontHeight);
        }
        return fontHeight <= 0.0f ? paragraph().determineFont().determineLineHeight() : fontHeight;
    }

    /**
     * Ascent, cap height, descent, gap and size skip no kind of run, so images and canvases also
     * count.
     */
    public float determineMaxLineAscent() throws ConverterException {
        float lineAscent = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            lineAscent = Math.max(run.determineAscent(), lineAscent);
        }
        return lineAscent <= 0.0f ? paragraph().determineFont().determineAscent() : lineAscent;
    }

    public float determineMaxCapHeight() throws ConverterException {
        float capHeight = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            capHeight = Math.max(run.determineCapHeight(), capHeight);
        }
        return capHeight <= 0.0f ? paragraph().determineFont().determineCapHeight() : capHeight;
    }

    public float determineMaxLineDescent() throws ConverterException {
        // The maximum starts at 0, so negative descents never win. If every run's descent is zero
        // or negative, the font's descent is returned.
        float lineDescent = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            lineDescent = Math.max(run.determineDescent(), lineDescent);
        }
        return lineDescent <= 0.0f ? paragraph().determineFont().determineDescent() : lineDescent;
    }

    public float determineMaxLineGap() throws ConverterException {
        float lineGap = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            lineGap = Math.max(run.determineLineGap(), lineGap);
        }
        return lineGap <= 0.0f ? paragraph().determineFont().determineLineGap() : lineGap;
    }

    public float determineMaxFontSize() throws ConverterException {
        float fontSize = 0.0f;
        for (PDFRun<?> run : paragraph().segments()) {
            fontSize = Math.max(run.determineFontSize(), fontSize);
        }
        // With no runs, or only runs reporting size 0, the result is the font's own size.
        return fontSize <= 0.0f ? paragraph().determineFont().getSize() : fontSize;
    }
}
