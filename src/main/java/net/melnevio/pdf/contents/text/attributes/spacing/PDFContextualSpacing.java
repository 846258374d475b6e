/*
 * A marker parameter with no value: having it filed under SPACINGS_CONTEXTUAL is all it conveys.
 * copy() returns a fresh instance and equals matches any other instance, so all instances are
 * interchangeable.
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFContextualSpacing
extends PDFOperation
implements PDFParameter
{
  @Override
  public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator()
  {
    return PDFComplexParagraphParameter.SPACINGS_CONTEXTUAL;
  }

  @Override
  public @NotNull PDFContextualSpacing copy()
  throws ConverterException
  {
    return new PDFContextualSpacing();
  }

  @Override
  public boolean equals(final @Nullable Object obj)
  {
    // Any PDFContextualSpacing is equal to any other, since there is no state to compare.
    return obj instanceof PDFContextualSpacing;
  }
}
