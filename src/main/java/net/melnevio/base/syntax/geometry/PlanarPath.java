/*
 * Holds a single mutable Path2D.Float and exposes it as a PlanarShape, so a path can be built
 * segment by segment and moved in place. The builder methods (moveTo, lineTo, quadTo, cubicTo,
 * append, closePath) and the translate and mirror methods change that one path and return this, so
 * calls can be chained. Path2D rejects a line or curve segment that has no initial moveTo by
 * throwing IllegalPathStateException, and the builders rethrow it as ConverterException. The
 * vector overloads of the builders return early when any vector is null. toPath returns an
 * independent copy.
 */
package net.melnevio.base.syntax.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.IllegalPathStateException;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.Arrays;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PlanarPath} describes a sequence of geometrical expressions (see {@link PathOperationType})
 * on a two-dimensional plane, backed by a {@link Path2D}.
 */
public class PlanarPath implements PlanarShape {

    /**
     * The only state; every mutating method transforms or extends this instance rather than
     * replacing it.
     */
    @NotNull
    private final Path2D path;

    public PlanarPath() {
        this.path = new Path2D.Float();
    }

    /**
     * Copies the segments of the area's outline into a new float path, so later changes to the
     * area do not reach it.
     */
    public PlanarPath(final @NotNull Area area) {
        this.path = new Path2D.Float(area);
    }

    /**
     * Clones the other shape's path, so the two instances never share a Path2D, even when the
     * shape hands out its backing path as this class does.
     */
    public PlanarPath(final @NotNull PlanarShape shape) {
        this.path = (Path2D) shape.toPath2D().clone();
    }

    public PlanarPath(final @NotNull Path2D path) {
        this.path = (Path2D) path.clone();
    }

    @Override
    public @NotNull PlanarPath translateToOrigin() {

        // The bounding box is built from getBounds2D, so its baseline position is the minimum x
        // and y of the path. Translating by their negatives moves that corner to 0,0: bounds
        // starting at (3, -2) give a translation of (-3, 2).
        final PlanarRectangle boundingBox = detBoundingBox();

        return translate(
            - boundingBox.getBaseline().getPosition().getX(),
            - boundingBox.getBaseline().getPosition().getY()
        );
    }

    @Override
    public @NotNull PlanarPath translate(final float xOffset, final float yOffset) {
        // Rewrites the stored coordinates in place, so segments added later use their own absolute
        // coordinates and do not receive this offset.
        path.transform(AffineTransform.getTranslateInstance(xOffset, yOffset));

        return this;
    }

    @Override
    public @NotNull PlanarPath translate(final @NotNull PlanarVector vector) {

        translate(vector.getX(), vector.getY());

        return this;
    }

    @NotNull
    public PlanarPath mirrorY() {

        // Scaling by (1, -1) negates every y coordinate and reflects the path across the x-axis:
        // (2, 5) becomes (2, -5). Applying it twice restores the path.
        final AffineTransform mirrorY = AffineTransform.getScaleInstance(1d, -1d);
        this.path.transform(mirrorY);

        return this;
    }

    public @NotNull PlanarPath moveTo(final @Nullable PlanarVector origin) throws ConverterException {

        // A null origin leaves the path untouched; a following lineTo then fails with
        // ConverterException if no earlier moveTo exists.
        if (origin == null) {
            return this;
        }

        return moveTo(
                origin.getX(),
                origin.getY()
        );
    }

