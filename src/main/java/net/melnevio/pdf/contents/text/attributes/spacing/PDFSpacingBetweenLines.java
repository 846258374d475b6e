/*
 * Holds the between-lines spacing of a paragraph under SPACINGS_BETWEEN_LINES: an amount plus a
 * rule that decides how that amount turns a line's natural height into its laid-out height.
 * PDFParagraphSpacings calls getLineHeight for each line.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSpacingBetweenLines extends PDFAbstractSpacing
{
  /**
   * Decides how the spacing amount is read: as a fixed height, as a minimum, or as a multiplier.
   */
  private final @NotNull PDFSpacingRule spacingRule;

  public PDFSpacingBetweenLines(final float spacing, final @NotNull PDFSpacingRule spacingRule)
  {
    super(spacing);

    this.spacingRule = spacingRule;
  }


  public @NotNull PDFSpacingRule getSpacingRule()
  {
    return this.spacingRule;
  }

  /**
   * With a spacing of 1.5 and a height of 12: EXACT returns 1.5, AT_LEAST returns 12, and AUTO,
   * like any other rule, returns 18.
   */
  public float getLineHeight(final float lineHeight)
  {
    return switch (this.spacingRule)
    {
      case EXACT ->
        this.getSpacing();
      case AT_LEAST ->
        Math.max(this.getSpacing(), lineHeight);
      default ->
        this.getSpacing() * lineHeight;
    };
  }


  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_BETWEEN_LINES;
  }


  @Override
  public @NotNull PDFSpacingBetweenLines copy()
  throws ConverterException
  {
    return new PDFSpacingBetweenLines(this.getSpacing(), this.getSpacingRule());
  }

  /**
   * Two instances are equal only when both the amount, compared with float ==, and the rule match.
   */
  @Override
  public boolean equals(final @Nullable Object obj)
  {
    if (obj instanceof PDFSpacingBetweenLines other)
    {
      return this.getSpacing() == other.getSpacing() && this.spacingRule == other.spacingRule;
    }
    else
    {
      return false;
    }
  }
}
