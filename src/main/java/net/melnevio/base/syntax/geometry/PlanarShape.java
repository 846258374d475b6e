package net.melnevio.base.syntax.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.syntax.geometry.instructions.PlanarDrawOrder;
import net.melnevio.base.syntax.geometry.instructions.PlanarPathInstruction;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;

import org.apache.pdfbox.util.Matrix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementors supply toPath2D and toPath. Bounds, rotation, transformation and intersection are
 * all derived from the Path2D.
 */
public interface PlanarShape {

    /**
     * Calculates a new {@link PlanarRectangle} around this {@link PlanarShape} from the bounds
     * of its {@link Path2D}.
     *
     * @return The value of the calculated bounding box. Not an internal member instance!
     *         Therefore: manipulations to the returned value are not reflected into internal values.
     */
    default @NotNull PlanarRectangle detBoundingBox() {
        // Recomputed from the current outline on every call and narrowed to float.
        return new PlanarRectangle(toPath2D().getBounds2D());
    }

    /**
     * Calculates the position (x- and y-min) of the bounding box of this {@link PlanarShape} instance.
     *
     * @return A {@link PlanarVector} instance of the position of the bounding box.
     */
    default @NotNull PlanarVector detBoundsPosition() {
        return detBoundingBox().getBaseLinePosition();
    }

    /**
     * Calculates the dimensions (width and height) of the bounding box of this {@link PlanarShape} instance.
     *
     * @return A {@link PlanarVector} instance of the dimensions of the bounding box.
     */
    default @NotNull PlanarVector detBoundsDimensions() {
        return detBoundingBox().getDimensions();
    }

    /**
     * Translates the current instance of the {@link PlanarShape} so that its bounding box starts at 0,0.
     *
     * @return The plain instance.
     */
    @NotNull PlanarShape translateToOrigin();

    /**
     * Translates the current instance of the {@link PlanarShape} by [xOffset,yOffset].
     *
     * @param xOffset The x-offset of the translation.
     * @param yOffset The y-offset of the translation.
     * @return The plain instance.
     */
    @NotNull PlanarShape translate(float xOffset, float yOffset);

    /**
     * Translates the current instance of the {@link PlanarShape} by the distance of the passed
     * {@link PlanarVector} instance.
     *
     * @param vector The vector of the translation.
     * @return The plain instance.
     */
    @NotNull PlanarShape translate(@NotNull PlanarVector vector);

    /**
     * Rotates the current instance of the {@link PlanarShape} by the passed {@param degrees} at the
     * anchor with the passed {@param anchor}.
     *
     * @param degrees The angle of the rotation, no rotation for <code>null</code> values.
     * @param anchor The anchor of the rotation, no rotation for <code>null</code> values.
     * @return An instance of the rotated {@link PlanarPath}, not the plain instance!
     */
    default @NotNull PlanarPath rotate(final @Nullable Float degrees, final @Nullable PlanarVector anchor) {

        // Without an angle or an anchor, the result is an unrotated copy as a PlanarPath.
        if ((degrees == null) || (anchor == null)) {
            return new PlanarPath(this);
        }

        // Degrees are converted to radians, and positive angles turn from +x toward +y. For
        // example, 90 degrees about (1,1) maps (2,1) to (1,2).
        return transform(
                AffineTransform.getRotateInstance(
                    Math.toRadians(degrees),
                    anchor.getX(),
                    anchor.getY()
                )
        );
    }

    /**
     * Rotates the current instance of the {@link PlanarShape} by the passed {@param degrees} at the origin 0,0.
     *
     * @param degrees The angle of the rotation, no rotation for <code>null</code> values.
     * @return An instance of the rotated {@link PlanarPath}, not the plain instance!
     */
    default @NotNull PlanarPath rotate(final @Nullable Float degrees) {

        if (degrees == null) {
            return new PlanarPath(this);
        }

        // Rotates about 0,0: 90 degrees maps (1,0) to (0,1).
        return transform(
                AffineTransform.getRotateInstance(Math.toRadians(degrees))
        );
    }

