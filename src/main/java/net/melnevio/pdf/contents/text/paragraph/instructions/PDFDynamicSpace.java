package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

/**
 * A space has a specific width in points defined outside the classes providing the actual text line element functionality.
 */
@SuppressWarnings("unused")
public class PDFDynamicSpace extends PDFAbstractTextInstruction {
    /**
     * Width in points, set through setWidth. It defaults to 0, so a new space takes no room until
     * set.
     */
    float width = 0;

    public PDFDynamicSpace(@NotNull PDFParameterMap parameters) {
        super(parameters);
    }

    public PDFDynamicSpace(@NotNull PDFDynamicSpace lineConsumer) {
        // Shares the parameter map and carries the width. The hidden flag starts false again.
        super(lineConsumer.parameters());
        this.width = lineConsumer.width;
    }

    public void setWidth(float width) {
        // Stored as given, with no range check. A negative width passes straight to
        // determineWidth.
        this.width = width;
    }

    /**
     * Determines the actual width of an instruction when writing the instruction to a PDF story stream.
     *
     * @return the instruction's width in points
     */
    @Override
    public float determineWidth() throws ConverterException {
        // Does not depend on the font. Through the inherited toAdjustment, width 6 at a 12-point
        // font becomes -500.
        return isHidden() ? 0 : this.width;
    }

    /**
     * Calculates the inline text element's height from the font's line height and the font size.
     *
     * @return the height
     * @throws ConverterException if the determination of the font, the font size or the height fails
     */
    @Override
    public float determineHeight() throws ConverterException {
        // Vertical metrics still come from the parameter set's font, so the space affects line
        // height like text in that font.
        return determineFont().determineLineHeight();
    }

    /**
     * Calculates the inline text element's cap height from the font's characteristics and the font size.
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
        // Non-negative, unlike the raw size used by toAdjustment.
        return Math.abs(determineFont().getSize());
    }

    /**
     * Returns whether or not the space's width has been calculated from the actual metrics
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
     * Empty implementation of {@link net.melnevio.base.syntax.sequences.streams.Writable#write(Stream)} since
     * {@link PDFDynamicSpace} doesn't generate any visible content.
     *
     * @param stream the PDF story stream
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {}

    /**
     * Creates a copy of the {@link PDFDynamicSpace}.
     *
     * @return the copy
     * @throws ConverterException if the copying fails
     */
    @Override
    @NotNull
    public PDFTextInstruction copy() throws ConverterException {
        // The copy keeps the width but not the hidden flag.
        return new PDFDynamicSpace(this);
    }

    /**
     * Textual (pseudo) representation of the {@link PDFDynamicSpace}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        // For example, width 12.5 gives "<space=12.5f>".
        return "<space=" + this.width + "f>";
    }
}