    public @NotNull PlanarPath moveTo(final float xOrigin, final float yOrigin) throws ConverterException {
        try {
            // Starts a new subpath; when the previous segment was also a moveTo, Path2D replaces
            // that point instead of adding another one.
            path.moveTo(xOrigin, yOrigin);
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    public @NotNull PlanarPath lineTo(final @Nullable PlanarVector terminus) throws ConverterException {

        if (terminus == null) {
            return this;
        }

        return lineTo(
                terminus.getX(),
                terminus.getY()
        );
    }

    public @NotNull PlanarPath lineTo(final float xTerminus, final float yTerminus) throws ConverterException {
        try {
            // Path2D throws IllegalPathStateException when no moveTo has started the path. It is
            // rewrapped so callers only handle ConverterException.
            path.lineTo(xTerminus, yTerminus);
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    public @NotNull PlanarPath quadTo(
            final @Nullable PlanarVector firstBezier,
            final @Nullable PlanarVector terminus
    ) throws ConverterException {

        // If either the control point or the end point is missing, the whole segment is dropped,
        // because a quadratic curve needs both.
        if ((firstBezier == null) || (terminus == null)) {
            return this;
        }

        return quadTo(
                firstBezier.getX(),
                firstBezier.getY(),
                terminus.getX(),
                terminus.getY()
        );
    }

    public @NotNull PlanarPath quadTo(
            final float xFirstBezier,
            final float yFirstBezier,
            final float xTerminus,
            final float yTerminus
    ) throws ConverterException {
        try {
            path.quadTo(xFirstBezier, yFirstBezier, xTerminus, yTerminus);
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    public @NotNull PlanarPath cubicTo(
            final @Nullable PlanarVector firstBezier,
            final @Nullable PlanarVector secondBezier,
            final @Nullable PlanarVector terminus
    ) throws ConverterException {

        if ((firstBezier == null) || (secondBezier == null) || (terminus == null)) {
            return this;
        }

        return cubicTo(
                firstBezier.getX(),
                firstBezier.getY(),
                secondBezier.getX(),
                secondBezier.getY(),
                terminus.getX(),
                terminus.getY()
        );
    }

    public @NotNull PlanarPath cubicTo(
            final float xFirstBezier,
            final float yFirstBezier,
            final float xSecondBezier,
            final float ySecondBezier,
            final float xTerminus,
            final float yTerminus
    ) throws ConverterException {
        try {
            // Path2D calls the cubic segment curveTo; both control points come before the end
            // point in its argument order.
            path.curveTo(xFirstBezier, yFirstBezier, xSecondBezier, ySecondBezier, xTerminus, yTerminus);
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    public @NotNull PlanarPath append(final PlanarShape path, final boolean connect) throws ConverterException {
        return append(path.toPath2D(), connect);
    }

    public @NotNull PlanarPath append(final Path2D path, final boolean connect) throws ConverterException {
        try {
            // With connect true, a leading moveTo of the appended path becomes a lineTo from the
            // current point, which joins both into one subpath. With false, the appended path
            // starts its own subpath.
            this.path.append(path, connect);
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    public @NotNull PlanarPath closePath() throws ConverterException {
        try {
            // Ends the current subpath with a straight segment back to the point of its most
            // recent moveTo.
            path.closePath();
            return this;
        } catch (final IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    @Override
    public @NotNull PlanarPath toPath() {
        // Uses the copy constructor, so the result has its own cloned Path2D and can change
        // without affecting this path.
        return new PlanarPath(this);
    }

    @Override
    public @NotNull Path2D toPath2D() {
        // Returns the backing path itself, not a copy, so changes made through the returned
        // reference change this instance.
        return this.path;
    }

    @Override
    public @NotNull String toString() {

        final StringBuilder value = new StringBuilder()
                .append("planarPath[");

        // currentSegment fills only as many entries as the segment type uses (two for a move or
        // line, six for a cubic). The array is reused across segments, so Arrays.toString prints
        // all six slots, including values left over from earlier segments.
        float[] coords = new float[6];
        // A null transform makes the iterator return the stored coordinates unchanged.
        final PathIterator itr = toPath2D().getPathIterator(null);

        // Puts a comma between segments but none before the first.
        boolean first = true;
        while (!itr.isDone()) {

            if (!first) {
                value.append(",");
            }
            first = false;

            value
                    .append(PathOperationType.find(itr.currentSegment(coords)))
                    .append(Arrays.toString(coords));

            itr.next();
        }

        return value
                .append("]")
                .toString();
    }
}
