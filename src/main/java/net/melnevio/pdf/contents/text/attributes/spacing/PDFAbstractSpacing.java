/*
 * Holds one immutable float amount; toString prints it with an "f" suffix, so 12.0 becomes
 * "12.0f".
 */
package net.melnevio.pdf.contents.text.attributes.spacing;

import net.melnevio.pdf.syntax.operations.PDFOperation;

public abstract class PDFAbstractSpacing
extends PDFOperation
implements PDFSpacing
{
  private final float spacing;


  public PDFAbstractSpacing(final float spacing)
  {
    this.spacing = spacing;
  }


  @Override
  public float getSpacing()
  {
    return this.spacing;
  }

  @Override
  public String toString()
  {
    return this.spacing + "f";
  }
}
