/*
 * Gives PlanarVector a separate type for snap locations; each constructor passes its arguments to
 * the matching PlanarVector constructor and adds no state or behaviour.
 */
package net.melnevio.pdf.contents.document.page.area.collision;

import java.awt.geom.Point2D;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PDFSnapVector extends PlanarVector {

  public PDFSnapVector() {
    super();
  }


  public PDFSnapVector(@NotNull PlanarVector offset) {
    super(offset);
  }


  public PDFSnapVector(@NotNull Point2D location) {
    super(location);
  }


  public PDFSnapVector(float x, float y) {
    super(x, y);
  }
}
