/*
 * A paragraph parameter holding the space after a paragraph, filed under SPACINGS_AFTER.
 * PDFParagraphSpacings reads it as the paragraph's trailer and uses 0 when it is absent.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSpacingAfter extends PDFAbstractSpacing
{
  public PDFSpacingAfter(final float spacing)
  {
    super(spacing);
  }


  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_AFTER;
  }


  /**
   * Builds a new instance with the same amount, since the amount is immutable.
   */
  @Override
  public @NotNull PDFSpacingAfter copy()
  throws ConverterException
  {
    return new PDFSpacingAfter(this.getSpacing());
  }

  /**
   * Matches only PDFSpacingAfter instances, comparing amounts with float ==, so 0.0f and -0.0f
   * count as equal.
   */
  @Override
  public boolean equals(final @Nullable Object obj)
  {
    if (obj instanceof PDFSpacingAfter other)
    {
      return this.getSpacing() == other.getSpacing();
    }
    else
    {
      return false;
    }
  }
}
