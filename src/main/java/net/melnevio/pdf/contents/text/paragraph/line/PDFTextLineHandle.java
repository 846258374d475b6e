/*
 * Heads a text line as a sentinel element with a void instruction that is its own handle; its next
 * is the first real element and it tracks the last one. Appending and the metric queries build on
 * the element list: width comes from the last element's terminus, and each vertical metric is the
 * maximum over the elements, with the handle skipped by the iterator.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMetricsSource;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFVoidInstruction;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextLineHandle extends PDFTextLineElement implements PDFTextMetricsSource {

    /**
     * Set by PDFTextLineElement.update whenever an element ends up with no successor; null until
     * something is appended.
     */
    @Nullable
    private PDFTextLineElement last;

    /**
     * setHandle(this) lets handle() succeed on the sentinel, which append relies on when it calls
     * setNext on the handle.
     */
    public PDFTextLineHandle() {
        super(new PDFVoidInstruction());
        setHandle(this);
    }

    public void setLast(@Nullable PDFTextLineElement last) {
        this.last = last;
    }

    @Nullable
    public PDFTextLineElement last() {
        return last;
    }

    @Nullable
    public PDFTextLineElement first() {
        return next();
    }

    public boolean isEmpty() {
        return first() == null;
    }

    @NotNull
    public PDFTextLineHandle append(@NotNull PDFTextInstruction instruction) throws ConverterException {
        // On an empty line the handle itself is the tail; setNext makes the new element the
        // handle's last, so repeated appends stay in order.
        PDFTextLineElement current = last();
        if (current == null) current = this;

        current.setNext(new PDFTextLineElement(this, instruction));
        return this;
    }

    @Override
    public boolean isLineHandle() {
        return true;
    }

    @Override
    public float determineLineWidth() throws ConverterException {
        // Width of everything up to and including the last element, read from its terminus; 0
        // while last is unset.
        PDFTextLineElement last = last();
        if (last == null) return 0;

        return last.determineTerminus();
    }

    @Override
    public float determineLineHeight() throws ConverterException {
        // Each maximum starts at 0, so an empty line yields 0 and negative element values never
        // win.
        float lineHeight = 0;
        for (PDFTextLineElement lineElement : this) lineHeight = Math.max(lineHeight, lineElement.determineHeight());
        return lineHeight;
    }

    @Override
    public float determineFontHeight() throws ConverterException {
        float fontHeight = 0;
        for (PDFTextLineElement lineElement : this) {
            // Inline images count toward determineLineHeight but are left out of this maximum.
            if (lineElement.instruction() instanceof PDFInlineImage) continue;

            fontHeight = Math.max(fontHeight, lineElement.determineHeight());
        }
        return fontHeight;
    }

    @Override
    public float determineTextAscent() throws ConverterException {
        float lineAscent = 0;
        for (PDFTextLineElement lineElement : this) lineAscent = Math.max(lineAscent, lineElement.determineAscent());
        return lineAscent;
    }

    @Override
    public float determineTextDescent() throws ConverterException {
        float lineDescent = 0;
        for (PDFTextLineElement lineElement : this) lineDescent = Math.max(lineDescent, lineElement.determineDescent());
        return lineDescent;
    }

    @Override
    public float determineTextGap() throws ConverterException {
        float lineGap = 0;
        for (PDFTextLineElement lineElement : this) lineGap = Math.max(lineGap, lineElement.determineLineGap());
        return lineGap;
    }

    @Override
    public float determineFontSize() throws ConverterException {
        float fontSize = 0;
        for (PDFTextLineElement lineElement : this) fontSize = Math.max(fontSize, lineElement.determineFontSize());
        return fontSize;
    }
}
