/*
 * Splits a 2D affine transform into translation, scale, skew and rotation, all computed once in
 * the constructor and only read afterwards. The PlanarMatrix and PDFBox Matrix constructors
 * convert to an AffineTransform and delegate to the main one, which takes the translation directly
 * and factors the linear part from the first column (scaleX, shearY), or from the second column
 * (shearX, scaleY) when the first is zero.
 */
package net.melnevio.base.syntax.geometry.matrix;

import java.awt.geom.AffineTransform;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.utils.NumberUtils;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;

public class DecomposeMatrix {

  @NotNull
  private final PlanarVector translationFactors;
  @NotNull
  private final PlanarVector scaleFactors;
  @NotNull
  private final PlanarVector skewFactors;

  private float rotation = 0.f;

  public DecomposeMatrix(@NotNull PlanarMatrix matrix) {
    this(matrix.toAffineTransform());
  }


  public DecomposeMatrix(@NotNull Matrix matrix) {
    this(matrix.createAffineTransform());
  }

  public DecomposeMatrix(@NotNull AffineTransform affineTransform) {
    // translate factors
    translationFactors =
      new PlanarVector(
        NumberUtils.toFloat(affineTransform.getTranslateX()),
        NumberUtils.toFloat(affineTransform.getTranslateY())
      );
    // delta
    double shearingDelta = affineTransform.getScaleX() * affineTransform.getScaleY()
      - (affineTransform.getShearY() * affineTransform.getShearX());
    // rotation
    if (affineTransform.getScaleX() == 0 && affineTransform.getShearY() == 0) {
      // Both columns are zero: scale and skew stay default vectors and rotation keeps its initial
      // 0.
      if (affineTransform.getScaleY() == 0 && affineTransform.getShearX() == 0) {
        scaleFactors = new PlanarVector();
        skewFactors = new PlanarVector();
      } else {
        // Scale y is the second column's length, which is positive because that column is nonzero;
        // with a zero first column, the determinant, scale x and skew all come out 0.
        double scaleY = Math.sqrt(Math.pow(affineTransform.getShearX(), 2) + Math.pow(affineTransform.getScaleY(), 2));
        // For example, shearX 0 and scaleY 2 give acos(0) = π/2, so rotation is 0.
        rotation =
          NumberUtils.toFloat(Math.PI / 2 - (affineTransform.getScaleY() > 0 ? Math.acos(-affineTransform.getShearX() / scaleY)
            : -Math.acos(affineTransform.getShearX() / scaleY)));
        scaleFactors = new PlanarVector(NumberUtils.toFloat(shearingDelta / scaleY), NumberUtils.toFloat(scaleY));
        skewFactors = new PlanarVector(0,
          NumberUtils.toFloat(Math.atan(
            (affineTransform.getScaleX() * affineTransform.getShearX()
              + affineTransform.getShearY() * affineTransform.getScaleY()) / Math.pow(scaleY, 2))
        ));
      }
    } else {
      // Scale x is the first column's length; a 90° counterclockwise rotation (scaleX 0, shearY 1,
      // shearX -1, scaleY 0) gives 1.
      double scaleX = Math.sqrt(Math.pow(affineTransform.getScaleX(), 2) + Math.pow(affineTransform.getShearY(), 2));
      // The sign of shearY sets the sign of the acos result, giving π/2 for the example and -π/2
      // if shearY were -1.
      rotation = NumberUtils.toFloat(affineTransform.getShearY() > 0 ? Math.acos(affineTransform.getScaleX() / scaleX)
        : -Math.acos(affineTransform.getScaleX() / scaleX));
      // Dividing the determinant by scale x means a reflection yields a negative scale y; the
      // example gives 1.
      scaleFactors = new PlanarVector(NumberUtils.toFloat(scaleX), NumberUtils.toFloat(shearingDelta / scaleX));
      // Arctangent of the two columns' dot product over scale x squared; orthogonal columns, as in
      // the example, give 0.
      skewFactors = new PlanarVector(
        NumberUtils.toFloat(Math.atan((affineTransform.getScaleX() * affineTransform.getShearX()
          + affineTransform.getShearY() * affineTransform.getScaleY()) / Math.pow(scaleX, 2))),
        0
      );
    }
    // Negative angles gain a full turn, so -π/2 becomes 3π/2.
    float MAX_RADIANS = NumberUtils.toFloat(Math.toRadians(360));
    rotation = rotation < 0.f ? MAX_RADIANS + rotation : rotation;
  }

  public double getRotationRadians() {
    return rotation;
  }

  /**
   * A rotation of 0 reports 360 here, and π/2 reports 270.
   */
  public double getRotationDegreesClockwise() {
    return Math.abs(360 - getRotationDegreesCounterclockwise());
  }

  public double getRotationDegreesCounterclockwise() {
    return Math.abs(Math.toDegrees(getRotationRadians()));
  }

  @NotNull
  public PlanarVector getScaleFactors() {
    return scaleFactors;
  }

  @NotNull
  public PlanarVector getSkewFactors() {
    return skewFactors;
  }

  @NotNull
  public PlanarVector getTranslationFactors() {
    return translationFactors;
  }

  @Override
  public String toString() {
    return "DecomposeMatrix={" +
      "translation= " + getTranslationFactors() +
      ", skew=" + getSkewFactors() +
      ", scale=" + getScaleFactors() +
      ", rotationCCW=" + getRotationDegreesCounterclockwise() +
      ", rotationCW=" + getRotationDegreesClockwise() +
      '}';
  }
}
