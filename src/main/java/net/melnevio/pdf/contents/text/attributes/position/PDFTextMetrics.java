/*
 * Works out the position, heights and bounds of one line for a metrics source and a fixed maximum
 * width. Each font-metric getter asks the source's PDFTextMetricsSource first. When the source
 * reports zero or a negative value, the getter falls back to the paragraph-wide maximum. Scaled
 * height applies the paragraph's between-lines spacing to lines that hold no non-textual object.
 * detLineBounds combines the scaled height with the paragraph lead on the first line and the
 * trailer on the last line to build a rectangle. Position and vertical expansion are mutable
 * state, and copy() duplicates them while sharing the same source.
 */
package net.melnevio.pdf.contents.text.attributes.position;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingRule;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLineSegment;

import org.jetbrains.annotations.NotNull;

public class PDFTextMetrics<T_METRICS_SOURCE extends PDFMetricsSource>
{
  private final @NotNull T_METRICS_SOURCE metricsSource;
  private final float maxLineWidth;

  /**
   * The line's origin, owned by this instance: the copy constructor copies its coordinates into a
   * new vector, but getPosition returns this live vector, so changing what it returns moves the
   * line.
   */
  private final @NotNull PlanarVector position = new PlanarVector(0,0);

  /**
   * Starts as NONE and is carried over by the copy constructor.
   */
  private @NotNull PDFVerticalExpansion verticalExpansion = PDFVerticalExpansion.NONE;


  public PDFTextMetrics(final @NotNull T_METRICS_SOURCE metricsSource, final float maxLineWidth)
  {
    this.metricsSource = metricsSource;
    this.maxLineWidth = maxLineWidth;
  }

  /**
   * Shares the metrics source with the original but gives the copy its own position vector, so
   * translating the copy leaves the original where it was.
   */
  public PDFTextMetrics(final @NotNull PDFTextMetrics<T_METRICS_SOURCE> original)
  {
    this.metricsSource = original.metricsSource;
    this.maxLineWidth = original.maxLineWidth;

    this.position.translateTo(original.position);

    this.verticalExpansion = original.verticalExpansion;
  }


  public @NotNull T_METRICS_SOURCE getMetricsSource()
  {
    return this.metricsSource;
  }

  /**
   * Moves the position in place and returns the metrics source rather than this object, so callers
   * can chain straight into source queries.
   */
  public @NotNull T_METRICS_SOURCE translate(final @NotNull PlanarVector delta)
  {
    this.position.translate(delta);

    return this.metricsSource;
  }

  public @NotNull T_METRICS_SOURCE translateTo(final @NotNull PlanarVector position)
  {
    this.position.translateTo(position);

    return this.metricsSource;
  }

  public @NotNull PlanarVector getPosition()
  {
    return this.position;
  }

  public void setVerticalExpansion(final @NotNull PDFVerticalExpansion verticalExpansion)
  {
    this.verticalExpansion = verticalExpansion;
  }

  public @NotNull PDFVerticalExpansion getVerticalExpansion()
  {
    return this.verticalExpansion;
  }

  /**
   * Unlike the other getters, this one has no paragraph fallback: whatever the source reports,
   * including zero, is returned.
   */
  public float getLineWidth()
  throws ConverterException
  {
    return this.metricsSource.getFontMetricsSource().determineLineWidth();
  }

  public float getMaxLineWidth()
  {
    return this.maxLineWidth;
  }

  public float getLineCapHeight()
  throws ConverterException
  {
    final float capHeight =
      this.getMetricsSource().getFontMetricsSource().determineCapHeight();

    return capHeight <= 0
           ? this.getMetricsSource().getParagraph().determineMaxCapHeight()
           : capHeight;
  }

  /**
   * Starts from the raw line height, may replace it with the between-lines spacing, may add the
   * line descent, and falls back to the paragraph's maximum line height if the result is not
   * positive.
   */
  public float getScaledHeight()
  throws ConverterException
  {
    float lineHeight = this.getRawLineHeight();

    // The condition holds exactly when the line has no non-textual object. For example, a raw
    // height of 12 under an AUTO spacing of 1.5 becomes 18, while a line containing an object
    // keeps 12 and gains its descent instead.
    if ((this.getMetricsSource().containsNonWhitespaceText() &&
         !this.getMetricsSource().containsNonTextualObject()) ||
        !this.getMetricsSource().containsNonTextualObject())
    {
      // surplus line spacing is only added to text lines (if there are any)

      lineHeight = this.getMetricsSource().getParagraph().getSpacings().getBetween(lineHeight);
    }

    if (this.getMetricsSource().containsNonTextualObject())
    {
      // non-textual objects may result in a small additional space between lines

      final float lineDescent = this.getLineDescent();

      lineHeight += lineDescent;
    }

    return lineHeight <= 0
         ? this.getMetricsSource().getParagraph().determineMaxLineHeight()
         : lineHeight;
  }

