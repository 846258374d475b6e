/*
 * Keeps a run of styled text as an ordered list of PDFTextPart entries, each a character sequence
 * or numbering label stamped with its starting character offset in the run. Every append overload
 * ends in one of the two string appends, which skip text no font can render, extend the last part
 * when styling allows and otherwise open a new part at nextOffset. Widths add over the parts while
 * vertical metrics take the largest, and subdivide uses the stored offsets to cut a character
 * range into a new run.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFText extends PDFAbstractTextInstruction implements Iterable<PDFTextPart> {
    private final @NotNull List<PDFTextPart> subSegments = new ArrayList<>();
    /**
     * Character offset at which the next new part will start; it grows by the length of each
     * accepted string, is set to zero only by clear() and is taken from the source by the copy
     * constructor.
     */
    private int nextOffset = 0;

    public PDFText() {
        super(new PDFParameterMap());
    }

    /**
     * Rebuilds the parts by re-appending each one, so numbering labels keep their marker flag
     * through the four-argument append and adjacent parts with equal parameters may merge;
     * nextOffset is then taken from the source.
     */
    public PDFText(@NotNull PDFText text) {
        super(text.parameters());
        for (PDFTextPart sequence : text) {
            if (sequence.getContent() instanceof PDFNumberingLabel label) {
                this.append(label.toString(), true, label.isListElementMarker(), label.parameters());
            } else {
                this.append(sequence.getContent());
            }
        }
        this.nextOffset = text.nextOffset;
    }

    public @NotNull List<PDFTextPart> getSubSegments() {
        return this.subSegments;
    }

    /**
     * Drops parts whose content is empty; the remaining parts keep their offsets and nextOffset is
     * left as is, which stays consistent because an empty part covers no characters.
     */
    public PDFText trimEmptyParts() {
        List<PDFTextPart> emptyParts = new ArrayList<>();
        for (PDFTextPart part : this.subSegments) {
            if (part.isEmpty()) {
                emptyParts.add(part);
            }
        }
        this.subSegments.removeAll(emptyParts);
        return this;
    }

    /**
     * Last part, the one append may extend, or null when there are no parts.
     */
    public @Nullable PDFTextPart current() {
        return isEmpty() ? null : this.subSegments.get(this.subSegments.size() - 1);
    }

    /**
     * With no parts, both firstParameters and lastParameters fall back to the run's own parameter
     * map.
     */
    public @NotNull PDFParameterMap firstParameters() {
        return isEmpty() ? parameters() : this.subSegments.getFirst().getContent().parameters();
    }

    public @NotNull PDFParameterMap lastParameters() {
        return isEmpty() ? parameters() : this.subSegments.getLast().getContent().parameters();
    }

    /**
     * Null or empty values and values with no usable font are dropped without advancing
     * nextOffset. A value whose parameters match the last part's extends that part, unless that
     * part is a numbering label. For example,
     * "ab" with p1 then "cd" with p2 gives parts at offsets 0 and 2, and nextOffset becomes 4.
     */
    public @NotNull PDFText append(@Nullable String value, @NotNull PDFParameterMap parameters) {
        if (value == null || value.isEmpty()) {
            return this;
        }

        try {
            parameters.getFormattedFont(value, true);
        } catch (ConverterException e) {
            return this; // drop characters without any font from rendering
        }

        PDFTextPart target = current();
        // A numbering label is never extended by plain text, so text after a label always opens a
        // new character sequence part.
        if (target == null || target.getContent() instanceof PDFNumberingLabel
                || target.getContent().parameters().differs(parameters)) {
            target = new PDFTextPart(this.nextOffset, new PDFCharacterSequence(parameters));
            this.subSegments.add(target);
        }
        this.nextOffset += value.length();
        target.getContent().append(value);
        return this;
    }

    /**
     * Like append(String, PDFParameterMap), but a numbering label piece starts a PDFNumberingLabel
     * part marked with listElementMarker, unless the last part is such a label with the same flag
     * and parameters, which it then extends.
     */
    public @NotNull PDFText append(@Nullable String value, boolean numberingLabel, boolean listElementMarker, @NotNull PDFParameterMap parameters) {
        PDFTextPart target = current();
        if (!numberingLabel || value == null || value.isEmpty()) {
            return append(value, parameters);
        }

        try {
            parameters.getFormattedFont(value, true);
        } catch (ConverterException e) {
            return this; // drop characters without any font from rendering
        }

        PDFNumberingLabel label;
        // A label is extended only when the last part is a label with the same marker flag and
        // equal parameters; two pieces with the same flag and parameters end up in one label,
        // while a flag change starts a second label at nextOffset.
        if (target != null && target.getContent() instanceof PDFNumberingLabel last
                && last.isListElementMarker() == listElementMarker && !last.parameters().differs(parameters)) {
            label = last;
        } else {
            label = new PDFNumberingLabel(parameters);
            label.setListElementMarker(listElementMarker);
            this.subSegments.add(new PDFTextPart(this.nextOffset, label));
        }
        this.nextOffset += value.length();
        label.append(value);
        return this;
    }

    public @NotNull PDFText append(char value, @NotNull PDFParameterMap parameters) {
        return append(String.valueOf(value), parameters);
    }

    public @NotNull PDFText append(@Nullable StringBuilder value, @NotNull PDFParameterMap parameters) {
        if (value == null) {
            return this;
        }
        return append(value.toString(), parameters);
    }

    /**
     * Null parts and sequences are ignored; otherwise the content goes through append(String,
     * PDFParameterMap), so a numbering label passed here arrives as plain characters and loses its
     * label kind.
     */
    public @NotNull PDFText append(@Nullable PDFTextPart part) {
        if (part == null) {
            return this;
        }
        return append(part.getContent());
    }

    public @NotNull PDFText append(@Nullable PDFCharacterSequence sequence) {
        if (sequence == null) {
            return this;
        }
        return append(sequence.toString(), sequence.parameters());

    }

    public int length() {
        int length = 0;
        for (PDFTextPart subSegment : this) {
            length += subSegment.length();
        }
        return length;
    }

    /**
     * Checks for parts, not characters: a run whose parts are all empty still counts as non-empty
     * until trimEmptyParts removes them.
     */
    public boolean isEmpty() {
        return this.subSegments.isEmpty();
    }

    public @NotNull PDFText clear() {
        this.subSegments.clear();
        this.nextOffset = 0;
        return this;
    }

    /**
     * Copies the characters from offset up to terminus into a new run whose offsets start again at
     * zero; an offset at or past length() gives an empty run, and a negative one counts as zero.
     */
    public @NotNull PDFText subdivide(int offset, int terminus) {
        PDFText subdivision = new PDFText();
        int length = length();
        if (offset >= length) {
            return subdivision;
        }
        int actualOffset = Math.max(offset, 0);
        int actualTerminus = Math.max(actualOffset, terminus);

        boolean first = true;
        for (PDFTextPart subSegment : this) {
            int localOffset = actualOffset - subSegment.getOffset();
            int localTerminus = terminus - subSegment.getOffset();

            // Parts before the offset are skipped; the part holding the offset is cut from its
            // local offset and ends the loop when it also holds the terminus. For parts "ab" at 0
            // and "cd" at 2, subdivide(1, 3) cuts the first from local 1 and the second from 0 to
            // local 1.
            if (first) {
                if (!subSegment.isInBounds(actualOffset)) {
                    continue;
                }
                subdivision.append(subSegment.getContent().subdivide(localOffset, localTerminus));
                if (subSegment.isInBounds(actualTerminus)) {
                    break;
                }
                first = false;
            } else if (subSegment.isInBounds(actualTerminus)) {
                subdivision.append(subSegment.getContent().subdivide(0, localTerminus));
                break;
            } else {
                // Parts wholly inside the range are appended whole; going through append lets
                // neighbours with equal parameters merge in the result.
                subdivision.append(subSegment.getContent());
            }
        }
        return subdivision;
    }

    @Override
    public @NotNull Iterator<PDFTextPart> iterator() {
        return this.subSegments.iterator();
    }

    /**
     * Widths add up across parts, while the vertical metrics below take the largest part value
     * starting from zero, so an empty run measures 0 everywhere.
     */
    @Override
    public float determineWidth() throws ConverterException {
        float width = 0;
        for (PDFTextPart sequence : this) {
            width += sequence.getContent().determineWidth();
        }
        return width;
    }

    @Override
    public float determineHeight() throws ConverterException {
        float height = 0;
        for (PDFTextPart sequence : this) {
            height = Math.max(height, sequence.getContent().determineHeight());
        }
        return height;
    }

    @Override
    public float determineFontSize() throws ConverterException {
        float fontSize = 0;
        for (PDFTextPart sequence : this) {
            fontSize = Math.max(fontSize, sequence.getContent().determineFontSize());
        }
        return fontSize;
    }

    @Override
    public float determineAscent() throws ConverterException {
        float ascent = 0;
        for (PDFTextPart sequence : this) {
            ascent = Math.max(ascent, sequence.getContent().determineAscent());
        }
        return ascent;
    }

    @Override
    public float determineDescent() throws ConverterException {
        float descent = 0;
        for (PDFTextPart sequence : this) {
            descent = Math.max(descent, sequence.getContent().determineDescent());
        }
        return descent;
    }

    @Override
    public float determineCapHeight() throws ConverterException {
        float capHeight = 0;
        for (PDFTextPart sequence : this) {
            capHeight = Math.max(capHeight, sequence.getContent().determineCapHeight());
        }
        return capHeight;
    }

    @Override
    public float determineLineGap() throws ConverterException {
        float lineGap = 0;
        for (PDFTextPart sequence : this) {
            lineGap = Math.max(lineGap, sequence.getContent().determineLineGap());
        }
        return lineGap;
    }

    @Override
    public boolean isTextual() {
        return true;
    }

    /**
     * Writes each part's content in order with nothing between them.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        for (PDFTextPart sequence : this) {
            stream.write(sequence.getContent());
        }
    }

    @Override
    public @NotNull PDFText copy() throws ConverterException {
        return new PDFText(this);
    }

    @Override
    public @Nullable PDFReferences getReferences() {
        // Starts from a new PDFReferences built from the REFERENCES parameter, or an empty one
        // without it, so merging the parts' references fills that new object rather than the one
        // in the parameter map.
        PDFReferences references = parameters().get(PDFComplexRunParameter.REFERENCES, PDFReferences.class);
        references = (references == null ? new PDFReferences() : new PDFReferences(references));
        for (PDFTextPart subSegment : this) {
            references.merge(subSegment.getContent().getReferences());
        }
        return references;
    }

    @Override
    public @NotNull String toString() {
        StringBuilder value = new StringBuilder();
        for (PDFTextPart sequence : this) {
            value.append(sequence);
        }
        return value.toString();
    }
}
