/*
 * A paragraph parameter holding the space before a paragraph, filed under SPACINGS_BEFORE.
 * PDFParagraphSpacings reads it as the paragraph's lead and uses 0 when it is absent.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSpacingBefore extends PDFAbstractSpacing
{
  public PDFSpacingBefore(final float spacing)
  {
    super(spacing);
  }


  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_BEFORE;
  }


  /**
   * Builds a new instance with the same amount, since the amount is immutable.
   */
  @Override
  public @NotNull PDFSpacingBefore copy()
  throws ConverterException
  {
    return new PDFSpacingBefore(this.getSpacing());
  }

  /**
   * Matches only PDFSpacingBefore instances, comparing amounts with float ==, so 0.0f and -0.0f
   * count as equal.
   */
  @Override
  public boolean equals(final @Nullable Object obj)
  {
    if (obj instanceof PDFSpacingBefore other)
    {
      return this.getSpacing() == other.getSpacing();
    }
    else
    {
      return false;
    }
  }
}
