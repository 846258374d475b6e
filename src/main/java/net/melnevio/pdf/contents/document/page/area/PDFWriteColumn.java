/*
 * A write area for one column of a PDFContinuousSection. Columns form a chain through nextColumn,
 * which the section builds in addColumn and walks in iterateColumn, setting terminatedByBreak on
 * the column it leaves. Collision shapes are cut out of the writable area and recorded, and the
 * crop rectangle is widened into half of the leading and trailing spaces.
 */
package net.melnevio.pdf.contents.document.page.area;

import java.awt.geom.Area;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.page.area.collision.PDFCollisionPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFWriteColumn extends PDFWriteArea implements PDFPageContentSubArea {
    @NotNull
    private final PDFContinuousSection section;
    private final float leadingSpace;
    private final float trailingSpace;

    @Nullable
    private PDFWriteColumn nextColumn;

    private boolean terminatedByBreak = false;

    public PDFWriteColumn(@NotNull PDFContinuousSection section, @NotNull PDFVerticalExpansion expansion, float xOffset, float yOffset, float width, float height, float leadingSpace, float trailingSpace) {
        super(expansion, xOffset, yOffset, width, height);
        this.section = section;
        this.leadingSpace = leadingSpace;
        this.trailingSpace = trailingSpace;
    }

    public @NotNull PDFContinuousSection section() {
        return section;
    }

    public float getLeadingSpace() {
        return leadingSpace;
    }

    public float getTrailingSpace() {
        return trailingSpace;
    }

    public void setTerminatedByBreak(boolean terminatedByBreak) {
        this.terminatedByBreak = terminatedByBreak;
    }

    public boolean isTerminatedByBreak() {
        return terminatedByBreak;
    }

    public void setNextColumn(@Nullable PDFWriteColumn nextColumn) {
        this.nextColumn = nextColumn;
    }

    public @Nullable PDFWriteColumn getNextColumn() {
        return nextColumn;
    }

    public boolean hasNextColumn() {
        return nextColumn != null;
    }

    /**
     * Subtracts the shape from the area returned by getWritableArea, records the collision in the
     * inherited collisions list and returns it.
     */
    @Override
    public @NotNull PDFCollisionPath reduceWritableArea(@NotNull PlanarShape collisionPath) {
        Area writableArea = getWritableArea();
        writableArea.subtract(collisionPath.toArea());

        PDFCollisionPath collision = new PDFCollisionPath(this, collisionPath).setDebugCollisionColor(debugCollisionColor);
        collisions.add(collision.setDebugCollisionColor(debugCollisionColor));
        return collision;
    }

    /**
     * Takes the normalized baseline position as the top left corner and spans the width and height
     * toward negative y. It then shifts left by half the leading space and widens by half of both
     * spaces: with width 200, leading 10 and trailing 20, the left edge moves 5 left and the width
     * becomes 215, so the right edge moves 10 right.
     */
    @Override
    public @NotNull PlanarRectangle determineCropArea() throws ConverterException {
        PlanarVector topLeft = normalize(contentArea.getBaseline().getPosition());
        PlanarVector topRight = new PlanarVector(topLeft).translate(getWidth(), 0);
        PlanarVector bottomLeft = new PlanarVector(topLeft).translate(0, -getHeight());
        PlanarVector bottomRight = new PlanarVector(bottomLeft).translate(getWidth(), 0);

        PlanarPath path = new PlanarPath()
                .moveTo(topLeft.getX(), topLeft.getY())
                .lineTo(topRight.getX(), topRight.getY())
                .lineTo(bottomRight.getX(), bottomRight.getY())
                .lineTo(bottomLeft.getX(), bottomLeft.getY());
        PlanarRectangle cropArea = path.detBoundingBox();

        cropArea.translate(-leadingSpace / 2, 0);
        cropArea.adaptWidth(cropArea.getWidth() + leadingSpace / 2 + trailingSpace / 2);
        return cropArea;
    }

    /**
     * Same as the single-argument form, with the fixed-position flag set on the returned
     * collision.
     */
    @Override
    public @NotNull PDFCollisionPath reduceWritableArea(@NotNull PlanarShape collisionPath, boolean fixedPosition) {
        return reduceWritableArea(collisionPath).setFixedPosition(fixedPosition);
    }

}
