package net.melnevio.base.syntax.geometry.matrix;

import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.utils.NumberUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The planar target matrix
 */
public class PlanarTargetMatrix {

    /**
     * A rotation degree
     */
    private float rotationDegrees = 0f;
    /**
     * A clockwise rotation or not
     */
    private boolean clockwiseRotation = true;
    /**
     * Positional offsets
     */
    private @NotNull PlanarVector offsets = new PlanarVector();
    /**
     * The target dimensional extents
     */
    private @NotNull PlanarVector extents = new PlanarVector();

    /**
     * Constructs an empty planar target matrix
     */
    public PlanarTargetMatrix() {
    }

    /**
     * Constructs a planar target matrix
     *
     * @param rotationDegrees a rotation degrees
     * @param offsets         positional offset
     * @param extents         dimensional extents
     */
    public PlanarTargetMatrix(final @Nullable Float rotationDegrees, final @Nullable PlanarVector offsets, final @Nullable PlanarVector extents) {
        // Delegates with a clockwise direction, so this form always builds a clockwise rotation.
        this(rotationDegrees, true, offsets, extents);
    }

    /**
     * Constructs a planar target matrix
     *
     * @param rotationDegrees a rotation degrees
     * @param offsetX         positional offset by x-axis
     * @param offsetY         positional offset by y-axis
     * @param targetExtentX   dimensional extents by x-axis
     * @param targetExtentY   dimensional extents by y-axis
     */
    public PlanarTargetMatrix(final @Nullable Float rotationDegrees, final @Nullable Float offsetX, final @Nullable Float offsetY, final @Nullable Float targetExtentX, final @Nullable Float targetExtentY) {
        this(rotationDegrees, true, offsetX, offsetY, targetExtentX, targetExtentY);
    }

    /**
     * Constructs a planar target matrix
     *
     * @param rotationDegrees a rotation degrees
     * @param clockwise       is the rotation a clockwise
     * @param offsets         positional offset
     * @param extents         dimensional extents
     */
    public PlanarTargetMatrix(final @Nullable Float rotationDegrees, final @Nullable Boolean clockwise, final @Nullable PlanarVector offsets, final @Nullable PlanarVector extents) {
        // The given vectors are stored by reference, not copied, so later changes to them by the
        // caller also change this matrix.
        setRotation(rotationDegrees, clockwise);
        setOffsets(offsets);
        setExtents(extents);
    }

    /**
     * Constructs a planar target matrix
     *
     * @param rotationDegrees a rotation degrees
     * @param clockwise       is the rotation a clockwise
     * @param offsetX         positional offset by x-axis
     * @param offsetY         positional offset by y-axis
     * @param targetExtentX   dimensional extents by x-axis
     * @param targetExtentY   dimensional extents by y-axis
     */
    public PlanarTargetMatrix(final @Nullable Float rotationDegrees, final @Nullable Boolean clockwise, final @Nullable Float offsetX, final @Nullable Float offsetY, final @Nullable Float targetExtentX, final @Nullable Float targetExtentY) {
        // The Float setters write into the vectors this instance already holds, so no caller-owned
        // vector is shared here.
        setRotation(rotationDegrees, clockwise).
        setOffsets(offsetX, offsetY).
        setExtents(targetExtentX, targetExtentY);
    }

    /**
     * Constructs a duplicate of an original target matrix
     *
     * @param original the original target matrix
     */
    public PlanarTargetMatrix(final @Nullable PlanarTargetMatrix original) {
        // A null original leaves the defaults: 0 degrees, clockwise, and fresh empty offset and
        // extent vectors.
        if (original != null) {

            this.rotationDegrees = original.rotationDegrees;
            this.clockwiseRotation = original.clockwiseRotation;
            // New vector objects are built rather than sharing the original's fields, so writing
            // through one matrix's setters never touches the other's vectors.
            this.offsets = new PlanarVector(original.offsets);
            this.extents = new PlanarVector(original.extents);
        }
    }

    /**
     * Set a rotation value to a planar matrix
     *
     * @param degrees   a rotation degrees
     * @param clockwise rotation direction
     * @return a self matrix
     */
    public @NotNull PlanarTargetMatrix setRotation(final @Nullable Float degrees, final @Nullable Boolean clockwise) {
        // Null becomes 0. A negative angle has 360 added once, so -90 becomes 270. Only inputs
        // from -360 upward end up non-negative, and values of 360 or more are kept as given.
        this.rotationDegrees = degrees != null ? degrees < 0f ? (360f + degrees) : degrees : 0f;
        // A null direction is treated as clockwise.
        this.clockwiseRotation = clockwise != null ? clockwise : true;

        return this;
    }

    /**
     * Retrieve a rotate degrees a that clockwise direction
     *
     * @return a rotate degrees
     */
    public float getRotationDegreesClockwise() {
        // Converts a counterclockwise angle to the same angle measured clockwise. For example, 90
        // counterclockwise gives 270. A stored 0 counterclockwise gives 360, not 0.
        if (isClockwiseRotation())
            return rotationDegrees;
        else
            return (360f - rotationDegrees);
    }

    /**
     * Retrieve a rotate degrees in radians that clockwise direction
     *
     * @return a rotate degrees in radians
     */
    public float getRotationRadiansClockwise() {
        // Uses the clockwise-normalised degrees, so the direction flag is already applied to the
        // radian value.
        return NumberUtils.toFloat(Math.toRadians(getRotationDegreesClockwise()));
    }

    /**
     * Checks to see if the rotation is performed in a clockwise direction.
     *
     * @return a check complete
     */
    public boolean isClockwiseRotation() {
        return clockwiseRotation;
    }

