package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.pdf.contents.text.attributes.PDFCharacterSpacing;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A sequence of Unicode characters represented as a {@link String} to add a simple text instruction to the text elements
 * a {@link net.melnevio.pdf.contents.text.PDFTextBox} is composed of.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class PDFCharacterSequence extends PDFAbstractTextInstruction implements DiscontinuousWritable<PDFDiscontinuousStream>, Iterable<PDFCharacterSequence> {
    // The text is read only through toString(), which the width, encoding, splitting and trimming
    // methods all use.
    @NotNull
    private StringBuilder sequence = new StringBuilder();
    // Recomputed from the whole text after every append and trim. It stays MIXED until text is
    // first added.
    @NotNull
    private PDFCharacterSequenceType type = PDFCharacterSequenceType.MIXED;
    // Extra width in points on top of the measured width. Exactly 0 means no adjustment is
    // written.
    private float justificationAdjustment = 0;

    /**
     * Creates a {@link PDFCharacterSequence} from a specific Unicode character with the given parameter set.
     *
     * @param value the Unicode character
     * @param parameters the parameter set
     */
    public PDFCharacterSequence(char value, @NotNull PDFParameterMap parameters) {
        super(parameters);
        append(value);
    }

    /**
     * Creates a {@link PDFCharacterSequence} from a specific character string with the given parameter set.
     *
     * @param value the character string
     * @param parameters the parameter set
     */
    public PDFCharacterSequence(@NotNull String value, @NotNull PDFParameterMap parameters) {
        super(parameters);
        append(value);
    }

    /**
     * Creates an empty {@link PDFCharacterSequence} with the given parameter set.
     *
     * @param parameters the parameter set
     */
    public PDFCharacterSequence(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    /**
     * Creates a {@link PDFCharacterSequence} as a copy of another.
     *
     * @param characterSequence the other {@link PDFCharacterSequence}
     */
    public PDFCharacterSequence(@NotNull PDFCharacterSequence characterSequence) {
        // Shares the other sequence's parameter map and copies its text and justification
        // adjustment. The hidden flag starts false again.
        super(characterSequence.parameters());
        this.justificationAdjustment = characterSequence.justificationAdjustment;
        append(characterSequence.toString());
    }

    /**
     * Sets a justification adjustment to assign more space/ smaller gap to a {@link PDFCharacterSequence}.
     *
     * @param justificationAdjustment the adjustment value (negative for a smaller gap, positive for more space)
     *
     * @return the {@link PDFCharacterSequence} for method chaining
     */
    @NotNull
    public PDFCharacterSequence setJustificationAdjustment(float justificationAdjustment) {
        this.justificationAdjustment = justificationAdjustment;
        return this;
    }

    /**
     * Returns the justification adjustment value (negative for a smaller gap, positive for more space).
     *
     * @return the justification adjustment value
     */
    public float getJustificationAdjustment() {
        return this.justificationAdjustment;
    }

    /**
     * Returns whether or not the instruction has a justification adjustment.
     *
     * @return justification adjustment
     */
    public boolean isAdjustedForJustification() {
        // Exact float comparison, so any nonzero value, however small, adds an adjustment
        // instruction on write.
        return this.justificationAdjustment != 0;
    }

    /**
     * Returns the {@link PDFCharacterSequenceType} of the character sequence.
     * @return the {@link PDFCharacterSequenceType}
     */
    @NotNull
    public PDFCharacterSequenceType getType() {
        return this.type;
    }

    /**
     * Appends another character string to the character sequence.
     * <p>
     * The {@link PDFCharacterSequenceType} is updated automatically and the character sequence is modified in-place.
     *
     * @param value the text to append
     *
     * @return the {@link PDFCharacterSequence} for method chaining
     */
    @NotNull
    public PDFCharacterSequence append(@NotNull String value) {
        this.sequence.append(value);
        // Rescans the full text on each append, so building a sequence one character at a time
        // costs time quadratic in its length.
        this.type = PDFCharacterSequenceType.determine(this.sequence.toString());
        return this;
    }

    /**
     * Appends a single Unicode character to the character sequence.
     * <p>
     * The {@link PDFCharacterSequenceType} is updated automatically and the character sequence is modified in-place.
     *
     * @param value the Unicode character to append
     *
     * @return the {@link PDFCharacterSequence} for method chaining
     */
    @NotNull
    public PDFCharacterSequence append(char value) {
        this.sequence.append(value);
        this.type = PDFCharacterSequenceType.determine(this.sequence.toString());
        return this;
    }

    /**
     * Empties the character sequence.
     */
    public void clear() {
        // Only the text is replaced. The type and the justification adjustment keep their current
        // values.
        this.sequence = new StringBuilder();
    }

    /**
     * Returns a new {@link PDFCharacterSequence} based on a subset of the current character sequence.
     * <p>
     * The latter remains unaffected.
     *
     * @param offset the subset's offset
     * @param terminus the subset's terminus
     *
     * @return the new {@link PDFCharacterSequence}
     */
    @Nullable
    public PDFCharacterSequence subdivide(int offset, int terminus) {
        var value = toString();
        // An offset at or past the end returns null. On an empty sequence this includes offset 0.
        if (offset >= value.length()) {
            return null;
        }
        // A negative offset is clamped to 0.
        var actualOffset = Math.max(offset, 0);
        // The terminus is exclusive. A terminus before the offset, or at or past the end, takes
        // the rest of the text. On "Hello": (1, 3) gives "el", (1, 10) gives "ello", (-2, 2) gives
        // "He", and (5, 1) gives null.
        if (terminus >=  actualOffset && terminus < value.length()) {
            // The new sequence shares this parameter map and has no justification adjustment.
            return new PDFCharacterSequence(value.substring(actualOffset, terminus), parameters());
        }
        return new PDFCharacterSequence(value.substring(actualOffset), parameters());
    }

    /**
     * Converts the character sequence to a character Unicode character array.
     *
     * @return the Unicode character array
     */
    public char[] toCharArray() {
        return this.toString().toCharArray();
    }

    /**
     * Returns the character sequence's individual characters as a list of new {@link PDFCharacterSequence}.
     *
     * @return the character sequence list
     */
    @NotNull
    public List<PDFCharacterSequence> chars() {
        List<PDFCharacterSequence> chars = new ArrayList<>();
        // Splits by UTF-16 unit, so a character outside the Basic Multilingual Plane becomes two
        // sequences of one surrogate each. Each new sequence shares this parameter map and has no
        // adjustment.
        for (char c : this.sequence.toString().toCharArray()) {
            chars.add(new PDFCharacterSequence(c, parameters()));
        }
        return chars;
    }

    /**
     * Returns whether or not the character sequence is empty.
     *
     * @return whether or not the character sequence is empty
     */
    public boolean isEmpty() {
        return length() == 0;
    }

    /**
     * Returns the length of the character sequence measured in characters.
     *
     * @return the length
     */
    public int length() {
        return toString().length();
    }

    /**
     * Determines the character spacing an instruction will generate when written based on the contained number
     * of characters and the 'Tc' operator being applied to the instruction.
     *
     * @return the character spacing in points
     */
    public float determineCharSpacingWidth() {
        var spacing = parameters().get(PDFTextFormatOperator.CHAR_SPACING, PDFCharacterSpacing.class);
        if (spacing != null) {
            // Tc spacing is applied once per UTF-16 unit. For example, spacing 0.5 over 4
            // characters gives 2 points.
            return spacing.getCharacterSpacing() * length();
        }
        return 0;
    }

    /**
     * Determines the width of an instruction when not considering any applied justification adjustment and a trailing
     * space if present.
     *
     * @return the instruction's width in points
     * @throws ConverterException if the determination of the font, the font size or the width fails
     */
    public float determineTrailingWidth() throws ConverterException {
        // Excludes character spacing and the justification adjustment. Trailing whitespace is
        // stripped before measuring, so "ab  " measures as "ab".
        return isHidden() ? 0 : determineFont().determineWidth(toString().stripTrailing());
    }

    /**
     * Removes leading whitespace from the character sequence.
     * <p>
     * The character sequence is modified in-place.
     *
     * @return the {@link PDFCharacterSequence} for method chaining
     */
    @NotNull
    public PDFCharacterSequence trimLeading() {
        this.sequence = new StringBuilder().append(toString().stripLeading());
        // Stripping can change the type. For example, " a" is MIXED before and CHARS after.
        this.type = PDFCharacterSequenceType.determine(toString());
        return this;
    }

    /**
     * Removes trailing whitespace from the character sequence.
     * <p>
     * The character sequence is modified in-place.
     *
     * @return the {@link PDFCharacterSequence} for method chaining
     */
    @NotNull
    public PDFCharacterSequence trimTrailing() {
        this.sequence = new StringBuilder().append(toString().stripTrailing());
        // Same recomputation as trimLeading, since stripping trailing whitespace can change the
        // type.
        this.type = PDFCharacterSequenceType.determine(toString());
        return this;
    }

    /**
     * Determines the width of an instruction when not considering any applied justification adjustment.
     *
     * @return the instruction's width in points
     * @throws ConverterException if the determination of the font, the font size or the width fails
     */
    public float determineUnadjustedWidth() throws ConverterException {
        // Tc spacing plus glyph width. A hidden sequence returns 0 before any font lookup.
        return isHidden() ? 0 : determineCharSpacingWidth() + determineFont().determineWidth(toString());
    }

    /**
     * Determines the actual width of an instruction when writing the instruction to a PDF story stream.
     *
     * @return the instruction's width in points
     * @throws ConverterException if the determination of the font, the font size or the width fails
     */
    @Override
    public float determineWidth() throws ConverterException {
        // The adjustment is added last. A hidden sequence returns 0 even when it has an
        // adjustment.
        return isHidden() ? 0 : determineUnadjustedWidth() + this.justificationAdjustment;
    }

    /**
     * Calculates the character sequence's height from the font's line height and the font size.
     *
     * @return the height
     * @throws ConverterException if the determination of the font, the font size or the height fails
     */
    @Override
    public float determineHeight() throws ConverterException {
        return determineFont().determineLineHeight();
    }

    /**
     * Calculates the character sequence's cap height from the font's characteristics and the font size.
     *
     * @return the height
     * @throws ConverterException if the determination of the font, the font size or the height fails
     */
    @Override
    public float determineCapHeight() throws ConverterException {
        return determineFont().determineCapHeight();
    }

    /**
     * Calculates the inline text element's top padding from the font's ascent and the font size.
     *
     * @return the padding
     * @throws ConverterException if the determination of the font, the font size or the padding fails
     */
    @Override
    public float determineAscent() throws ConverterException {
        return determineFont().determineAscent();
    }

    /**
     * Calculates the inline text element's bottom padding from the font's descent and the font size.
     *
     * @return the padding
     * @throws ConverterException if the determination of the font, the font size or the padding fails
     */
    @Override
    public float determineDescent() throws ConverterException {
        // Returned as a non-negative magnitude whatever sign the font reports.
        return Math.abs(determineFont().determineDescent());
    }

    /**
     * Calculates the inline text element's line gap from the font's line gap and the font size.
     *
     * @return the line gap
     * @throws ConverterException if the determination of the font, the font size or the line gap fails
     */
    @Override
    public float determineLineGap() throws ConverterException {
        return determineFont().determineLineGap();
    }

    /**
     * Determines the inline text element's font size during text element allocation prior to writing
     * the element to a PDF story stream.
     * <p>
     * The font size may be different from the actual font size specified in the element content.
     *
     * @return the font's size in points
     * @throws ConverterException if the determination of the font or the font size fails
     */
    @Override
    public float determineFontSize() throws ConverterException {
        // Non-negative, unlike the raw size that toAdjustment divides by.
        return Math.abs(determineFont().getSize());
    }

    /**
     * Returns whether or not the width has been calculated from the actual metrics
     * or heuristically estimated (based on e.g. the width of runs on the path).
     * <p>
     * <b>Always returns {@code True}!</b>
     *
     * @return whether or not metrics has been used for width calculation
     */
    @Override
    public boolean isMetricsBased() {
        return true;
    }

    /**
     * Writes the character sequence to a PDF story stream.
     *
     * @param stream the PDF story stream
     * @throws ConverterException if the writing fails
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        try {
            // The adjustment is written before the glyphs, so the gap comes ahead of the text. I/O
            // and argument failures from encoding are both rethrown as WriteException.
            if (isAdjustedForJustification()) {
                new PDFTextAdjustment(getJustificationAdjustment(), parameters()).write(stream);
            }
            stream.write(determineFont().getFont().encode(this.toString()));
        }
        catch (IOException | IllegalArgumentException ex) {
            throw new WriteException(ex);
        }
    }

    /**
     * Creates a copy of the character sequence with its current justification adjustment.
     *
     * @return the copy
     * @throws ConverterException if the copying fails
     */
    @Override
    @NotNull
    public PDFCharacterSequence copy() throws ConverterException {
        return new PDFCharacterSequence(this);
    }

    /**
     * Returns wheter or not the instruction is considered whitespace.
     *
     * @return whether or not the instruction is whitespace
     */
    @Override
    public boolean isSpace() {
        // Only all-whitespace text counts. Empty text is typed CHARS, so an empty sequence is not
        // a space.
        return hasType(PDFCharacterSequenceType.SPACE);
    }

    /**
     * Returns whether or not the instruction contains printable text (such as for line break calculation) or a symbol.
     *
     * @return whether or not the instruction is textual
     */
    @Override
    public boolean isTextual() {
        return true;
    }

    /**
     * Returns whether or not the instruction is of a specific type.
     *
     * @return whether or not the instruction is of the type
     */
    @Override
    public boolean hasType(@Nullable PDFCharacterSequenceType type) {
        // A null type never matches.
        return type != null && type.equals(getType());
    }

    /**
     * The character sequence's textual representation as a {@link String} value.
     *
     * @return the textual representation
     */
    @Override
    @NotNull
    public String toString() {
        return this.sequence.toString();
    }

    /**
     * Writes the character sequence to a discontinuous PDF data stream.
     *
     * @param stream the PDF data stream
     * @throws ConverterException if the writing fails
     */
    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
        try {
            // Same order as write, here for the discontinuous stream. Keep both methods in step.
            if (isAdjustedForJustification()) {
                new PDFTextAdjustment(getJustificationAdjustment(), parameters()).writeDiscontinuous(stream);
            }
            stream.write(determineFont().getFont().encode(this.toString()));
        }
        catch (IOException | IllegalArgumentException ex) {
            throw new WriteException(ex);
        }
    }

    /**
     * Allows using a {@link PDFCharacterSequence} in a for-loop as a character sequence list.
     *
     * @return the character sequence's iterator
     */
    @Override
    @NotNull
    public Iterator<PDFCharacterSequence> iterator() {
        // Iterates over fresh single-character sequences; changing them leaves this sequence
        // unchanged.
        return chars().iterator();
    }
}
