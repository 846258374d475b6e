/*
 * Models a circle as a center vector plus a radius and plugs it into the PlanarShape operations.
 * Moves act on the center alone, and toPath2D turns the circle into an AWT ellipse framed by its
 * square bounding box.
 */
package net.melnevio.base.syntax.geometry;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

import org.jetbrains.annotations.NotNull;

public class PlanarCircle implements PlanarShape{

    @NotNull  public PlanarVector center;
    public float radius;

    /**
     * Keeps the given vector object itself as center, without copying it.
     */
    public PlanarCircle(@NotNull PlanarVector center, float radius){
        this.center = center;
        this.radius = radius;
    }

    @NotNull
    public PlanarVector getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    @NotNull
    public PlanarCircle setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    @NotNull
    public PlanarCircle translateToOrigin() {
        // Shifts by the negated baseline position of the bounding box, which moves that corner to
        // (0, 0).
        PlanarRectangle bBox = detBoundingBox();
        return translate(
            -bBox.getBaseline().getPosition().getX(),
            -bBox.getBaseline().getPosition().getY()
        );
    }

    @NotNull
    @Override
    public PlanarCircle translate(float xOffset, float yOffset) {
        center.translate(xOffset, yOffset);
        return this;
    }

    @Override
    @NotNull
    public PlanarCircle translate(@NotNull PlanarVector vector) {
        center.translate(vector);
        return this;
    }

    @Override
    @NotNull
    public PlanarPath toPath() {
        return new PlanarPath(this);
    }

    @Override
    @NotNull
    public Path2D toPath2D() {
        // Works on a new vector built from the center, moved by −radius on both axes to the
        // square's corner; e.g. center (5,5) and radius 2 give corner (3,3) and a 4 by 4 box.
        PlanarVector boundsOffset = new PlanarVector(getCenter());
        PlanarRectangle bounds = new PlanarRectangle(
            boundsOffset.translate(-getRadius(),-getRadius()),
            (getRadius() * 2),
            (getRadius() * 2)
        );
        PlanarVector position = bounds.getBaseline().getPosition();
        return new Path2D.Float(
            new Ellipse2D.Float(position.getX(), position.getY(), bounds.getWidth(), bounds.getHeight())
        );
    }
}