  /**
   * Same steps as the line-level version, but the raw height and the content flags come from the
   * segment, while the spacing rule comes from the paragraph.
   */
  public float getScaledHeight(final @NotNull PDFTextLineSegment segment)
  throws ConverterException
  {
    float lineHeight = segment.determineRawHeight();

    if ((segment.containsNonWhitespaceText() && !segment.containsNonTextualObject()) ||
        !segment.containsNonTextualObject())
    {
      // surplus line spacing is only added to text lines (if there are any)

      lineHeight = this.getMetricsSource().getParagraph().getSpacings().getBetween(lineHeight);
    }

    if (segment.containsNonTextualObject())
    {
      // non-textual objects may result in a small additional space between lines

      final float lineDescent = this.getLineDescent();

      lineHeight += lineDescent;
    }

    return lineHeight <= 0
           ? this.getMetricsSource().getParagraph().determineMaxLineHeight()
           : lineHeight;
  }

  public float getRawLineHeight()
  throws ConverterException
  {
    final float textHeight =
      this.getMetricsSource().getFontMetricsSource().determineLineHeight();

    return textHeight <= 0
           ? this.getMetricsSource().getParagraph().determineMaxLineHeight()
           : textHeight;
  }

  /**
   * This is the extra height added by line spacing. For example, a raw height of 12 scaled to 18
   * gives 6; when a non-textual object adds its descent, that descent is counted too.
   */
  public float getHeightDelta()
  throws ConverterException
  {
    return this.getScaledHeight() - this.getRawLineHeight();
  }

  public @NotNull PDFSpacingRule getSpacingRule()
  {
    return this.getMetricsSource().getParagraph().getSpacings().getSpacingRule();
  }

  public float getFontHeight()
  throws ConverterException
  {
    final float fontHeight =
      this.getMetricsSource().getFontMetricsSource().determineFontHeight();

    return fontHeight <= 0
           ? this.getMetricsSource().getParagraph().determineMaxFontHeight()
           : fontHeight;
  }

  public float getLineAscent()
  throws ConverterException
  {
    final float lineAscent =
      this.getMetricsSource().getFontMetricsSource().determineTextAscent();

    return lineAscent <= 0
           ? this.getMetricsSource().getParagraph().determineMaxLineAscent()
           : lineAscent;
  }

  /**
   * Float division: if the raw height still comes out as zero after the fallback, the result is
   * infinity or NaN rather than an exception.
   */
  public float getAscentRatio()
  throws ConverterException
  {
    return this.getLineAscent() / this.getRawLineHeight();
  }

  public float getLineDescent()
  throws ConverterException
  {
    final float lineDescent =
      this.getMetricsSource().getFontMetricsSource().determineTextDescent();

    return lineDescent <= 0
           ? this.getMetricsSource().getParagraph().determineMaxLineDescent()
           : lineDescent;
  }

  public float getDescentRatio()
  throws ConverterException
  {
    return this.getLineDescent() / this.getRawLineHeight();
  }

  public float getLineGap()
  throws ConverterException
  {
    final float lineGap =
      this.getMetricsSource().getFontMetricsSource().determineTextGap();

    return lineGap <= 0
           ? this.getMetricsSource().getParagraph().determineMaxLineGap()
           : lineGap;
  }

  public float getFontSize()
  throws ConverterException
  {
    final float fontSize =
      this.getMetricsSource().getFontMetricsSource().determineFontSize();

    return fontSize <= 0
           ? this.getMetricsSource().getParagraph().determineMaxFontSize()
           : fontSize;
  }

  /**
   * Example: position (10,100), scaled height 14, first line with lead 6, last line with trailer
   * 4, and max width 400 give origin (10,94), terminus (410,94) and height 24.
   */
  public @NotNull
  PlanarRectangle detLineBounds(final boolean includeLead, final boolean includeTrailer)
  throws ConverterException
  {
    float lineHeight = this.getScaledHeight();

    // Works on a copy so that shifting by the lead does not move the metrics' own position.
    final PlanarVector origin = new PlanarVector(this.getPosition());

    if (includeLead)
    {
      // A page break only counts when the paragraph requests one and the target stream is not on
      // its first page. In that case the lead is dropped, because the paragraph already starts a
      // fresh page.
      final boolean pageBreakBefore =
        !this.getMetricsSource().getParagraph().getTargetStream().isFirstPage() &&
        this.getMetricsSource().getParagraph().isPageBreakBefore();

      // The lead applies only to the paragraph's first line. It is subtracted from the origin's y
      // and also added to the height.
      final float lead =
        pageBreakBefore || !this.getMetricsSource().isFirstLine() ?
        0 : this.getMetricsSource().getParagraph().getSpacings().getLead();

      origin.translate(0, -lead);

      lineHeight += lead;
    }

    if (includeTrailer)
    {
      // The trailer is added to the height only on the last line; the origin does not move.
      final float trailer =
        this.getMetricsSource().isLastLine() ?
        this.getMetricsSource().getParagraph().getSpacings().getTrailer() : 0;

      lineHeight += trailer;
    }

    // The rectangle always spans the full maximum line width, not the measured line width.
    final PlanarVector terminus =
      new PlanarVector(origin).translate(this.getMaxLineWidth(), 0);

    return new PlanarRectangle(origin, terminus, lineHeight);
  }

  /**
   * Goes through the copy constructor, so the copy shares the source but owns its position.
   */
  public @NotNull PDFTextMetrics<T_METRICS_SOURCE> copy()
  {
    return new PDFTextMetrics<>(this);
  }
}