    /**
     * Transforms the current instance of the {@link PlanarShape} by the passed {@param transform}.
     *
     * @param transform The transformation, no transformation for <code>null</code> values.
     * @return An instance of the transformed {@link PlanarPath}, not the plain instance!
     */
    default @NotNull PlanarPath transform(final @Nullable PDFTransformationMatrix transform) {

        if (transform == null) {
            return new PlanarPath(this);
        }

        return transform(transform.toAffineTransform());
    }

    /**
     * Transforms the current instance of the {@link PlanarShape} by the passed {@param transform}.
     *
     * @param transform The transformation, no transformation for <code>null</code> values.
     * @return An instance of the transformed {@link PlanarPath}, not the plain instance!
     */
    default @NotNull PlanarPath transform(final @Nullable Matrix transform) {

        if (transform == null) {
            return new PlanarPath(this);
        }

        return transform(transform.createAffineTransform());
    }

    /**
     * Transforms the current instance of the {@link PlanarShape} by the passed {@param transform}.
     *
     * @param transform The transformation, no transformation for <code>null</code> values.
     * @return An instance of the transformed {@link PlanarPath}, not the plain instance!
     */
    default @NotNull PlanarPath transform(final @Nullable AffineTransform transform) {

        if (transform == null) {
            return new PlanarPath(this);
        }

        // Transforms whatever toPath2D returns in place. For a PlanarRectangle that is a fresh
        // path, so the rectangle itself stays unchanged.
        final Path2D path2D = toPath2D();

        path2D.transform(transform);

        return new PlanarPath(path2D);
    }

    /**
     * Checks if the current instance of the {@link PlanarShape} intersects with the passed
     * {@param shape} one.
     *
     * @param shape The intersecting other shape.
     * @return A {@link Boolean} flag for the result of the calculation.
     *         Intersecting surfaces will return <code>true</code> here.
     */
    default boolean intersects(final @NotNull PlanarShape shape) {
        // Area implicitly closes open subpaths and drops parts without enclosed area. A single
        // line therefore yields an empty Area and never intersects.
        return intersects(new Area(shape.toPath2D()));
    }

    /**
     * Checks if the current instance of the {@link PlanarShape} intersects with the passed
     * {@param path2D} one.
     *
     * @param path2D The intersecting {@link Path2D} instance.
     * @return A {@link Boolean} flag for the result of the calculation.
     *         Intersecting surfaces will return <code>true</code> here.
     */
    default boolean intersects(final @NotNull Path2D path2D) {
        return intersects(new Area(path2D));
    }

    /**
     * Checks if the current instance of the {@link PlanarShape} intersects with the passed
     * {@param area}.
     *
     * @param area The intersecting {@link Area} instance.
     * @return A {@link Boolean} flag for the result of the calculation.
     *         Intersecting surfaces will return <code>true</code> here.
     */
    default boolean intersects(final @NotNull Area area) {
        // Shapes that only share an edge or a corner have an empty intersection and return false.
        return ! intersect(area).isEmpty();
    }

    default @NotNull Area intersect(final @NotNull PlanarShape shape) {
        return intersect(new Area(shape.toPath2D()));
    }

    default @NotNull Area intersect(final @NotNull Path2D path2D) {
        return intersect(new Area(path2D));
    }

    default @NotNull Area intersect(final @NotNull Area area) {

        // toArea builds a new Area, so intersecting it leaves this shape untouched. Area.intersect
        // changes only its receiver, not the argument.
        final Area intersection = toArea();

        intersection.intersect(area);

        return intersection;
    }

    default @NotNull List<PlanarVector> toVertices(){

        PathIterator iterator = toPath2D().getPathIterator(null);

        final List<PlanarVector> vertices = new ArrayList<>();

        // Vertices follow the order of the draw instructions.
        for (PlanarPathInstruction instruction : toInstructions()) {
            vertices.addAll(instruction.toVertices());
        }

        return vertices;
    }

    default @NotNull PlanarDrawOrder toInstructions() {
        return new PlanarDrawOrder().append(this);
    }

    @NotNull Path2D toPath2D();

    @NotNull PlanarPath toPath();

    /**
     * The null argument asks for untransformed coordinates.
     */
    default @NotNull PathIterator toPathIterator() {
        return toPath2D().getPathIterator(null);
    }

    /**
     * When converting to an Area, self-intersecting outlines are resolved with the path's winding
     * rule.
     */
    default @NotNull Area toArea() {
        return new Area(
                toPath2D()
        );
    }
}
