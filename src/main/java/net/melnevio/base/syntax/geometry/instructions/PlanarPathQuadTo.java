/*
 * Holds one quadratic Bézier segment as a control point and an end point, each a PlanarVector set
 * from the constructor's coordinates and listed control point first, as in a SEG_QUADTO.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PlanarPathQuadTo
implements PlanarPathInstruction {

  @NotNull
  private final PlanarVector bezier = new PlanarVector();
  @NotNull
  private final PlanarVector terminus = new PlanarVector();

  public PlanarPathQuadTo(float xBezier, float yBezier, float xTerminus, float yTerminus) {
    bezier.translateTo(xBezier, yBezier);
    terminus.translateTo(xTerminus, yTerminus);
  }

  /**
   * Both getters and toVertices return the stored vectors, not copies, so edits made through them
   * change the segment.
   */
  @NotNull
  public PlanarVector getBezier() {
    return bezier;
  }

  @NotNull
  public PlanarVector getTerminus() {
    return terminus;
  }

  @Override
  @NotNull
  public List<PlanarVector> toVertices() {
    return List.of(bezier, terminus);
  }

  @Override
  @NotNull
  public PlanarPathInstructionType type() {
    return PlanarPathInstructionType.QUAD_TO;
  }
}
