package net.melnevio.base.syntax.geometry.quadrilateral;

import java.util.Arrays;
import java.util.Iterator;

import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The planar quadrilateral. Define these four points: the first point always located on a base line position, the second point always located on a base line terminus, the third point always located on a top line position
 * and fourth point always located on a top line terminus.
 * <p>
 * NOTE: the class not check position of any points, therefore the implementing class must monitor this accurately.
 */
public class PlanarQuadrilateral implements Iterable<PlanarVector> {

    /**
     * Points
     */
    private final @NotNull PlanarVector firstPoint = new PlanarVector();
    /**
     * The point fields are never reassigned, only written through translateTo, so the getters hand
     * out live vectors.
     */
    private final @NotNull PlanarVector secondPoint = new PlanarVector();
    private final @NotNull PlanarVector thirdPoint = new PlanarVector();
    private final @NotNull PlanarVector fourthPoint = new PlanarVector();

    /**
     * Constructs an empty planar quadrilateral
     */
    public PlanarQuadrilateral() {
    }

    /**
     * Constructs a planar quadrilateral by the existing rectangle
     *
     * @param rectangle base rectangle
     */
    public PlanarQuadrilateral(final @NotNull PlanarRectangle rectangle) {
        // Maps the base line position, base line terminus, top line position and top line terminus
        // to points one through four.
        this(rectangle.getBaseLinePosition(), rectangle.getBaseLineTerminus(), rectangle.getTopLinePosition(), rectangle.getTopLineTerminus());
    }

    /**
     * Constructs a planar quadrilateral by the certain points
     *
     * @param firstPoint  the necessary first point
     * @param secondPoint the necessary second point
     * @param thirdPoint  the necessary third point
     * @param fourthPoint the necessary fourth point
     */
    public PlanarQuadrilateral(final @NotNull PlanarVector firstPoint, final @NotNull PlanarVector secondPoint, final @NotNull PlanarVector thirdPoint, final @NotNull PlanarVector fourthPoint) {
        // Coordinates are written into this instance's own vectors rather than storing the
        // caller's objects.
        this.firstPoint.translateTo(firstPoint);
        this.secondPoint.translateTo(secondPoint);
        this.thirdPoint.translateTo(thirdPoint);
        this.fourthPoint.translateTo(fourthPoint);
    }

    /**
     * Set a new value to a quadrilateral first-point
     *
     * @param point a first-point
     * @return a self quadrilateral
     */
    public @NotNull PlanarQuadrilateral translateFirstPointTo(final @Nullable PlanarVector point) {
        // A null point is ignored and the current first point is kept.
        if (point == null) return this;

        firstPoint.translateTo(point);
        return this;
    }

    /**
     * Retrieve a first-point value
     *
     * @return a first-point value
     */
    public @NotNull PlanarVector getFirstPoint() {
        return firstPoint;
    }

    /**
     * Set a new value to a quadrilateral second-point
     *
     * @param point a second-point
     * @return a self quadrilateral
     */
    public @NotNull PlanarQuadrilateral translateSecondPointTo(final @Nullable PlanarVector point) {
        // A null point is ignored and the current second point is kept.
        if (point == null) return this;

        secondPoint.translateTo(point);
        return this;
    }

    /**
     * Retrieve a second-point value
     *
     * @return a second-point value
     */
    public @NotNull PlanarVector getSecondPoint() {
        return secondPoint;
    }

    /**
     * Set a new value to a quadrilateral third-point
     *
     * @param point a third-point
     * @return a self quadrilateral
     */
    public @NotNull PlanarQuadrilateral translateThirdPointTo(final @Nullable PlanarVector point) {
        // A null point is ignored and the current third point is kept.
        if (point == null) return this;

        thirdPoint.translateTo(point);
        return this;
    }

    /**
     * Retrieve a third-point value
     *
     * @return a third-point value
     */
    public @NotNull PlanarVector getThirdPoint() {
        return thirdPoint;
    }

    /**
     * Set a new value to a quadrilateral fourth-point
     *
     * @param point a fourth-point
     * @return a self quadrilateral
     */
    public @NotNull PlanarQuadrilateral translateFourthPointTo(final @Nullable PlanarVector point) {
        // A null point is ignored and the current fourth point is kept.
        if (point == null) return this;

        fourthPoint.translateTo(point);
        return this;
    }

    /**
     * Retrieve a fourth-point value
     *
     * @return a fourth-point value
     */
    public @NotNull PlanarVector getFourthPoint() {
        return fourthPoint;
    }

    /**
     * Retrieve a quadrilateral height
     *
     * @return a calculated height
     */
    public float getHeight() {
        // Height is measured from the first point to the third, that is, from the base line
        // position to the top line position.
        return getFirstPoint().detDistance(getThirdPoint());
    }

    /**
     * Retrieve a quadrilateral bounds
     *
     * @return a quadrilateral bounds
     */
    public @NotNull PlanarRectangle bounds() {
        // Built only from the first two points and the height. The fourth point does not affect
        // the result.
        return new PlanarRectangle(getFirstPoint(), getSecondPoint(), getHeight());
    }

    @Override
    public @NotNull Iterator<PlanarVector> iterator() {
        // Yields the live point vectors in order, first to fourth, so changes made through them
        // alter this quadrilateral.
        return Arrays.stream(new PlanarVector[] {getFirstPoint(), getSecondPoint(), getThirdPoint(), getFourthPoint()}).iterator();
    }
}
