/*
 * Holds a planar shape that belongs to a write area and marks a region for collision handling,
 * together with a fixed-position flag and two colours used when the shape is drawn for debugging.
 * Every setter returns the same instance, so calls can be chained. write turns the shape into a
 * stroked and optionally filled path on a story stream.
 */
package net.melnevio.pdf.contents.document.page.area.collision;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCollisionPath implements Writable<PDFStoryStream> {

  @NotNull
  private final PDFWriteArea parent;
  @NotNull
  private final PlanarShape collisionPath;
  /**
   * Only stored and reported here; it stays false until setFixedPosition is called.
   */
  private boolean fixedPosition = false;

  @NotNull
  private Color debugCollisionColor = Color.PINK;
  /**
   * Null leaves the fill colour unset; the value is passed to PDFPlanarPath.setFillColor as it is.
   */
  @Nullable
  private Color debugFillColor = null;

  public PDFCollisionPath(@NotNull PDFWriteArea parent, @NotNull PlanarShape collisionPath) {
    this.parent = parent;
    this.collisionPath = collisionPath;
  }


  @NotNull
  public PlanarShape getCollisionPath() {
    return this.collisionPath;
  }


  @NotNull
  public PDFCollisionPath setDebugCollisionColor(@NotNull Color color) {
    this.debugCollisionColor = color;
    return this;
  }


  @NotNull
  public Color getDebugCollisionColor() {
    return this.debugCollisionColor;
  }


  @NotNull
  public PDFCollisionPath setDebugFillColor(@Nullable Color color) {
    this.debugFillColor = color;
    return this;
  }


  @NotNull
  public PDFCollisionPath setFixedPosition(boolean fixedPosition) {
    this.fixedPosition = fixedPosition;
    return this;
  }


  public boolean isFixedPosition() {
    return this.fixedPosition;
  }


  @Nullable
  public Color getDebugFillColor() {
    return this.debugFillColor;
  }


  /**
   * Draws the collision path with its debug colours.
   */
  @Override
  public void write(@NotNull PDFStoryStream stream) throws ConverterException {
    // A new PDFPlanarPath is built on every call, so colour changes made between writes show up on
    // the next write; normalization is switched on before the path is written.
    new PDFPlanarPath()
      .setShapeAsPath(getCollisionPath())
      .setStrokeColor(this.debugCollisionColor)
      .setFillColor(this.debugFillColor)
      .normalizeOnWrite(true)
      .write(stream);
  }
}
