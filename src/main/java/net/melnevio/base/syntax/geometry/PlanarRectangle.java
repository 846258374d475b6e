package net.melnevio.base.syntax.geometry;

import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import org.jetbrains.annotations.NotNull;

/**
 * A rectangle given by a baseline and a height. The top line and all edges are derived from these
 * two on each call.
 */
public class PlanarRectangle implements PlanarShape {

    @NotNull
    private final PlanarLine baseline;
    private float height;

    /**
     * Zero height, so this rectangle has no area.
     */
    public PlanarRectangle() {
        this(new PlanarLine(), 0f);
    }

    /**
     * Rectangle2D values are doubles and are narrowed to float here.
     */
    public PlanarRectangle(final @NotNull Rectangle2D rectangle) {
        this(
                (float) rectangle.getX(),
                (float) rectangle.getY(),
                (float) rectangle.getWidth(),
                (float) rectangle.getHeight()
        );
    }

    public PlanarRectangle(final @NotNull PlanarRectangle rectangle) {
        this(new PlanarLine(new PlanarLine(rectangle.getBaseline())), rectangle.getHeight());
    }

    public PlanarRectangle(final @NotNull PlanarVector dimensions) {
        this(0f, 0f, dimensions.getX(), dimensions.getY());
    }

    public PlanarRectangle(final float width, final float height) {
        this(0f, 0f, width, height);
    }

    public PlanarRectangle(
            final float xOffset,
            final float yOffset,
            final float width,
            final float height
    ){
        // The offsets give the start of the baseline: (2, 3, 4, 5) yields a baseline from (2,3) to
        // (6,3) and a height of 5.
        this(new PlanarVector(xOffset, yOffset), width, height);
    }

    public PlanarRectangle(
            final @NotNull PlanarVector position,
            final float width,
            final float height
    ){
        // The baseline built here is always horizontal, because the width is added to x only.
        this(new PlanarLine(position, new PlanarVector(position.getX() + width, position.getY())), height);
    }

    public PlanarRectangle(
            final @NotNull PlanarVector position,
            final @NotNull PlanarVector terminus,
            final float height
    ) {
        // The baseline may be slanted. Its length then serves as the width.
        this(new PlanarLine(position, terminus), height);
    }

    public PlanarRectangle(
            final @NotNull PlanarLine baseline,
            final float height
    ){
        // The passed line is kept as is, so later changes to it move or resize this rectangle.
        this.baseline = baseline;
        this.height = height;
    }

    /**
     * Returns the live member, not a copy. The translate methods rely on that to move the
     * rectangle in place.
     */
    public @NotNull PlanarLine getBaseline() {
        return this.baseline;
    }

    public float getHeight() {
        return this.height;
    }

    public @NotNull PlanarLine getTopline() {
        return this.baseline.createParallelLine(this.height);
    }

    /**
     * This is the length of the baseline, not its x extent: a baseline from (0,0) to (3,4) gives a
     * width of 5.
     */
    public float getWidth() {
        return this.baseline.detLength();
    }

    public @NotNull PlanarVector getDimensions() {
        return new PlanarVector(getWidth(), getHeight());
    }

    /**
     * Uses the bounds of the outline, so for a slanted baseline the corner moved to 0,0 need not
     * be the baseline start.
     */
    @Override
    public @NotNull PlanarRectangle translateToOrigin() {

        final PlanarRectangle boundingBox = detBoundingBox();

        return translate(
            - boundingBox.getBaseline().getPosition().getX(),
            - boundingBox.getBaseline().getPosition().getY()
        );
    }

    @Override
    public @NotNull PlanarRectangle translate(final float xOffset, final float yOffset) {

        // Only the baseline moves. The height is relative to it, so the top follows.
        getBaseline().translate(xOffset, yOffset);

        return this;
    }

    @Override
    public @NotNull PlanarRectangle translate(final @NotNull PlanarVector vector) {

        getBaseline().translate(vector);

        return this;
    }

    public @NotNull PlanarRectangle translateTo(final float xOffset, final float yOffset) {
        return translateTo(new PlanarVector(xOffset, yOffset));
    }

    public @NotNull PlanarRectangle translateTo(final @NotNull PlanarVector position) {

        baseline.translateTo(position);

        return this;
    }

    public @NotNull PlanarRectangle adaptHeight(final float height) {

        this.height = height;

        return this;
    }

    public @NotNull PlanarRectangle adaptWidth(final float width) {

        getBaseline().adaptLength(width);

        return this;
    }

    /**
     * Width and height are set independently, so the order of the two calls does not matter.
     */
    public @NotNull PlanarRectangle adaptDimensions(final @NotNull PlanarVector dimensions) {
        return adaptWidth(dimensions.getX())
                .adaptHeight(dimensions.getY());
    }

