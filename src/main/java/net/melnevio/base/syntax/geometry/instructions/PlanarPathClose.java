/*
 * Marks the end of a subpath, matching PathIterator.SEG_CLOSE; it carries no coordinates, so
 * toVertices returns an empty list and type reports CLOSE.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.Collections;
import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PlanarPathClose
implements PlanarPathInstruction {

  @Override
  @NotNull
  public List<PlanarVector> toVertices() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public PlanarPathInstructionType type() {
    return PlanarPathInstructionType.CLOSE;
  }
}
