/*
 * Models a mutable two-dimensional float point or offset. Methods that set, translate, scale or
 * negate it change this instance and return it for chaining. The det methods, getXVector,
 * getYVector and toPoint build new objects and leave this one untouched. Equality compares both
 * coordinates with float ==. construct turns a pair of optional coordinates into a vector and
 * fills a missing one with zero.
 */
package net.melnevio.base.syntax.geometry;

import java.awt.geom.Point2D;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlanarVector {

    /**
     * Shared and mutable; detMagnitude measures from it, so it has to stay at (0, 0).
     */
    @NotNull
    public static final PlanarVector ORIGIN = new PlanarVector(0f, 0f);

    private float x;
    private float y;

    public PlanarVector() {
        this.x = 0f;
        this.y = 0f;
    }

    public PlanarVector(final @NotNull PlanarVector vector) {
        this(vector.getX(), vector.getY());
    }

    public PlanarVector(final @NotNull Point2D point) {
        this((float) point.getX(), (float) point.getY());
    }

    public PlanarVector(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    public @NotNull PlanarVector setX(final float x) {
        this.x = x;

        return this;
    }

    public @NotNull PlanarVector getXVector() {
        return new PlanarVector(getX(), 0f);
    }

    public float getY() {
        return this.y;
    }

    public @NotNull PlanarVector setY(final float y) {
        this.y = y;

        return this;
    }

    public @NotNull PlanarVector getYVector() {
        return new PlanarVector(0f, getY());
    }

    /**
     * Distance from ORIGIN: for (3, 4) this gives 5.
     */
    public float detMagnitude() {
        return ORIGIN.detDistance(this);
    }

    public @NotNull PlanarVector detDelta(final @NotNull Point2D point) {
        return detDelta(new PlanarVector(point));
    }

    /**
     * Subtracts the argument from this vector, which gives the offset leading from the argument to
     * this one: (5, 7) minus (2, 3) is (3, 4).
     */
    public @NotNull PlanarVector detDelta(final @NotNull PlanarVector vector) {

        return new PlanarVector(
                getX() - vector.getX(),
                getY() - vector.getY()
        );
    }

    public float detDistance(final @NotNull Point2D point) {
        // Point2D.distance computes in double; the result is narrowed to float.
        return (float) toPoint().distance(point);
    }

    public float detDistance(final @NotNull PlanarVector vector) {
        return detDistance(vector.toPoint());
    }

    public @NotNull PlanarVector detUnitVector() {

        // For a zero vector the length is 0, so both components become NaN, since 0f / 0f is NaN.
        final float length = detMagnitude();

        // Divides each component by the length, so (3, 4) with length 5 becomes (0.6, 0.8).
        return new PlanarVector(
                getX() / length,
                getY() / length
        );
    }

    /**
     * Sets absolute coordinates, unlike translate, which adds offsets.
     */
    public @NotNull PlanarVector translateTo(final float xPosition, final float yPosition) {

        this.x = xPosition;
        this.y = yPosition;

        return this;
    }

    public @NotNull PlanarVector translateTo(final @NotNull PlanarVector position) {

        this.x = position.getX();
        this.y = position.getY();

        return this;
    }

    /**
     * Adds the offsets to the current coordinates: (1, 2) translated by (3, -1) becomes (4, 1).
     */
    public @NotNull PlanarVector translate(final float xOffset, final float yOffset) {

        this.x += xOffset;
        this.y += yOffset;

        return this;
    }

    public @NotNull PlanarVector translate(final @NotNull PlanarVector vector) {
        return translate(vector.getX(), vector.getY());
    }

    public @NotNull PlanarVector multiply(final float scalar) {

        this.x *= scalar;
        this.y *= scalar;

        return this;
    }

    public @NotNull PlanarVector invert() {
        return invert(true, true);
    }

    /**
     * Negates only the selected components: invert(true, false) turns (2, 3) into (-2, 3), and
     * passing false for both leaves the vector unchanged.
     */
    public @NotNull PlanarVector invert(final boolean invertX, final boolean invertY) {

        if (invertX) {
            this.x = - this.x;
        }

        if (invertY) {
            this.y = - this.y;
        }

        return this;
    }

    public @NotNull PlanarLine createLineViaTerminus(final @NotNull PlanarVector terminus) {
        return new PlanarLine(this, terminus);
    }

    public @NotNull PlanarLine createLineViaTerminus(final float terminusX, final float terminusY) {
        return new PlanarLine(this, new PlanarVector(terminusX, terminusY));
    }

    public @NotNull PlanarLine createLineViaDelta(final @NotNull PlanarVector delta) {

        // The terminus is built from a copy, so translating it by the delta does not move this
        // vector. The line runs from this point to this point plus the delta.
        return new PlanarLine(
                this,
                new PlanarVector(this).translate(
                        delta
                )
        );
    }

    public @NotNull PlanarLine createLineViaDelta(final float deltaX, final float deltaY) {

        return new PlanarLine(
                this,
                new PlanarVector(this).translate(
                        deltaX,
                        deltaY
                )
        );
    }

    public @NotNull Point2D toPoint() {
        return new Point2D.Float(getX(), getY());
    }

    @Override
    public String toString() {
        return "vector(" + getX() + "|" + getY() + ")";
    }

    @Override
    public boolean equals(final @Nullable Object obj) {

        // Float == treats 0f and -0f as equal and NaN as unequal to everything, so a vector
        // holding NaN is not equal even to itself.
        return (obj instanceof PlanarVector)
                && (getX() == ((PlanarVector)obj).getX())
                && (getY() == ((PlanarVector)obj).getY())
                ;
    }

    @Override
    public int hashCode() {
        // Adding 0f turns -0f into 0f, so vectors that equals treats as equal hash alike.
        return (31 * Float.hashCode(getX() + 0f)) + Float.hashCode(getY() + 0f);
    }

    /**
     * Returns null only when both coordinates are missing. Otherwise a missing coordinate defaults
     * to 0f: construct(null, 2f) gives (0, 2).
     */
    public static @Nullable PlanarVector construct(final @Nullable Float x, final @Nullable Float y) {

        if ((x == null) && (y == null)) {
            return null;
        }
        else if (x == null) {
            return new PlanarVector(0f, y);
        }
        else if (y == null) {
            return new PlanarVector(x, 0f);
        }
        else {
            return new PlanarVector(x, y);
        }
    }
}
