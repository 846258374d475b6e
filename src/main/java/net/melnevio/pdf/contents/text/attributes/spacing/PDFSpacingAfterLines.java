/*
 * A spacing parameter filed under SPACINGS_AFTER_LINES. It has the same shape as PDFSpacingAfter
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

public class PDFSpacingAfterLines extends PDFAbstractSpacing
{
  public PDFSpacingAfterLines(final float spacing)
  {
    super(spacing);
  }


  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_AFTER_LINES;
  }


  /**
   * Builds a new instance with the same amount, since the amount is immutable.
   */
  @Override
  public @NotNull PDFSpacingAfterLines copy()
  throws ConverterException
  {
    return new PDFSpacingAfterLines(this.getSpacing());
  }

  /**
   * Compares amounts with float ==, and only against the same class, so a PDFSpacingAfter with an
   * equal amount does not match.
   */
  @Override
  public boolean equals(final @Nullable Object obj)
  {
    if (obj instanceof PDFSpacingAfterLines other)
    {
      return this.getSpacing() == other.getSpacing();
    }
    else
    {
      return false;
    }
  }
}
