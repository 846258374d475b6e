/*
 * Starts a new subpath at one point, kept in a PlanarVector set by the constructor and returned as
 * the only vertex.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PlanarPathMoveTo
  implements PlanarPathInstruction {

  @NotNull
  private final PlanarVector newOrigin = new PlanarVector();

  public PlanarPathMoveTo(float xCoordinate, float yCoordinate) {
    newOrigin.translateTo(xCoordinate, yCoordinate);
  }

  /**
   * Returns the field itself, so mutating it relocates this instruction's point.
   */
  @NotNull
  public PlanarVector getNewOrigin() {
    return newOrigin;
  }

  @Override
  @NotNull
  public List<PlanarVector> toVertices() {
    return List.of(newOrigin);
  }

  @Override
  @NotNull
  public PlanarPathInstructionType type() {
    return PlanarPathInstructionType.MOVE_TO;
  }
}
