/*
 * A spacing parameter filed under SPACINGS_BEFORE_LINES. It has the same shape as PDFSpacingBefore
 * but is a separate class.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSpacingBeforeLines extends PDFAbstractSpacing
{
  public PDFSpacingBeforeLines(final float spacing)
  {
    super(spacing);
  }


  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_BEFORE_LINES;
  }


  /**
   * Builds a new instance with the same amount, since the amount is immutable.
   */
  @Override
  public @NotNull PDFSpacingBeforeLines copy()
  throws ConverterException
  {
    return new PDFSpacingBeforeLines(this.getSpacing());
  }

  /**
   * Compares amounts with float ==, and only against the same class, so a PDFSpacingBefore with an
   * equal amount does not match.
   */
  @Override
  public boolean equals(final @Nullable Object obj)
  {
    if (obj instanceof PDFSpacingBeforeLines other)
    {
      return this.getSpacing() == other.getSpacing();
    }
    else
    {
      return false;
    }
  }
}
