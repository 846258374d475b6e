/*
 * Mutable 2D affine matrix stored as two rows, [scaleX shearX translateX] and [shearY scaleY
 * translateY], with an implied bottom row 0 0 1. Setters overwrite single entries. rotate and
 * scale right-multiply a new matrix through dotProduct, translate adds straight to the offset
 * column, and concatenate right-multiplies through AffineTransform. The public mutators return
 * this for chaining, and decompose passes the current state to DecomposeMatrix.
 */
package net.melnevio.base.syntax.geometry.matrix;

import java.awt.geom.AffineTransform;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.utils.NumberUtils;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlanarMatrix {

  /**
   * All entries start at zero, so a constructor that assigns nothing, such as the AffineTransform
   * or Matrix constructor given null, yields the zero matrix rather than the identity.
   */
  private float scaleX      = 0;
  private float shearX      = 0;
  private float shearY      = 0;
  private float scaleY      = 0;
  private float translateX  = 0;
  private float translateY  = 0;

  public PlanarMatrix() {
    this(1, 0, 0, 0, 1, 0);
  }

  public PlanarMatrix(@Nullable AffineTransform transform) {
    init(transform);
  }

  public PlanarMatrix(@Nullable Matrix matrix) {
    this(matrix != null ? matrix.createAffineTransform() : null);
  }

  /**
   * Parameters go row by row, unlike AffineTransform's column order.
   */
  public PlanarMatrix(float scaleX, float shearX, float translateX, float shearY, float scaleY, float translateY) {
    this.scaleX = scaleX;
    this.shearX = shearX;
    this.translateX = translateX;
    this.shearY = shearY;
    this.scaleY = scaleY;
    this.translateY = translateY;
  }

  /**
   * Builds the rotation [cos -sin; sin cos] with zero offset; with y pointing up, a positive angle
   * turns counterclockwise, so 90 gives shearX -1, shearY 1 and both scales about 0.
   */
  public PlanarMatrix(float rotationDegrees) {
    float sinus = NumberUtils.toFloat(Math.sin(Math.toRadians(rotationDegrees)));
    float cosinus = NumberUtils.toFloat(Math.cos(Math.toRadians(rotationDegrees)));
    scaleX = cosinus;
    shearX = -sinus;
    shearY = sinus;
    scaleY = cosinus;
  }

  public PlanarMatrix(float rotateDegrees, @NotNull PlanarVector scale, @NotNull PlanarVector translate) {
    this(rotateDegrees, true, scale, translate);
  }

  public PlanarMatrix(float rotateDegrees, boolean clockwise, @NotNull PlanarVector scale, @NotNull PlanarVector translate) {
    // Starts from the identity, since the other entries are still 0 from their initializers.
    scaleX = 1;
    scaleY = 1;
    if (clockwise) {
      rotateClockwise(rotateDegrees);
    } else {
      rotateCounterClockwise(rotateDegrees);
    }
    // Rotation and scale are right-multiplied, so points are scaled before they are rotated, and
    // translate then adds an offset that neither step touches. For example, clockwise 90, scale
    // (2,1) and translate (5,0) send (1,0) to (2,0), then to about (0,-2), then to about (5,-2).
    scale(scale);
    translate(translate);
  }

  /**
   * A null original yields the identity, unlike the null AffineTransform and Matrix cases.
   */
  public PlanarMatrix(@Nullable PlanarMatrix original) {
    this(
      original != null ? original.scaleX : 1,
      original != null ? original.shearX : 0,
      original != null ? original.translateX : 0,
      original != null ? original.shearY : 0,
      original != null ? original.scaleY : 1,
      original != null ? original.translateY : 0
    );
  }

  /**
   * Null keeps the current entries; otherwise all six are replaced, with each AffineTransform
   * getter matching the field of the same name.
   */
  private void init(@Nullable AffineTransform transform) {
    if (transform == null) {
      return;
    }
    scaleX = NumberUtils.toFloat(transform.getScaleX());
    shearX = NumberUtils.toFloat(transform.getShearX());
    translateX = NumberUtils.toFloat(transform.getTranslateX());
    shearY = NumberUtils.toFloat(transform.getShearY());
    scaleY = NumberUtils.toFloat(transform.getScaleY());
    translateY = NumberUtils.toFloat(transform.getTranslateY());
  }

  @NotNull
  public PlanarMatrix setScale(@Nullable PlanarVector scale) {
    if (scale == null) {
      return this;
    }
    return setScale(scale.getX(), scale.getY());
  }

  /**
   * Overwrites the diagonal only; on a rotated matrix this replaces the cosine terms rather than
   * scaling, as scale() would.
   */
  @NotNull
  public PlanarMatrix setScale(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    return this;
  }

  @NotNull
  public PlanarMatrix setScaleX(float scaleX) {
    this.scaleX = scaleX;
    return this;
  }

  @NotNull
  public PlanarMatrix setScaleY(float scaleY) {
    this.scaleY = scaleY;
    return this;
  }

  /**
   * Returns a fresh vector, as getTranslate and getShear also do, so editing it leaves the matrix
   * unchanged.
   */
  @NotNull
  public PlanarVector getScale() {
    return new PlanarVector(scaleX, scaleY);
  }

  @NotNull
  public PlanarMatrix setTranslate(@Nullable PlanarVector translate) {
    if (translate == null) {
      return this;
    }
    return setTranslate(translate.getX(), translate.getY());
  }

  @NotNull
  public PlanarMatrix setTranslate(float translateX, float translateY) {
    this.translateX = translateX;
    this.translateY = translateY;
    return this;
  }

  @NotNull
  public PlanarMatrix setTranslateX(float translateX) {
    this.translateX = translateX;
    return this;
  }

  @NotNull
  public PlanarMatrix setTranslateY(float translateY) {
    this.translateY = translateY;
    return this;
  }

  @NotNull
  public PlanarVector getTranslate() {
    return new PlanarVector(translateX, translateY);
  }

  @NotNull
  public PlanarMatrix setShear(@Nullable PlanarVector shear) {
    if (shear == null) {
      return this;
    }
    return setShear(shear.getX(), shear.getY());
  }

  @NotNull
  public PlanarMatrix setShear(float shearX, float shearY) {
    this.shearX = shearX;
    this.shearY = shearY;
    return this;
  }

  @NotNull
  public PlanarMatrix setShearX(float shearX) {
    this.shearX = shearX;
    return this;
  }

  @NotNull
  public PlanarMatrix setShearY(float shearY) {
    this.shearY = shearY;
    return this;
  }

  @NotNull
  public PlanarVector getShear() {
    return new PlanarVector(shearX, shearY);
  }

  @NotNull
  public DecomposeMatrix decompose() {
    return new DecomposeMatrix(this);
  }

  @NotNull
  public PlanarMatrix translate(@Nullable PlanarVector translate) {
    if (translate == null) {
      return this;
    }
    return translate(translate.getX(), translate.getY());
  }

  /**
   * The offset is added in output space, neither scaled nor rotated: after scale(2,2),
   * translate(1,0) shifts points by 1, not 2.
   */
  @NotNull
  public PlanarMatrix translate(float translateX, float translateY) {
    this.translateX += translateX;
    this.translateY += translateY;
    return this;
  }

  @NotNull
  public PlanarMatrix rotateCounterClockwise(float angleDegrees) {
    return dotProduct(new PlanarMatrix(angleDegrees));
  }

  @NotNull
  public PlanarMatrix rotateClockwise(float angleDegrees) {
    return dotProduct(new PlanarMatrix(-angleDegrees));
  }

  @NotNull
  public PlanarMatrix scale(@Nullable PlanarVector scale) {
    if (scale == null) {
      return this;
    }
    return scale(scale.getX(), scale.getY());
  }

  @NotNull
  public PlanarMatrix scale(float scaleX, float scaleY) {
    // With offset (3,4), scale(2,2) sends (1,1) to (5,6), because the existing offset is not
    // scaled.
    return dotProduct(new PlanarMatrix(scaleX, 0, 0, 0, scaleY, 0));
  }

  /**
   * Sets this to this × other, treating both as 3×3 matrices with bottom row 0 0 1, so other acts
   * on points first; null leaves this unchanged.
   */
  @NotNull
  public PlanarMatrix dotProduct(@Nullable PlanarMatrix other) {
    if (other == null) {
      return this;
    }
    // The old scale and shear are saved because the assignments below overwrite fields that later
    // lines still read; each translate line reads its own field before replacing it.
    PlanarVector scale = getScale();
    PlanarVector shear = getShear();
    scaleX      = scale.getX() * other.scaleX + shear.getX() * other.shearY;
    shearX      = scale.getX() * other.shearX + shear.getX() * other.scaleY;
    translateX  = scale.getX() * other.translateX + shear.getX() * other.translateY + translateX;
    shearY      = shear.getY() * other.scaleX + scale.getY() * other.shearY;
    scaleY      = shear.getY() * other.shearX + scale.getY() * other.scaleY;
    translateY  = shear.getY() * other.translateX + scale.getY() * other.translateY + translateY;
    return this;
  }

  @NotNull
  public PlanarMatrix concatenate(@Nullable Matrix other) {
    if (other == null) {
      return this;
    }
    return concatenate(other.createAffineTransform());
  }

  @NotNull
  public PlanarMatrix concatenate(@Nullable PlanarMatrix other) {
    if (other == null) {
      return this;
    }
    return concatenate(other.toAffineTransform());
  }

  @NotNull
  public PlanarMatrix concatenate(@Nullable AffineTransform other) {
    if (other == null) {
      return this;
    }
    // AffineTransform.concatenate also forms this × other, so the result matches dotProduct but is
    // computed in double and converted back to float by init.
    AffineTransform at = toAffineTransform();
    at.concatenate(other);
    init(at);
    return this;
  }

  @NotNull
  public PlanarMatrix copy() {
    return new PlanarMatrix(this);
  }

  @NotNull
  public AffineTransform toAffineTransform() {
    // AffineTransform's float constructor takes m00, m10, m01, m11, m02, m12, which is why shearY
    // comes before shearX here.
    return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
  }

  @Override
  public String toString() {
    return
      "PlanarMatrix={" +
        "scx=" + scaleX +
        ", shx=" + shearX +
        ", trx=" + translateX +
        ", shy=" + shearY +
        ", scy=" + scaleY +
        " try=" + translateY +
      "}";
  }
}
