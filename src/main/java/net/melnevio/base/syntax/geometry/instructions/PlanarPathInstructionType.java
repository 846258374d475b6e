/*
 * Kinds of path segment, one per PathIterator segment type.
 */
package net.melnevio.base.syntax.geometry.instructions;

public enum PlanarPathInstructionType {
  MOVE_TO, LINE_TO, QUAD_TO, CUBIC_TO, CLOSE;
}
