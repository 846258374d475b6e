package net.melnevio.base.syntax.geometry.quadrilateral;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The planar quadrilateral path. Define as a collection of planar quadrilaterals for extrusion into a single path
 */
public class PlanarQuadrilateralPath implements Iterable<PlanarQuadrilateral> {

    /**
     * Quadrilaterals
     */
    private final @NotNull List<PlanarQuadrilateral> quadrilaterals = new ArrayList<>();

    /**
     * Add the necessary quadrilateral to the end of path
     * @param quadrilateral the necessary quadrilateral
     * @return a self quadrilateral path
     */
    public @NotNull PlanarQuadrilateralPath add(final @Nullable PlanarQuadrilateral quadrilateral) {
        // Null is ignored. The quadrilateral is stored by reference, so later changes to it show
        // up in this path.
        if (quadrilateral == null) return this;

        quadrilaterals.add(quadrilateral);
        return this;
    }

    /**
     * Add the necessary quadrilateral to the end of path
     * @param firstPoint first-point of quadrilateral
     * @param secondPoint second-point of quadrilateral
     * @param thirdPoint third-point of quadrilateral
     * @param fourthPoint fourth-point of quadrilateral
     * @return a self quadrilateral path
     */
    public @NotNull PlanarQuadrilateralPath add(final @Nullable PlanarVector firstPoint, final @Nullable PlanarVector secondPoint, final @Nullable PlanarVector thirdPoint, final @Nullable PlanarVector fourthPoint) {
        // All four points are required. If any is null, nothing is added.
        if (firstPoint == null || secondPoint == null || thirdPoint == null || fourthPoint == null) return this;

        // The new quadrilateral holds its own vector objects, filled from the given points.
        quadrilaterals.add(new PlanarQuadrilateral(firstPoint, secondPoint, thirdPoint, fourthPoint));
        return this;
    }

    /**
     * Add the necessary quadrilateral to the end of path
     * @param rectangle the necessary rectangle
     * @return a self quadrilateral path
     */
    public @NotNull PlanarQuadrilateralPath add(final @Nullable PlanarRectangle rectangle) {
        if (rectangle == null) return this;

        quadrilaterals.add(new PlanarQuadrilateral(rectangle));
        return this;
    }

    /**
     * Retrieve a quadrilateral path bounds
     *
     * @return a quadrilateral path bounds
     * @throws ConverterException an exception when trying to get the bounds
     */
    public @NotNull PlanarRectangle bounds() throws ConverterException {
        // Each quadrilateral is reduced to its own bounds rectangle before being appended, so the
        // result encloses those rectangles.
        final PlanarPath path = new PlanarPath();

        for (final PlanarQuadrilateral quadrilateral: quadrilaterals) {
            path.append(quadrilateral.bounds(), false);
        }

        return path.detBoundingBox();
    }

    @Override
    public @NotNull Iterator<PlanarQuadrilateral> iterator() {
        // This is the backing list's iterator. Adding to the path while iterating makes the
        // iterator throw ConcurrentModificationException.
        return quadrilaterals.iterator();
    }
}
