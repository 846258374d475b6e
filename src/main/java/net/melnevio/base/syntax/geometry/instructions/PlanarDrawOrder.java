/*
 * Converts shapes into one ordered list of path instructions: append walks a shape's PathIterator
 * and adds one move, line, quadratic, cubic or close instruction per segment, and iteration
 * replays the list in insertion order. Later append calls extend the same list, so several shapes
 * share one order.
 */
package net.melnevio.base.syntax.geometry.instructions;

import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlanarDrawOrder
  implements Iterable<PlanarPathInstruction> {

  /**
   * Never cleared here; each appended shape's instructions follow those already present.
   */
  List<PlanarPathInstruction> instructions = new ArrayList<>();

  @NotNull
  public PlanarDrawOrder append(@Nullable PlanarShape shape) {
    if (shape == null) {
      return this;
    }
    PathIterator iterator = shape.toPathIterator();
    while (!iterator.isDone()) {
      // A fresh buffer per segment; the constructors below read two, four or six of its slots
      // depending on the segment type.
      float[] coords = new float[6];
      switch (iterator.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
          instructions.add(new PlanarPathMoveTo(coords[0], coords[1]));
          break;
        case PathIterator.SEG_LINETO:
          instructions.add(new PlanarPathLineTo(coords[0], coords[1]));
          break;
        case PathIterator.SEG_QUADTO:
          instructions.add(new PlanarPathQuadTo(coords[0], coords[1], coords[2], coords[3]));
          break;
        case PathIterator.SEG_CUBICTO:
          instructions
            .add(new PlanarPathCubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]));
          break;
        case PathIterator.SEG_CLOSE:
          instructions.add(new PlanarPathClose());
          break;
      }
      iterator.next();
    }
    return this;
  }

  @Override
  @NotNull
  public Iterator<PlanarPathInstruction> iterator() {
    return instructions.iterator();
  }
}
