package net.melnevio.pdf.contents.text.attributes.font;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.font.GeneralizedFontMetrics;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operands.PDFFontOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFTextFormatOperator;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specific font definition of a PDF run.
 */
public class PDFFormattedFont extends PDFOperation implements PDFParameter {
    // <editor-fold defaultstate="collapsed" desc="Constants">
    private static final @NotNull String FONT = "font";
    /**
     * Operand names. The constructor adds the operand named FONT_SIZE, and setFontSize replaces
     * the one with this same name.
     */
    private static final @NotNull String FONT_SIZE = "font size";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private final @NotNull GeneralizedFontMetrics fontMetrics;
    private final @NotNull PDFFont font;

    private final @NotNull PDFontWeight fontWeight;
    /**
     * The artificial bold and italic flags start false and are only changed through their setters.
     * copy() carries them over.
     */
    private boolean requiresArtificialBoldFormat = false;

    private final @NotNull PDFontStyle fontStyle;
    private boolean requiresArtificialItalicFormat = false;

    /**
     * Size is also held by fontMetrics; setFontSize updates both. getSize reads the metrics value.
     */
    private float size;
    // </editor-fold>

    /**
     * Provides the string that contains the font with font attributes.
     *
     * @param font The current font family
     * @param fontWeight The font weight / style
     * @param fontStyle The font slant
     * @param size The current font size
     */
    public PDFFormattedFont(final @NotNull PDFFont font, final @NotNull PDFontWeight fontWeight, final @NotNull PDFontStyle fontStyle, final float size) {
        // Fields must be assigned before determineFontMetrics, which reads this.size.
        this.font = font;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.size = size;

        this.fontMetrics = this.font.determineFontMetrics(this.size);

        // Operands are added font first, then size, and write emits them in this order before the
        // operator.
        this.addOperand(new PDFFontOperand(FONT, this.font));
        this.addOperand(new PDFFloatOperand(FONT_SIZE, size));
    }

    /**
     * Provides the string that contains the font with font attributes.
     *
     * @param font The current font family
     * @param fontWeight The font weight / style
     * @param fontStyle The font slant
     * @param size The current font size
     */
    public PDFFormattedFont(final @NotNull PDFont font, final @NotNull PDFontWeight fontWeight, final @NotNull PDFontStyle fontStyle, final float size) {
        // Wraps the PDFBox font in a new PDFFont and delegates to the main constructor.
        this(new PDFFont(font), fontWeight, fontStyle, size);
    }

    /**
     * Provides the string that contains the font with default font attributes.
     *
     * @param font The current font family
     * @param size The current font size
     */
    public PDFFormattedFont(final @NotNull PDFFont font, final float size) {
        // Weight and style default to NORMAL.
        this(font, PDFontWeight.NORMAL, PDFontStyle.NORMAL, size);
    }

    /**
     * Provides the string that contains the font with default font attributes.
     *
     * @param font The current font family
     * @param size The current font size
     */
    public PDFFormattedFont(final @NotNull PDFont font, final float size) {
        // Wraps the PDFBox font in a new PDFFont; weight and style default to NORMAL.
        this(new PDFFont(font), PDFontWeight.NORMAL, PDFontStyle.NORMAL, size);
    }

    /**
     * Returns the current font family.
     *
     * @return The current font family
     */
    public @NotNull PDFFont getFont() {
        return font;
    }

    /**
     * Determines the current font size.
     *
     * @return The current font size
     */
    public float getSize() {
        return fontMetrics.getFontSize();
    }

    /**
     * Determines the width of the {@code content} in the given {@code font} and {@code fontSize}.
     *
     * @param content content to measure the width of
     * @return The width of the {@code content} in the given {@code font} and {@code fontSize}
     */
    public float determineWidth(final @NotNull String content) {
        return fontMetrics.determineStringWidth(content);
    }

    /**
     * Determines the width of the {@code content} as character in the given {@code font} and {@code fontSize}.
     *
     * @param content content to measure the width of
     * @return The width of the {@code content} in the given {@code font} and {@code fontSize}
     */
    public float determineWidth(final char content) {
        // Measures a single char by turning it into a one-character string for the metrics.
        return fontMetrics.determineStringWidth(String.valueOf(content));
    }

    /**
     * Determines the line height for the font and font-size.
     *
     * @return The line height for the font and font-size
     */
    public float determineLineHeight() {
        return fontMetrics.determineLineHeight();
    }

    /**
     * Determines the capital height for the font and font-size.
     *
     * @return The capital height for the font and font-size
     */
    public float determineCapHeight() {
        return fontMetrics.determineCapHeight();
    }

