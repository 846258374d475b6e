/*
 * Holds one cubic Bézier segment as two control points and an end point, each a PlanarVector moved
 * to the constructor's coordinates with translateTo.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PlanarPathCubicTo
  implements PlanarPathInstruction {

  @NotNull
  private final PlanarVector firstBezier = new PlanarVector();
  @NotNull
  private final PlanarVector secondBezier = new PlanarVector();
  @NotNull
  private final PlanarVector terminus = new PlanarVector();

  public PlanarPathCubicTo(float xFirstBezier, float yFirstBezier, float xSecondBezier, float ySecondBezier,
    float xTerminus, float yTerminus) {
    firstBezier.translateTo(xFirstBezier, yFirstBezier);
    secondBezier.translateTo(xSecondBezier, ySecondBezier);
    terminus.translateTo(xTerminus, yTerminus);
  }

  /**
   * Returns the stored vector, not a copy, as do the other getters and toVertices, so changes made
   * through it alter this segment.
   */
  @NotNull
  public PlanarVector getFirstBezier() {
    return firstBezier;
  }

  @NotNull
  public PlanarVector getSecondBezier() {
    return secondBezier;
  }

  @NotNull
  public PlanarVector getTerminus() {
    return terminus;
  }

  @Override
  @NotNull
  public List<PlanarVector> toVertices() {
    // Order matches a SEG_CUBICTO's coordinates: first control point, second control point, end
    // point.
    return List.of(firstBezier, secondBezier, terminus);
  }

  @Override
  @NotNull
  public PlanarPathInstructionType type() {
    return PlanarPathInstructionType.CUBIC_TO;
  }
}
