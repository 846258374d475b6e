package net.melnevio.pdf.contents.document.page.area;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarCircle;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.collision.PDFCollisionPath;
import net.melnevio.pdf.contents.document.page.area.collision.PDFSnapPoint;
import net.melnevio.pdf.contents.document.page.area.collision.PDFSnapPointRole;
import net.melnevio.pdf.contents.document.page.debugging.PDFDebugShape;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PDFWriteArea} is used as work area for typesetting operations.
 * It encapsulates basic information about the current writing context.
 * This includes:
 * <ul>
 *     <li>The bounding box including the margin (determinable via {@link #getMarginWidth()} and {@link #getMarginHeight()})</li>
 *     <li>The reduced content area which considers reserved areas (e.g. by figures - can be obtained via {@link #getWidth()}, {@link #getHeight()} and {@link #getPosition()})</li>
 *     <li>The inset area which is defined by {@link #getInsets()}</li>
 *     <li>The current write offset which can be adapted via {@link #adaptWriteOffset(float)} by text or images</li>
 *     <li>The area that remains writable considering collision spaces ({@link #getWritableArea()})</li>
 * </ul>
 *
 */
public class PDFWriteArea implements Writable<PDFStoryStream> {

    private static final float SNAP_RADIUS = 5;

    // A list of continuous sections
    @NotNull
    private final List<PDFContinuousSection> continuousSections = new ArrayList<>();
    // A list of collision areas within this block
    @NotNull
    protected final List<PDFCollisionPath> collisions = new ArrayList<>();
    // A list of snapping points inside this block
    @NotNull
    private final List<PDFSnapPoint> snapPoints = new ArrayList<>();
    // A list of debug shapes that should be painted
    @NotNull
    private final List<PDFDebugShape> debugShapes = new ArrayList<>();
    // The original area this page block assumed to be able to write to
    @NotNull
    private final PlanarRectangle originalArea;
    // The inset area that should not directly be written into
    @NotNull
    private final Perimeter insets = new Perimeter();
    // The margin area that may not be used
    @NotNull
    private final Perimeter margin = new Perimeter();
    // The offset to apply from the top-left corner to write content into this block
    @NotNull
    private final PlanarVector contentOffset = new PlanarVector();
    // The currently applicable area that can be used as writable area
    @NotNull
    protected PlanarRectangle contentArea;
    // A reference to the current continuous section to write into
    @Nullable
    private PDFContinuousSection currentSection;
    // A behavior that decides whether a vertical resize can be applied or not
    @NotNull
    private PDFVerticalExpansion expansion;
    // A possible offset at which a write process should be initiated
    @Nullable
    private PlanarVector writeOffset;
    // An optional parent area. If a parent area is set, each reduction of the writable area
    // is done on the parent as well.
    @Nullable
    private PDFWriteArea parent;
    // The currently writable area, cached until the content area changes
    @Nullable
    private Area writableArea;
    // A matrix for transforming the debug shapes
    @Nullable
    private PDFTransformationMatrix debugTransformation;

    // The color in which inset areas should be printed if any debugging is active
    @NotNull
    private Color debugInsetColor = Color.GREEN;
    // The color in which margin areas should be printed if any debugging is active
    @NotNull
    private Color debugMarginColor = Color.CYAN;
    // The color in which collisions should be drawn onto the page
    @NotNull
    protected Color debugCollisionColor = Color.PINK;
    // The color in which snap points for collision areas should be printed if any debugging is active
    @NotNull
    private Color debugSnapPoints = Color.ORANGE;

    // The last paragraph that made a write operation onto this area
    @Nullable
    private PDFParagraph lastParagraph;

    /**
     * This limit is only checked by determineFlowTarget for expanding areas, against the relative
     * write offset. null means there is no limit.
     */
    @Nullable
    private Float maximumHeight = null;

    /**
     * Main constructor used by most creators. Note that a proper inset calculation is only given when setting up all
     * positional parameters before on the outer most column. Therefore, all parameters that affect the size and
     * position of a body area and its inheritors in columns must be set before actually using it.
     * @param expansion The runtime behavior at boundaries
     * @param parent The parent area
     * @param xOffset The x-offset to start writing at (can shrink the bounding-box)
     * @param yOffset The y-offset from top-left at which the writing should start
     * @param width The maximum width to use
     * @param height The maximum height to use
     */
    public PDFWriteArea(@NotNull PDFVerticalExpansion expansion, @NotNull PDFWriteArea parent, float xOffset, float yOffset, float width, float height) {
        this( expansion, parent, new PlanarVector(xOffset, yOffset), width, height );
    }
    /**
     * Main constructor used by most creators. Note that a proper inset calculation is only given when setting up all
     * positional parameters before on the outer most column. Therefore, all parameters that affect the size and
     * position of a body area and its inheritors in columns must be set before actually using it.
     * @param expansion The runtime behavior at boundaries
     * @param parent The parent area
     * @param areaOffset The offset to start writing at (can shrink the bounding-box)
     * @param width The maximum width to use
     * @param height The maximum height to use
     */
    public PDFWriteArea(@NotNull PDFVerticalExpansion expansion, @NotNull PDFWriteArea parent, @NotNull PlanarVector areaOffset, float width, float height) {
        // Two separate rectangles are kept. reset always rebuilds from a copy of originalArea, so
        // later resizing or reduction of contentArea never changes the size that a reset returns
        // to.
        originalArea = new PlanarRectangle(areaOffset, width, height);
        contentArea = new PlanarRectangle(areaOffset, width, height);

        // reset runs before parent and expansion are assigned, so anything reset reserves is not
        // forwarded to a parent, and reset must not depend on the expansion mode.
        reset();
        this.parent = parent;
        this.expansion = expansion;
    }
    /**
     * Main constructor used by most creators. Note that a proper inset calculation is only given when setting up all
     * positional parameters before on the outer most column. Therefore, all parameters that affect the size and
     * position of a body area and its inheritors in columns must be set before actually using it.
     * @param expansion The runtime behavior at boundaries
     * @param xOffset The x-offset to start writing at (can shrink the bounding-box)
     * @param yOffset The y-offset from top-left at which the writing should start
     * @param width The maximum width to use
     * @param height The maximum height to use
     */
    public PDFWriteArea(@NotNull PDFVerticalExpansion expansion, float xOffset, float yOffset, float width, float height) {
        this( expansion, new PlanarVector(xOffset, yOffset), width, height );
    }
    /**
     * Main constructor used by most creators. Note that a proper inset calculation is only given when setting up all
     * positional parameters before on the outer most column. Therefore, all parameters that affect the size and
     * position of a body area and its inheritors in columns must be set before actually using it.
     * @param expansion The runtime behavior at boundaries
     * @param areaOffset The offset to start writing at (can shrink the bounding-box)
     * @param width The maximum width to use
     * @param height The maximum height to use
     */
    public PDFWriteArea(@NotNull PDFVerticalExpansion expansion, @NotNull PlanarVector areaOffset, float width, float height) {
        originalArea = new PlanarRectangle(areaOffset, width, height);
        contentArea = new PlanarRectangle(areaOffset, width, height);

        reset();
        parent = null;
        this.expansion = expansion;
    }

    /**
     * Sets the maximum height that can be reached before the area is no longer writable.
     * @param maximumHeight The maximum height to set.
     */
    public void setMaximumHeight(@Nullable Float maximumHeight) {
        this.maximumHeight = maximumHeight;
    }

    /**
     * Returns the maximum height that can be reached before the area is no longer writable.
     * @return The maximum height to set. May be {@code null}.
     */
    @Nullable
    public Float getMaximumHeight() {
        return maximumHeight;
    }

    /**
     * Sets the parent area.
     * @param parent The parent area to set.
     */
    public void setParent(@Nullable PDFWriteArea parent) {
        this.parent = parent;
    }

    /**
     * Resets any written content from the current area and re-initializes all collisions and writable areas.
     */
    public void reset() {
        reset(new PlanarRectangle(originalArea));
    }

    /**
     * Resets any written content from the current area and re-initializes all collisions and writable areas.
     * @param area The new area to use. This can be used to enforce a known size.
     */
    private void reset(@NotNull PlanarRectangle area) {
        // Resetting always discards all collisions, snap points and debug shapes, including any
        // that other callers added earlier.
        collisions.clear();
        debugShapes.clear();
        snapPoints.clear();

        // The write offset and the cache are cleared before getWriteOffset is called, so the
        // offset is recomputed from the new content area and not kept from the old one.
        writeOffset = null;
        contentArea = area;

        writableArea = null;
        PlanarVector offset = getWriteOffset();

        // Reduce inset size directly
        if (getInsets().isSet()) {
            // The inner rectangle starts at the fresh write offset, which is the top-left corner
            // shifted by the left and top insets, and is reduced by both inset sums. With a 100x50
            // area at (0,0) and every inset 10, it covers (10,10) with size 80x30. Subtracting it
            // from the full area leaves a frame that is registered as an ordinary collision, so
            // getWritableArea excludes the insets. The frame is also forwarded to any parent.
            PlanarRectangle contentArea = new PlanarRectangle(offset.getX(), offset.getY(),
                    getWidth() - getInsets().getPerimeterWidth(),
                    getHeight() - getInsets().getPerimeterHeight()
            );
            Area insetArea = new PlanarPath(this.contentArea).toArea();
            insetArea.subtract(contentArea.toArea());
            reduceWritableArea(new PlanarPath(insetArea));
        }

        for (PDFContinuousSection section : continuousSections) {
            section.reset();
        }

        // The section pointer only returns to the first section when there are at least two
        // sections. With a single section, currentSection keeps whatever addContinuousSection or
        // replaceSections assigned.
        if (hasContinuousSections()) {
            currentSection = continuousSections.getFirst();
        }
    }

    /**
     * Returns the width including any set margin.
     * @return The width that is max applicable including any set margin.
     */
    public float getMarginWidth() {
        // Like most public members below, this hands the query to the active column of the current
        // section whenever one exists. The area's own fields are used only when no column is
        // active.
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getMarginWidth();
        }
        return getWidth() + margin.getPerimeterWidth();
    }

    /**
     * Returns the width that can be used as the area of the block.
     * @return The width that is max applicable for anything within the area.
     */
    public float getWidth() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getWidth();
        }
        return contentArea.getWidth();
    }

    /**
     * Returns the width reduced by the insets.
     * @return The width that is max applicable after the insets reduced it.
     */
    public float getInsetWidth() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getInsetWidth();
        }
        return getWidth() - getInsets().getPerimeterWidth();
    }

    /**
     * Returns the height including any set margin.
     * @return The height that is max applicable including any set margin.
     */
    public float getMarginHeight() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getMarginHeight();
        }
        return getHeight() + margin.getPerimeterHeight();
    }

    /**
     * Returns the height that can be used as the area of the block.
     * @return The height that is max applicable for anything within the area.
     */
    public float getHeight() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getHeight();
        }
        return contentArea.getHeight();
    }

    /**
     * Returns the height taken by the content written so far.
     * @return The relative write offset height plus the insets.
     */
    public float getRawContentHeight() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getRawContentHeight();
        }
        return getRelativeWriteOffset().getY() + getInsets().getPerimeterHeight();
    }

    /**
     * Returns the height reduced by the insets - direct, so only this block ignoring columns.
     * @return The height that is max applicable after the insets reduced it.
     */
    public float getDirectInsetHeight() {
        return contentArea.getHeight() - insets.getPerimeterHeight();
    }

    /**
     * Returns the height reduced by the insets.
     * @return The height that is max applicable after the insets reduced it.
     */
    public float getInsetHeight() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getInsetHeight();
        }
        return getDirectInsetHeight();
    }

    /**
     * Determines the target after a height increase by given param in respect to boundaries and possible continuations.
     * @param yOffset The increase to apply.
     * @return The write target to switch back to.
     */
    @NotNull
    public PDFPageFlowTarget determineFlowTarget(float yOffset) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            PDFPageFlowTarget pdfPageFlowTarget = currentColumn.determineFlowTarget(yOffset);
            PDFWriteColumn nextColumn = currentColumn.getNextColumn();

            // When the current column is full but the next column can still take the offset, the
            // caller is told to switch columns. The result is only NEXT_SEQUENCE when both columns
            // are exhausted.
            if (pdfPageFlowTarget == PDFPageFlowTarget.NEXT_SEQUENCE && nextColumn != null) {
                pdfPageFlowTarget = nextColumn.determineFlowTarget(yOffset);
                if (pdfPageFlowTarget != PDFPageFlowTarget.NEXT_SEQUENCE) {
                    return PDFPageFlowTarget.NEXT_COLUMN;
                }
            }

            return pdfPageFlowTarget;
        }

        float relOffset = getRelativeWriteOffset().getY() + yOffset;

        // Expanding areas are only limited by maximumHeight, which is compared with the relative
        // offset after the move. A null maximum never forces a new sequence.
        if (getVerticalExpansion().isExpanding()) {
            if (maximumHeight != null && relOffset > maximumHeight) {
                return PDFPageFlowTarget.NEXT_SEQUENCE;
            }
            return PDFPageFlowTarget.CURRENT;
        }

        // A fixed area accepts the move while the offset stays within the top inset plus the inset
        // height, which is the height minus the bottom inset. With height 100 and top and bottom
        // insets of 10 the limit is 90. A relative y of 70 plus 15 stays CURRENT, while 70 plus 25
        // gives NEXT_SEQUENCE.
        return getRelativeWriteOffset().getY() + yOffset <= getInsets().getTop() + getInsetHeight() ? PDFPageFlowTarget.CURRENT
                : PDFPageFlowTarget.NEXT_SEQUENCE;
    }

    /**
     * Appends to the existing height if the area expands vertically.
     * @param height The height to append.
     */
    public void appendHeight(float height) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.appendHeight(height);
            return;
        }

        // Only EXPAND grows the area. Every other mode ignores the request silently.
        switch (getVerticalExpansion()) {
            case EXPAND -> {
                contentArea.adaptHeight(contentArea.getHeight() + height);
                writableArea = null;
            }
        }
    }

    /**
     * Sets a fixed height if the area expands vertically.
     * @param height The height to apply.
     */
    public void setHeight(float height) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.setHeight(height);
            return;
        }

        switch (getVerticalExpansion()) {
            case EXPAND -> {
                contentArea.adaptHeight(height);
                writableArea = null;
            }
        }
    }
    /**
     * Sets a fixed height regardless of the vertical expansion.
     * @param height The height to apply.
     */
    public void forceHeight(float height) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.forceHeight(height);
            return;
        }

        contentArea.adaptHeight(height);
        writableArea = null;
    }

    /**
     * Adapts the width of the writable area.
     * @param width The width to apply.
     */
    public void adaptWidth(float width) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.adaptWidth(width);
            return;
        }

        contentArea.adaptWidth(width);
        writableArea = null;
    }

    /**
     * Appends to the existing width.
     * @param width The width to append.
     */
    public void appendWidth(float width) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.appendWidth(width);
            return;
        }

        contentArea.adaptWidth(getWidth() + width);
        writableArea = null;
    }

    /**
     * Returns the reserved insets.
     * @return The insets.
     */
    @NotNull
    public Perimeter getInsets() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getInsets();
        }
        return insets;
    }

    /**
     * Returns the set margin.
     * @return The margin.
     */
    @NotNull
    public Perimeter getMargin() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getMargin();
        }
        return margin;
    }

    /**
     * Returns whether the expansion of this area matches the given one.
     * @param verticalExpansion The possible expansion state definition.
     * @return Whether current expansion matches the defined state.
     */
    public boolean isVerticalExpansion(@NotNull PDFVerticalExpansion verticalExpansion) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.isVerticalExpansion(verticalExpansion);
        }
        return verticalExpansion == expansion;
    }

    /**
     * Returns the expansion of this instance.
     * @return The expansion status.
     */
    @NotNull
    public PDFVerticalExpansion getVerticalExpansion() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getVerticalExpansion();
        }
        return expansion;
    }

    /**
     * Sets the expansion mode for this block.
     * @param expansion The expansion setting to use.
     */
    public void setVerticalExpansion(@NotNull PDFVerticalExpansion expansion) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.setVerticalExpansion(expansion);
            return;
        }
        this.expansion = expansion;
    }

    /**
     * Returns the direct position at the offset this instance has.
     * @return The position offset after writing the inset at which writing should continue.
     */
    @NotNull
    public PlanarVector getDirectWriteOffset() {
        if (writeOffset == null) {
            // The offset is computed lazily from the content area's top-left corner shifted by the
            // left and top insets, and it is cached until reset or setWriteOffset.
            writeOffset = new PlanarVector().translateTo(contentArea.getBaseline().getPosition())
                    .translate(getInsets().getLeft(), getInsets().getTop());
        }
        // Each call returns a copy, so callers can translate the result without moving the stored
        // offset. Use setWriteOffset to change it.
        return new PlanarVector(writeOffset);
    }

    /**
     * Returns the position at the offset this instance has.
     * @return The position offset after writing the inset at which writing should continue.
     */
    @NotNull
    public PlanarVector getWriteOffset() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getWriteOffset();
        }
        return getDirectWriteOffset();
    }

    /**
     * Returns the position at the offset this instance has.
     * @param snapRadius The snap radius to use (if an object is within this range of this instances collision objects
     *                   then the write offset will be snapped to that location).
     * @param snapX Whether the x offset should be snapped too
     * @param snapY Whether the y offset should be snapped too
     * @return The position offset after writing the inset at which writing should continue.
     */
    @NotNull
    public PlanarVector getWriteOffset(float snapRadius, boolean snapX, boolean snapY) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getWriteOffset(snapRadius, snapX, snapY);
        }

        PlanarVector writeOffset = getWriteOffset();

        // Without snap points the unsnapped offset is returned and nothing is stored.
        if (getSnapPoints().isEmpty()) {
            return writeOffset;
        }

        for (PDFSnapPoint snapPoint : getSnapPoints()) {
            // The first snap point in list order that reports a snap wins. The caller receives the
            // snap point's full location, but the stored offset keeps its old x and only takes the
            // snapped y.
            if (snapPoint.snaps(writeOffset, snapRadius, snapX, snapY)) {
                float x = writeOffset.getX();
                writeOffset = snapPoint.getLocation();
                setWriteOffset(new PlanarVector(x, snapPoint.getLocation().getY()));
                break;
            }
        }

        return writeOffset;
    }

    /**
     * Adjusts the write offset.
     * @param writeOffset The new write offset.
     */
    public void setWriteOffset(@NotNull PlanarVector writeOffset) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.setWriteOffset(writeOffset);
            return;
        }
        this.writeOffset = writeOffset;
    }

    /**
     * Adds a {@link PDFSnapPoint} to the area.
     * @param snapPoint The snap point to add.
     */
    public void addSnapPoint(@NotNull PDFSnapPoint snapPoint) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.addSnapPoint(snapPoint);
            return;
        }
        this.snapPoints.add(snapPoint);
    }

    /**
     * Adds {@link PDFSnapPoint snap points} to the area.
     * @param snapPoints The snap points to add.
     */
    public void addSnapPoints(@NotNull List<PDFSnapPoint> snapPoints) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.addSnapPoints(snapPoints);
            return;
        }
        this.snapPoints.addAll(snapPoints);
    }

    /**
     * Returns a {@link List} of snap points available in this instance.
     * @return The snap points available.
     */
    @NotNull
    public List<PDFSnapPoint> getSnapPoints() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getSnapPoints();
        }
        return snapPoints;
    }

    /**
     * Finds the nearest write offset snap point at or below the current write offset.
     * @return The location of that snap point or the current write offset if none exists.
     */
    @NotNull
    public PlanarVector findNextSnapWriteOffset() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.findNextSnapWriteOffset();
        }

        PlanarVector writeOffset = getWriteOffset();
        float yDistance = 0, yDelta;
        boolean first = true;
        PDFSnapPoint snap = null;

        for (PDFSnapPoint snapPoint : getSnapPoints()) {
            // Only write-offset snap points at or below the current y are candidates, since y
            // grows downward here. With the current y at 40 and points at 30, 45 and 60, the point
            // at 45 is chosen.
            if (!snapPoint.hasRole(PDFSnapPointRole.WRITE_OFFSET) || snapPoint.getLocation().getY() < writeOffset.getY()) {
                continue;
            }
            yDelta = Math.abs(writeOffset.detDelta(snapPoint.getLocation()).getY());

            // The comparison is strict, so when two points are equally close the earlier one in
            // the list is kept.
            if (first || yDelta < yDistance) {
                snap = snapPoint;
                yDistance = yDelta;
                first = false;
            }
        }

        // When no point qualifies the result is the current write offset, so the caller always
        // gets a position.
        return snap == null ? writeOffset : snap.getLocation();
    }

    /**
     * Returns the relative position at the offset this instance has.
     * @return The position offset after writing the inset offset to respect local cords.
     */
    @NotNull
    public PlanarVector getRelativeWriteOffset() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getRelativeWriteOffset();
        }
        // The result is the offset relative to the area's top-left corner. An area at (50,100)
        // with its write offset at (60,130) gives (10,30). The value includes the top and left
        // insets.
        return getWriteOffset().translate(new PlanarVector(contentArea.getBaseline().getPosition()).invert());
    }

    /**
     * Returns the direct offset at which this instance is placed on the current page.
     * @return The offset of the content area (without inset).
     */
    @NotNull
    public PlanarVector getDirectAreaOffset() {
        return new PlanarVector(contentArea.getBaseline().getPosition());
    }

    /**
     * Returns the offset at which this instance is placed on the current page.
     * @return The offset of the content area (without inset).
     */
    @NotNull
    public PlanarVector getAreaOffset() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getAreaOffset();
        }
        return getDirectAreaOffset();
    }
    /**
     * Moves the write offset down by the given offset, expanding the area or continuing in the parent where needed.
     * @param yOffset The vertical offset to apply.
     * @return Whether expanding was successfully.
     */
    private boolean adaptDirectWriteOffset(float yOffset) {
        // A zero move always succeeds and touches neither the height nor the cached writable area.
        if (yOffset == 0) {
            return true;
        }

        float height = getHeight();
        // A zero-height area is treated as exactly as tall as its insets, so the first write
        // measures its overflow against the inset frame rather than against nothing.
        if (height == 0) {
            height = getInsets().getPerimeterHeight();
        }

        // This is how far the new offset, plus the bottom inset, would reach past the current
        // height. For example, with height 100, relative y 80, yOffset 30 and bottom inset 5 the
        // delta is 15. An expanding area then grows to 115. Any other mode refuses the move unless
        // the delta is zero or negative.
        float expansionDelta = getRelativeWriteOffset().getY() + yOffset + getInsets().getBottom() - height;

        switch (getVerticalExpansion()) {
            case EXPAND -> {
                if (expansionDelta > 0) {
                    contentArea.adaptHeight(height + expansionDelta);
                }
                // The offset is moved even when no growth was needed. The cache is dropped because
                // the content area may have grown.
                writeOffset = getWriteOffset().translate(0, yOffset);
                writableArea = null;
                return true;
            }
            default -> {
                if (expansionDelta <= 0) {
                    writeOffset = getWriteOffset().translate(0, yOffset);
                    return true;
                }

                // When the offset exceeds the current area, switch the parent's column and try there
                PDFWriteArea parent = parent();
                // A fixed-height area that would overflow cannot grow, so the parent moves on to
                // its next column and the same offset is retried there. The parent is asked
                // through parent(), so an active column answers with its own parent. The check
                // against this stops the call from recursing into the same area. After the last
                // column the parent takes the offset itself. Without a parent the move is refused
                // and the offset stays where it was.
                if (parent != null) {
                    PDFWriteColumn nextColumn = parent.iterateColumn(false);
                    if (parent != this) {
                        return nextColumn != null ? nextColumn.adaptWriteOffset(yOffset) : parent.adaptDirectWriteOffset(yOffset);
                    }
                }

                return false;
            }
        }
    }

    /**
     * Moves the write offset down by the given offset, expanding the area or continuing in the parent where needed.
     * @param yOffset The vertical offset to apply.
     * @return Whether expanding was successfully.
     */
    public boolean adaptWriteOffset(float yOffset) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.adaptWriteOffset(yOffset);
        }
        return adaptDirectWriteOffset(yOffset);
    }

    /**
     * Returns the currently writable area.
     * @return The currently writable area, already reserved space of collisions considered.
     */
    @NotNull
    public Area getWritableArea() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getWritableArea();
        }

        // The returned Area is the cached instance itself rather than a copy. Size changes,
        // translate and reset drop it so that it is rebuilt.
        if (writableArea != null) {
            return writableArea;
        }

        // If no writable area is given, insets and collisions must be subtracted
        writableArea = contentArea.toArea();
        for (PDFCollisionPath collision : collisions) {
            writableArea.subtract(collision.getCollisionPath().toArea());
        }
        return writableArea;
    }

    /**
     * Returns the currently collision area of this instance that may not be used for writing.
     * As such, parents are not included but only this instance's current state.
     * @return The currently reserved collision area.
     */
    @NotNull
    public Area getCollisionArea() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getCollisionArea();
        }

        // A new Area is built on every call, so changing the result does not affect this area.
        // Only this area's own collisions are included.
        Area collisionArea = new Area();

        for (PDFCollisionPath collision : collisions) {
            collisionArea.add(collision.getCollisionPath().toArea());
        }

        return collisionArea;
    }

    /**
     * Returns all collision paths currently present
     * @return The collision paths active on this area
     */
    @NotNull
    public List<PDFCollisionPath> getCollisions() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getCollisions();
        }

        return collisions;
    }

    /**
     * Reduces the content area by the content area of the given argument.
     * @param area The area whose content area is subtracted.
     * @return This instance.
     */
    @NotNull
    public PDFWriteArea reduceContentArea( @NotNull PDFWriteArea area ) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.reduceContentArea(area);
        }

        return reduceContentArea( area.contentArea );
    }
    /**
     * Reduces the content area by the given shape and resets this area to the remaining bounds.
     * @param area The shape to subtract from the content area.
     * @return This instance (used as chaining method).
     */
    @NotNull
    public PDFWriteArea reduceContentArea( @NotNull PlanarShape area ) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.reduceContentArea(area);
        }

        Area newArea = contentArea.toArea();
        newArea.subtract(area.toArea());
        // The remaining shape is replaced by its bounding box, and the area is then fully reset. A
        // 100x50 area minus a 30-wide strip along its right edge becomes 70x50. A hole cut from
        // the middle leaves the box at 100x50. Collisions, snap points and the write offset are
        // lost in either case.
        reset(new PlanarRectangle(newArea.getBounds2D()));
        return this;
    }

    /**
     * Returns the current position of this instance.
     * @return The position.
     */
    @NotNull
    public PlanarRectangle getPosition() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getPosition();
        }

        PlanarVector position = contentArea.getBaseline().getPosition();
        return new PlanarRectangle(position, getWidth(), getHeight());
    }

    /**
     * Adds a collision area for this block and its results to be no longer writable.
     * @param collisionPath The collision path.
     * @return The collision instance
     */
    @NotNull
    public PDFCollisionPath reduceWritableArea(@NotNull PlanarShape collisionPath) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.reduceWritableArea(collisionPath);
        }

        // Update parent
        if (parent != null) {
            // The parent reserves the same shape first, in its own coordinates, and keeps a
            // separate collision instance that it owns.
            parent.reduceWritableArea(collisionPath);
        }

        /* Subtract collision area */
        Area writableArea = getWritableArea();
        // The cached Area is changed in place, so earlier callers of getWritableArea see the
        // reduction too. Recording the collision below lets a rebuilt cache reproduce the same
        // result.
        writableArea.subtract(collisionPath.toArea());

        PDFCollisionPath collision = new PDFCollisionPath(this, collisionPath).setDebugCollisionColor(debugCollisionColor);
        collisions.add(collision.setDebugCollisionColor(debugCollisionColor));

        return collision;
    }

    /**
     * Adds a collision area for this block and its results to be no longer writable.
     * @param collisionPath The collision path.
     * @param fixedPosition The fixed position flag given.
     * @return The collision instance
     */
    @NotNull
    public PDFCollisionPath reduceWritableArea(@NotNull PlanarShape collisionPath, boolean fixedPosition) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.reduceWritableArea(collisionPath, fixedPosition);
        }

        // A fixed-position flag keeps the collision in place when translate adapts the collisions.
        return reduceWritableArea(collisionPath).setFixedPosition(fixedPosition);
    }

    /**
     * Adds a debug shape to the content area.
     * @param debugShape The debug shape.
     */
    public void addDebugShape(@NotNull PDFDebugShape debugShape) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.addDebugShape(debugShape);
            return;
        }

        debugShapes.add(debugShape);
    }

    /**
     * Sets the last paragraph used.
     * @param lastParagraph The last paragraph that was written on this area.
     */
    public void setLastParagraph(@Nullable PDFParagraph lastParagraph) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.setLastParagraph(lastParagraph);
            return;
        }

        this.lastParagraph = lastParagraph;
    }

    /**
     * Returns the last paragraph used.
     */
    @Nullable
    public PDFParagraph getLastParagraph() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.getLastParagraph();
        }

        return lastParagraph;
    }

    /**
     * Normalizes a given offset to the read coordinate system.
     * @param yOffset The offset to translate
     * @return The translate value.
     */
    public float normalize(float yOffset) {
        // Normalization is always done by the root area, so every nested area flips y against the
        // same page height.
        if (parent != null) {
            return parent.normalize(yOffset);
        }
        // This flips a top-down y into the bottom-up reading system. With a root height of 800, a
        // y of 100 becomes 700.
        return getHeight() - yOffset;
    }

    /**
     * Normalizes a given offset to the read coordinate system.
     * @param xOffset The offset to translate
     * @param yOffset The offset to translate
     * @return The translate value.
     */
    @NotNull
    public PlanarVector normalize(float xOffset, float yOffset) {
        if (parent != null) {
            return parent.normalize(xOffset, yOffset);
        }
        return normalize(new PlanarVector(xOffset, yOffset));
    }

    /**
     * Normalizes a given position to the read coordinate system.
     * @param position The position to translate
     * @return The translate value.
     */
    @NotNull
    public PlanarVector normalize(@NotNull PlanarVector position) {
        if (parent != null) {
            return parent.normalize(position);
        }
        return new PlanarVector(position).translateTo(position.getX(), normalize(position.getY()));
    }

    /**
     * Normalizes a given shape to the read coordinate system.
     * @param shape The shape to translate
     * @return The translated shape.
     */
    @NotNull
    public PlanarShape normalize(@NotNull PlanarShape shape) {
        if (parent != null) {
            return parent.normalize(shape);
        }
        // The top-left of the bounding box maps to the shape's top edge. Subtracting the box
        // height gives its bottom-left corner. A 50-high box at y 100 under a root height of 800
        // lands at 650, and the shape is moved there from the origin.
        PlanarRectangle bounds = shape.detBoundingBox();
        PlanarVector position = new PlanarVector(normalize(shape.detBoundingBox()
                .getBaseline()
                .getPosition())
        ).translate(0, -bounds.getHeight());
        return new PlanarPath(shape).translateToOrigin().translate(position);
    }

    /**
     * Normalizes a given position to the read coordinate system.
     * @param rectangle The rectangle to translate
     * @return The translated rectangle.
     */
    @NotNull
    public PlanarRectangle normalize(@NotNull PlanarRectangle rectangle) {
        if (parent != null) {
            return parent.normalize(rectangle);
        }
        PlanarRectangle bounds = rectangle.detBoundingBox();
        PlanarVector position = new PlanarVector(normalize(rectangle.detBoundingBox()
                .getBaseline()
                .getPosition())
        ).translate(0, -bounds.getHeight());
        return new PlanarRectangle(rectangle).translateToOrigin().translate(position);
    }

    /**
     * Normalizes a given position to the read coordinate system.
     * @param line The line to translate
     * @return The translated line.
     */
    @NotNull
    public PlanarLine normalize(@NotNull PlanarLine line) {
        if (parent != null) {
            return parent.normalize(line);
        }
        PlanarLine normalized = new PlanarLine(line);
        normalized.translateTo(normalized.getPosition().getX(), normalize(normalized.getPosition().getY()));
        return normalized;
    }

    /**
     * Returns the parent write area.
     * @return The parent.
     */
    @Nullable
    public PDFWriteArea parent() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.parent();
        }

        return parent;
    }

    /**
     * Returns whether the write area is empty.
     * @return Whether the content area of this area is empty.
     */
    public boolean isEmpty() {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            return currentColumn.isEmpty();
        }

        // An area with zero width or height counts as empty.
        return contentArea.toArea().isEmpty();
    }

    /**
     * Sets debugging colors.
     * @param insetColor The color in which insets should be shown.
     * @param marginColor The color in which margins should be indicated.
     * @param collisionColor The color in which collisions should be indicated.
     * @param snapPoints The color in which snap points should be indicated.
     * @return This instance (used as chaining method).
     */
    @NotNull
    public PDFWriteArea setDebugColors(@NotNull Color insetColor, @NotNull Color marginColor, @NotNull Color collisionColor, @NotNull Color snapPoints) {
        // Only the current section decides whether columns exist, but the colors are then applied
        // to the columns of every section.
        if (hasColumns()) {
            for (PDFContinuousSection section : continuousSections) {
                for (PDFWriteColumn column : section.getColumns()) {
                    column.setDebugColors(insetColor, marginColor, collisionColor, snapPoints);
                }
            }
            return this;
        }

        this.debugInsetColor = insetColor;
        this.debugMarginColor = marginColor;
        this.debugCollisionColor = collisionColor;
        this.debugSnapPoints = snapPoints;
        return this;
    }

    /**
     * Translates all positions by the given translation.
     * @param translation The translation to add.
     * @param adaptCollisions Whether collision boxes should be adapted.
     */
    public void translate(@NotNull PlanarVector translation, boolean adaptCollisions) {
        PDFWriteColumn currentColumn = getCurrentColumn();
        if (currentColumn != null) {
            currentColumn.translate(translation, adaptCollisions);
            return;
        }

        // The write offset is moved in place only if it has been computed. Otherwise it is derived
        // lazily from the moved content area.
        contentArea.translate(translation);
        if (writeOffset != null) {
            writeOffset.translate(translation.getX(), translation.getY());
        }

        if (adaptCollisions) {
            for (PDFCollisionPath collision : collisions) {
                // Fixed-position collisions keep their place when the area moves. Snap points move
                // only when collisions are adapted.
                if (collision.isFixedPosition()) {
                    continue;
                }
                collision.getCollisionPath().translate(
                        translation.getX(),
                        translation.getY() - collision.getCollisionPath().detBoundingBox().getHeight() + collision.getCollisionPath().detBoundingBox().getHeight()
                );
            }

            for (PDFSnapPoint snapPoint : snapPoints) {
                snapPoint.getLocation().translate(translation);
            }
        }

        // The cached writable area is rebuilt because the content area and possibly the collisions
        // have moved.
        writableArea = null;
    }

    /**
     * Sets a debug transformation.
     * @param debugTransformation The Transformation to apply to debug shapes
     */
    public void setDebugTransformation(@Nullable PDFTransformationMatrix debugTransformation) {
        // The transformation is pushed into every column of every section. The area keeps it for
        // itself only when it has no columns.
        boolean hasColumns = false;
        for (PDFContinuousSection section : continuousSections) {
            for (PDFWriteArea column : section.getColumns()) {
                column.setDebugTransformation(debugTransformation);
                hasColumns = true;
            }
        }

        if (hasColumns) {
            return;
        }

        this.debugTransformation = debugTransformation;
    }

    /**
     * Returns the current column. Note that this only makes sense, if columns have been added before.
     * @return The currently activated column or {@code null} if no column has been initialized.
     */
    @Nullable
    public PDFWriteColumn getCurrentColumn() {
        return currentSection != null ? currentSection.getCurrentColumn() : null;
    }

    /**
     * Returns the columns of the current section.
     * @return The columns that belong to this area.
     */
    @NotNull
    public List<PDFWriteColumn> getColumns() {
        // Without a current section an immutable empty list is returned.
        return currentSection != null ? currentSection.getColumns() : Collections.emptyList();
    }

    /**
     * Returns the debug collision color.
     * @return A color or a default instance.
     */
    @NotNull
    public Color getDebugCollisionColor() {
        return debugCollisionColor;
    }

    /**
     * Returns the debug inset color.
     * @return A color or a default instance.
     */
    @NotNull
    public Color getDebugInsetColor() {
        return debugInsetColor;
    }

    /**
     * Returns the debug margin color.
     * @return A color or a default instance.
     */
    @NotNull
    public Color getDebugMarginColor() {
        return debugMarginColor;
    }

    /**
     * Returns whether columns are present.
     * @return Whether columns exist on this area.
     */
    public boolean hasColumns() {
        if (currentSection != null) {
            return currentSection.hasColumns();
        }
        return false;
    }

    /**
     * Iterates the column.
     * @param terminatedByBreak Whether the iteration was terminated by a break (forced) or if it was a normal column switch.
     * @return The next column or {@code null} if there is no current section.
     */
    @Nullable
    public PDFWriteColumn iterateColumn(boolean terminatedByBreak) {
        // Without a current section no column switch happens and null is returned.
        return currentSection != null ? currentSection.iterateColumn(terminatedByBreak) : null;
    }

    /**
     * Replaces the sections stored.
     * @param sections The sections to store.
     */
    public void replaceSections(@NotNull List<PDFContinuousSection> sections) {
        this.continuousSections.clear();
        this.continuousSections.addAll(sections);
        // getFirst throws NoSuchElementException on an empty list, after the previous sections
        // have already been cleared. At least one section must be passed. This method sets no
        // next-section links.
        currentSection = continuousSections.getFirst();

        // Each section is given this area as its parent before its reset, so the reset and later
        // offset moves resolve against this area.
        for (PDFContinuousSection section : sections) {
            section.setParent(this);
            section.reset();
        }
    }

    /**
     * Adds a section to the continuous section held.
     * @param section The section to add.
     */
    public void addSection(@NotNull PDFContinuousSection section) {
        continuousSections.add(section);
    }

    /**
     * Returns all continuous sections held.
     * @return The sections held. May be empty if no continuous sections are available.
     */
    @NotNull
    public List<PDFContinuousSection> getContinuousSections() {
        return continuousSections;
    }

    /**
     * Returns the current section.
     * @return The section that should currently be printed.
     */
    @Nullable
    public PDFContinuousSection getCurrentSection() {
        return currentSection;
    }

    /**
     * Adds a continuous section to this area.
     * @param section The section to add.
     */
    public void addContinuousSection(@NotNull PDFContinuousSection section) {
        // A section that is already present, by equals, is ignored, so no section is linked twice.
        if (continuousSections.contains(section)) {
            return;
        }

        if (continuousSections.isEmpty()) {
            continuousSections.add(section);
            currentSection = section;
        }
        else {
            // The new section is chained behind the current last one, and iterateContinuousSection
            // follows that link. addSection, by contrast, neither links sections nor sets the
            // current section.
            PDFContinuousSection lastSection = continuousSections.getLast();
            lastSection.setNextSection(section);
            continuousSections.add(section);
        }
    }

    /**
     * Returns whether this area has more than one continuous section.
     * @return Whether continuous sections are given.
     */
    public boolean hasContinuousSections() {
        // This is true only for two or more sections. A single section does not count as
        // continuous.
        return getContinuousSections().size() > 1;
    }

    /**
     * Continues to the next continuous section (if existing).
     * @return The next section.
     */
    @Nullable
    public PDFContinuousSection iterateContinuousSection() {
        if (currentSection == null) {
            return null;
        }

        // The last section has no successor, and then the current section is left unchanged.
        PDFContinuousSection nextSection = currentSection.getNextSection();
        if (nextSection == null) {
            return null;
        }

        float offset = currentSection.getContinuousSectionHeight();

        currentSection = nextSection;
        // The finished section's height is added to the write offset of the new section's parent
        // before the switch, so the next section starts below the previous one.
        nextSection.getParent().adaptWriteOffset(offset);
        // The new section is reset only after it becomes current, so it starts from its own first
        // column.
        currentSection.reset();
        return currentSection;
    }

    /**
     * Writes the debug markings of the write area to the given {@link PDFStoryStream stream}.
     * @param stream The {@link PDFStoryStream stream} to write to.
     * @throws ConverterException Thrown if anything goes wrong.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // Sections with columns draw their own markings first, outside this area's graphics state.
        for (PDFContinuousSection section : continuousSections) {
            if (section.hasColumns()) {
                section.write(stream);
            }
        }

        // The whole debug drawing is wrapped in its own graphics state so that stroke colors and
        // widths do not leak into the page content.
        stream.write(PDFGraphicsStateOperator.START);

        PlanarVector topLeft = normalize(contentArea.getBaseline().getPosition());
        PlanarVector topRight = new PlanarVector(topLeft).translate(getWidth(), 0);
        // The corners are in normalized bottom-up coordinates, so the bottom edge lies below the
        // top edge at minus the height.
        PlanarVector bottomLeft = new PlanarVector(topLeft).translate(0, -getHeight());
        PlanarVector bottomRight = new PlanarVector(bottomLeft).translate(getWidth(), 0);

        /* Write debug marking of inset */
        if (!hasColumns() && !hasContinuousSections()) {
            PlanarPath path = new PlanarPath()
                    .moveTo(topLeft.getX(), topLeft.getY())
                    .lineTo(topRight.getX(), topRight.getY())
                    .lineTo(bottomRight.getX(), bottomRight.getY())
                    .lineTo(bottomLeft.getX(), bottomLeft.getY());
            new PDFPlanarPath().setShape(path).setStrokeColor(debugInsetColor).setLineWidth(0.5f).write(stream);
        }

        /* Write debug marking of margin */
        Perimeter margin = getMargin();
        if (margin.getPerimeterWidth() != 0 || margin.getPerimeterHeight() != 0) {
            // Each corner is pushed outward by its margins, so the margin outline encloses the
            // inset outline.
            topLeft.translate(-margin.getLeft(), margin.getTop());
            topRight.translate(margin.getRight(), margin.getTop());
            bottomLeft.translate(-margin.getLeft(), -margin.getBottom());
            bottomRight.translate(margin.getRight(), -margin.getBottom());

            PlanarPath path = new PlanarPath()
                    .moveTo(topLeft.getX(), topLeft.getY())
                    .lineTo(topRight.getX(), topRight.getY())
                    .lineTo(bottomRight.getX(), bottomRight.getY())
                    .lineTo(bottomLeft.getX(), bottomLeft.getY());
            new PDFPlanarPath().setShape(path).setStrokeColor(debugMarginColor).setLineWidth(0.5f).write(stream);
        }

        /* Write collision marks */
        for (PDFCollisionPath collision : collisions) {
            collision.write(stream);
        }

        // Only debug shapes and snap points are drawn under the debug transformation, inside a
        // nested state. Collisions above are drawn without it.
        if (debugTransformation != null) {
            stream.write(PDFGraphicsStateOperator.START).write(debugTransformation);
        }

        /* Write debug shapes */
        for (PDFDebugShape debugShape : debugShapes) {
            new PDFPlanarPath()
                    .setShapeAsPath(debugShape.getDebugShape())
                    .setStrokeColor(debugShape.getDrawColor())
                    .setLineWidth(1f)
                    .normalizeOnWrite(true)
                    .write(stream);
        }
        /* Write debug shapes for snap points */
        for (PDFSnapPoint snapPoint : snapPoints) {
            // Snap points are marked as circles of radius 2 around their location.
            new PDFPlanarPath()
                    .setShapeAsPath(new PlanarCircle(snapPoint.getLocation(), 2))
                    .setStrokeColor(debugSnapPoints)
                    .setLineWidth(1f)
                    .normalizeOnWrite(true)
                    .write(stream);
        }

        if (debugTransformation != null) {
            stream.write(PDFGraphicsStateOperator.END);
        }

        stream.write(PDFGraphicsStateOperator.END);
    }

}