    /**
     * Determines the ascent for the font and font-size.
     *
     * @return The ascent for the font and font-size
     */
    public float determineAscent() {
        return fontMetrics.determineAscent();
    }

    /**
     * Determines the descent for the font and font-size.
     *
     * @return The descent for the font and font-size
     */
    public float determineDescent() {
        return fontMetrics.determineDescent();
    }

    /**
     * Determines the line gap for the font and font-size.
     *
     * @return The line gap for the font and font-size
     */
    public float determineLineGap() {
        return fontMetrics.determineLineGap();
    }

    /**
     * Returns the font weight.
     *
     * @return The font weight
     */
    public @NotNull PDFontWeight getFontWeight() {
        return fontWeight;
    }

    /**
     * Returns the font style.
     *
     * @return The font style
     */
    public @NotNull PDFontStyle getFontStyle() {
        return fontStyle;
    }

    /**
     * Sets the current font size.
     *
     * @param fontSize The font size
     * @return Instance of current object
     */
    public @NotNull PDFFormattedFont setFontSize(final float fontSize) {
        // The field, the metrics and the size operand are all updated, so measurements and written
        // output agree. Leaving one out would let them drift apart.
        this.size = fontSize;
        this.fontMetrics.setFontSize(fontSize);

        replaceOperand(new PDFFloatOperand(FONT_SIZE, size));
        return this;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFTextFormatOperator.FORMATTED_FONT;
    }

    /**
     * Informs renderers if the font needs artificial bold effect.
     *
     * @param requiresArtificialBoldFormat {@code true} if and only if bold effect needs to be artificially, {@code false} otherwise
     * @return Instance of current object
     */
    public @NotNull PDFFormattedFont setRequiresArtificialBoldFormat(final boolean requiresArtificialBoldFormat) {
        this.requiresArtificialBoldFormat = requiresArtificialBoldFormat;
        return this;
    }

    /**
     * Determines if the token needs to be rendered using artificial bold effect.
     *
     * @return {@code true} if and only if bold effect needs to be artificially, {@code false} otherwise
     */
    public boolean isRequiresArtificialBoldFormat() {
        return requiresArtificialBoldFormat;
    }

    /**
     * Informs renderers if the font needs artificial italic (oblique) effect.
     *
     * @param requiresArtificialItalicFormat {@code true} if and only if italic (oblique) effect needs to be artificially, {@code false} otherwise
     * @return Instance of current object
     */
    public @NotNull PDFFormattedFont setRequiresArtificialItalicFormat(final boolean requiresArtificialItalicFormat) {
        this.requiresArtificialItalicFormat = requiresArtificialItalicFormat;
        return this;
    }

    /**
     * Determines if the token needs to be rendered using artificial italic (oblique) effect.
     *
     * @return {@code true} if and only if italic (oblique) effect needs to be artificially, {@code false} otherwise
     */
    public boolean isRequiresArtificialItalicFormat() {
        return requiresArtificialItalicFormat;
    }

    @Override
    public @NotNull PDFFormattedFont copy() throws ConverterException {
        // The constructor builds fresh metrics for the current size. The PDFFont instance is
        // shared, and the artificial flags are set again afterwards.
        return new PDFFormattedFont(font, fontWeight, fontStyle, size)
                .setRequiresArtificialBoldFormat(requiresArtificialBoldFormat)
                .setRequiresArtificialItalicFormat(requiresArtificialItalicFormat)
                ;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        // Equality compares only font and size. Weight, style and the artificial flags do not
        // count, so two fonts that differ only in those are equal.
        return obj instanceof PDFFormattedFont && TypeUtils.objectsEqual(font, ((PDFFormattedFont) obj).font) && size == ((PDFFormattedFont) obj).size;
    }

    @Override
    public @NotNull String toString() {
        // Starts with the literal "font-size" and ends the size with "f", e.g. "size= 12.0f}".
        return "font-size" + "{font= "+ font +
                "; weight= " + fontWeight + " - artificial=" + requiresArtificialBoldFormat +
                "; style= " + fontStyle + " - artificial=" + requiresArtificialItalicFormat +
                "; size= " + size +"f}";
    }

    @Override
    public void write(final @NotNull PDFStoryStream stream) throws ConverterException {
        // Each operand is followed by a space, then the operator comes last, e.g. "<font> 12.0
        // <operator>".
        for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : this)
            stream.write(operand).space();

        stream.write(getOperator());
    }

    @Override
    public void writeDiscontinuous(final @NotNull PDFDiscontinuousStream stream) throws ConverterException {
        // Same order as write: operands, each followed by a space, then the operator.
        for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : this)
            stream.writeDiscontinuous(operand).space();

        stream.writeDiscontinuous(getOperator());
    }
}
