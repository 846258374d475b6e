/*
 * Holds a straight segment to one end point, kept in a PlanarVector set by the constructor and
 * returned as the only vertex.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PlanarPathLineTo
  implements PlanarPathInstruction {

  @NotNull
  private final PlanarVector terminus = new PlanarVector();

  public PlanarPathLineTo(float xCoordinate, float yCoordinate) {
    terminus.translateTo(xCoordinate, yCoordinate);
  }

  /**
   * Returns the field itself, so mutating it moves this segment's end.
   */
  @NotNull
  public PlanarVector getTerminus() {
    return terminus;
  }

  @Override
  @NotNull
  public List<PlanarVector> toVertices() {
    return List.of(terminus);
  }

  @Override
  @NotNull
  public PlanarPathInstructionType type() {
    return PlanarPathInstructionType.LINE_TO;
  }
}
