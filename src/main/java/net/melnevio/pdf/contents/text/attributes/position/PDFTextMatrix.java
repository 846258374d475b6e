/*
 * Wraps a PDF text matrix as a PDFTransformationMatrix that reports TEXT_MATRIX as its operator;
 * it can be built from an AWT transform, a PDFBox Matrix or six coefficients.
 */
package net.melnevio.pdf.contents.text.attributes.position;

import java.awt.geom.AffineTransform;

import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

public class PDFTextMatrix
extends PDFTransformationMatrix
{
  public PDFTextMatrix(final @NotNull AffineTransform matrix)
  {
    super(matrix);
  }

  public PDFTextMatrix(final @NotNull Matrix matrix)
  {
    super(matrix);
  }

  /**
   * The arguments follow the PDF a b c d e f order: scaleX, shearY, shearX, scaleY, then the
   * translation.
   */
  public PDFTextMatrix(final float scaleX,
                       final float shearY,
                       final float shearX,
                       final float scaleY,
                       final float translateX,
                       final float translateY)
  {
    super(scaleX, shearY, shearX, scaleY, translateX, translateY);
  }

  /**
   * Identity matrix: unit scale, no shear, origin at 0,0.
   */
  public PDFTextMatrix()
  {
    this(1,0,0,1,0,0);
  }

  /**
   * Gives the same transform as a plain PDFTransformationMatrix, which does not carry this class's
   * TEXT_MATRIX operator override.
   */
  public @NotNull
  PDFTransformationMatrix toConcatenateMatrix()
  {
    return new PDFTransformationMatrix(this.toAffineTransform());
  }

  @Override
  public @NotNull PDFGraphicsStateOperator getOperator()
  {
    return PDFGraphicsStateOperator.TEXT_MATRIX;
  }
}