    /**
     * Set the positional offsets
     *
     * @param offsetX an offset by x-axis
     * @param offsetY an offset by y-axis
     * @return a self matrix
     */
    public @NotNull PlanarTargetMatrix setOffsets(final @Nullable Float offsetX, final @Nullable Float offsetY) {
        // Writes into the current offsets vector in place. If that vector came from
        // setOffsets(PlanarVector), the caller's object is altered too.
        this.offsets.setX(offsetX != null ? offsetX : 0f);
        this.offsets.setY(offsetY != null ? offsetY : 0f);

        return this;
    }

    /**
     * Set the positional offsets
     *
     * @param offsets the offsets amount
     * @return a self matrix
     */
    public @NotNull PlanarTargetMatrix setOffsets(final @Nullable PlanarVector offsets) {
        // Keeps the caller's vector itself. Null resets the offsets to a new empty vector.
        this.offsets = offsets != null ? offsets : new PlanarVector();
        return this;
    }

    /**
     * Retrieve the positional offsets
     *
     * @return a positional offsets
     */
    public @NotNull PlanarVector getOffsets() {
        // Returns the live vector, so mutating it changes this matrix.
        return offsets;
    }

    /**
     * Set the target extents of a certain size
     *
     * @param width  a width of extents
     * @param height a height of extents
     * @return a self matrix
     */
    public @NotNull PlanarTargetMatrix setExtents(final @Nullable Float width, final @Nullable Float height) {
        // Writes into the current extents vector in place. If that vector came from
        // setExtents(PlanarVector), the caller's object is altered too.
        this.extents.setX(width != null ? width : 0f);
        this.extents.setY(height != null ? height : 0f);

        return this;
    }

    /**
     * Set the target extents of a certain size
     *
     * @param extents the target extents
     * @return a self matrix
     */
    public @NotNull PlanarTargetMatrix setExtents(final @Nullable PlanarVector extents) {
        // Keeps the caller's vector itself. Null resets the extents to a new empty vector.
        this.extents = extents != null ? extents : new PlanarVector();
        return this;
    }

    /**
     * Retrieve the target extents
     *
     * @return a target extents
     */
    public @NotNull PlanarVector getExtents() {
        // Returns the live vector, so mutating it changes this matrix.
        return extents;
    }

    /**
     * Retrieve a positioning matrix to transform the initially measured dimensions for resulting in the dimensions specified within the planar target matrix
     *
     * @param initialMeasuredBounds initially measured bounds
     * @return a planar positioning matrix
     */
    public @NotNull PlanarMatrix toPositioningMatrix(final @NotNull PlanarRectangle initialMeasuredBounds) {
        // The rectangle's base line position is used as the measured origin.
        return toPositioningMatrix(initialMeasuredBounds.getBaseLinePosition(), initialMeasuredBounds.getDimensions());
    }

    /**
     * Retrieve a positioning matrix to transform the initially measured dimensions for resulting in the dimensions specified within the planar target matrix
     *
     * @param currentOffsets    an initially measured positions (x-axis and y-axis)
     * @param currentDimensions an initially measured dimensions (x-axis and y-axis)
     * @return a planar positioning matrix
     */
    public @NotNull PlanarMatrix toPositioningMatrix(final @Nullable PlanarVector currentOffsets, final @Nullable PlanarVector currentDimensions) {
        // A null vector turns into null components, which the four-value overload replaces with
        // defaults.
        return toPositioningMatrix(
                currentOffsets != null ? currentOffsets.getX() : null,
                currentOffsets != null ? currentOffsets.getY() : null,
                currentDimensions != null ? currentDimensions.getX() : null,
                currentDimensions != null ? currentDimensions.getY() : null);
    }

    /**
     * Retrieve a positioning matrix to transform the initially measured dimensions for resulting in the dimensions specified within the planar target matrix
     *
     * @param x      an initially measured position by x-axis
     * @param y      an initially measured position by y-axis
     * @param width  an initially measured dimension by x-axis
     * @param height an initially measured dimension by y-axis
     * @return a planar positioning matrix
     */
    public @NotNull PlanarMatrix toPositioningMatrix(final @Nullable Float x, final @Nullable Float y, final @Nullable Float width, final @Nullable Float height) {
        // The stored degrees are passed together with the direction flag, not the
        // clockwise-normalised value from getRotationDegreesClockwise.
        final PlanarMatrix matrix = new PlanarMatrix();

        if (isClockwiseRotation()) {
            matrix.rotateClockwise(rotationDegrees);
        } else {
            matrix.rotateCounterClockwise(rotationDegrees);
        }

        // The scale factor is the target extent divided by the measured size. For example, an
        // extent of 200 over a width of 50 gives 4. A null size divides by 1, so the factor is the
        // extent itself. Default zero extents scale to 0, and a zero size gives an infinite or NaN
        // factor because float division does not throw.
        return matrix.scale(getExtents().
                getX() / (width != null ? width : 1f),getExtents().getY() / (height != null ? height : 1f)).
        translate(x != null ? x : 0f, y != null ? y : 0f).
        translate(getOffsets());
    }

    /**
     * Retrieve a target matrix duplicate
     *
     * @return a target matrix duplicate
     */
    public @NotNull PlanarTargetMatrix copy() {
        // The copy gets its own offset and extent vectors, as built by the copy constructor.
        return new PlanarTargetMatrix(this);
    }

    @Override
    public String toString() {
        // The "f" after the rotation value is literal text in the output.
        return "PlanarTargetMatrix:{" +
                "rotation=" + rotationDegrees +
                "f, clockwiseRotation=" + clockwiseRotation +
                ", offsets=" + offsets +
                ", extents=" + extents +
                '}';
    }
}