    /**
     * Returns a copy of the position of the rectangle's base line. Manipulations of the returned vector
     * don't change properties of the current rectangle.
     *
     * @return The {@link PlanarVector} of the base line's position.
     */
    public @NotNull PlanarVector getBaseLinePosition() {
        return new PlanarVector(getBaseline().getPosition());
    }

    /**
     * Returns a copy of the terminus of the rectangle's base line. Manipulations of the returned vector
     * don't change properties of the current rectangle.
     *
     * @return The {@link PlanarVector} of the base line's terminus.
     */
    public @NotNull PlanarVector getBaseLineTerminus() {
        return new PlanarVector(getBaseline().getTerminus());
    }

    /**
     * Returns a copy of the position of the rectangle's top line. Manipulations of the returned vector
     * don't change properties of the current rectangle.
     *
     * @return The {@link PlanarVector} of the top line's position.
     */
    public @NotNull PlanarVector getTopLinePosition() {
        return new PlanarVector(getTopline().getPosition());
    }

    /**
     * Returns a copy of the terminus of the rectangle's top line. Manipulations of the returned vector
     * don't change properties of the current rectangle.
     *
     * @return The {@link PlanarVector} of the top line's terminus.
     */
    public @NotNull PlanarVector getTopLineTerminus() {
        return new PlanarVector(getTopline().getTerminus());
    }

    /**
     * Returns a copy of the current top edge of the rectangle. Manipulations of the returned edge don't
     * change properties of the current rectangle.
     *
     * @return The {@link PlanarLine} of the top edge.
     */
    public @NotNull PlanarLine getTopEdge() {
        // Shifts a copy of the baseline straight up along y by the height, whatever the baseline's
        // slope.
        return new PlanarLine(getBaseline()).translate(0f, getHeight());
    }

    /**
     * Returns a copy of the current bottom edge of the rectangle. Manipulations of the returned edge don't
     * change properties of the current rectangle.
     *
     * @return The {@link PlanarLine} of the bottom edge.
     */
    public @NotNull PlanarLine getBottomEdge() {
        return new PlanarLine(getBaseline());
    }

    /**
     * Returns a copy of the current left edge of the rectangle. Manipulations of the returned edge don't
     * change properties of the current rectangle.
     *
     * @return The {@link PlanarLine} of the left edge.
     */
    public @NotNull PlanarLine getLeftEdge() {
        // Runs vertically along y from the baseline start: a start of (2,3) with height 5 gives a
        // line from (2,3) to (2,8).
        return new PlanarLine(new PlanarLine(getBaseLinePosition(), new PlanarVector(getBaseLinePosition()).translate(0f, getHeight())));
    }

    /**
     * Returns a copy of the current right edge of the rectangle. Manipulations of the returned edge don't
     * change properties of the current rectangle.
     *
     * @return The {@link PlanarLine} of the right edge.
     */
    public @NotNull PlanarLine getRightEdge() {
        return new PlanarLine(new PlanarLine(getBaseLineTerminus(), new PlanarVector(getBaseLineTerminus()).translate(0f, getHeight())));
    }

    @Override
    public @NotNull PlanarPath toPath() {
        return new PlanarPath(this);
    }

    @Override
    public @NotNull Path2D toPath2D() {

        // A new Path2D is built on every call, so callers may change it without affecting this
        // rectangle.
        final PlanarLine baseline = getBaseline();
        final PlanarLine topline = getTopline();

        final Path2D path = new Path2D.Float();

        path.moveTo(baseline.getPosition().getX(), baseline.getPosition().getY());
        path.lineTo(baseline.getTerminus().getX(), baseline.getTerminus().getY());

        // The top line is walked from its terminus back to its position, so the four edges form
        // one closed outline instead of crossing.
        path.lineTo(topline.getTerminus().getX(), topline.getTerminus().getY());
        path.lineTo(topline.getPosition().getX(), topline.getPosition().getY());

        path.closePath();

        return path;
    }

    @Override
    public @NotNull String toString() {

        return "PlanarRectangle{"
                + "baseline=" + this.baseline
                + "; height=" + this.height + "f"
                + "}"
                ;
    }

    @Override
    public boolean equals(final Object obj) {

        // Uses exact float comparison. Tiny rounding differences make rectangles unequal, and a
        // NaN height makes a rectangle unequal to itself.
        return (obj instanceof PlanarRectangle)
                && getBaseline().equals(((PlanarRectangle) obj).getBaseline())
                && getHeight() == ((PlanarRectangle) obj).getHeight()
                ;
    }

    @Override
    public int hashCode() {
        // Adding 0f maps -0f to 0f, which equals() treats as the same height.
        return 31 * getBaseline().hashCode() + Float.hashCode(getHeight() + 0f);
    }
}
