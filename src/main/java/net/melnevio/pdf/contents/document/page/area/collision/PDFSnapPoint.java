/*
 * Pairs a location, stored as a PDFSnapVector, with a role, and tests whether an offset falls
 * within a snapping distance of that location.
 */
package net.melnevio.pdf.contents.document.page.area.collision;

import net.melnevio.base.syntax.geometry.PlanarCircle;
import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;

public class PDFSnapPoint {

  @NotNull
  private final PDFSnapVector location;
  @NotNull
  private final PDFSnapPointRole role;

  public PDFSnapPoint(@NotNull PlanarVector location, @NotNull PDFSnapPointRole role) {
    this.location = new PDFSnapVector(location);
    this.role = role;
  }


  @NotNull
  public PDFSnapVector getLocation() {
    return this.location;
  }


  @NotNull
  public PDFSnapPointRole getRole() {
    return this.role;
  }


  /**
   * Uses identity comparison, which for enum constants is the same as equality.
   */
  public boolean hasRole(@NotNull PDFSnapPointRole role) {
    return this.role == role;
  }


  /**
   * Checks whether the offset lies within the given distance of this point: inside a circle when both axes
   * snap, otherwise along the enabled axis only.
   */
  public boolean snaps(@NotNull PlanarVector offset, float distance, boolean xSnap, boolean ySnap) {
    // The circle is built on every call but used only when both flags are set. With exactly one
    // flag, only the absolute x or y component of offset.detDelta(location) is compared with
    // distance, and that bound is inclusive. With neither flag, both operands are false and the
    // result is false.
    PlanarCircle circle = new PlanarCircle(getLocation(), distance);

    if (xSnap && ySnap) {
      return circle.toPath().toArea().contains(offset.toPoint());
    } else {
      return (xSnap && Math.abs(offset.detDelta(getLocation()).getX()) <= distance)
        || (ySnap && Math.abs(offset.detDelta(getLocation()).getY()) <= distance);
    }
  }


  @Override
  public String toString() {
    return this.location.toString();
  }
}
