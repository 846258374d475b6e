/*
 * Pairs a planar shape with the colour it is drawn in for debugging; both are fixed at
 * construction and only read back.
 */
package net.melnevio.pdf.contents.document.page.debugging;

import java.awt.Color;

import net.melnevio.base.syntax.geometry.PlanarShape;

import org.jetbrains.annotations.NotNull;

public class PDFDebugShape {

  @NotNull
  private final PlanarShape debugShape;
  @NotNull
  private final Color drawColor;

  public PDFDebugShape(@NotNull PlanarShape debugShape, @NotNull Color drawColor) {
    this.debugShape = debugShape;
    this.drawColor = drawColor;
  }


  @NotNull
  public PlanarShape getDebugShape() {
    return this.debugShape;
  }


  @NotNull
  public Color getDrawColor() {
    return this.drawColor;
  }
}
