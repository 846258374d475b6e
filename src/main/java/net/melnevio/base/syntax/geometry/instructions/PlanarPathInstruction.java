/*
 * Contract for one path segment: its kind and the points it carries, in segment order.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public interface PlanarPathInstruction {

  @NotNull
  List<PlanarVector> toVertices();

  @NotNull
  PlanarPathInstructionType type();

}
