/*
 * Holds the stroke color, line width and flip flags shared by the prepared canvas shapes. It gives
 * subclasses two helpers for write: transform mirrors a Path2D inside a box, and updateParameters
 * puts the stroke settings on a PDFPlanarPath. Each subclass builds a path from the canvas
 * position, calls transform, then updateParameters, and writes the result. The setters return this
 * for chaining, typed as the interface.
 */
package net.melnevio.pdf.contents.canvas.shape.prepared;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractCanvasPreparedShape implements PDFCanvasPreparedShape {
    @NotNull
    private final PDFCanvas parent;
    @Nullable
    private Color strokeColor;
    private float lineStrength = 1f;
    private boolean flipH = false;
    private boolean flipV = false;

    public PDFAbstractCanvasPreparedShape(@NotNull PDFCanvas parent) {
        this.parent = parent;
    }

    /**
     * Reads through the interface getters, so any PDFCanvasPreparedShape can be the source. Only
     * the shared settings are copied, so a subclass must copy its own fields, as the rectangle
     * does with its fill.
     */
    public PDFAbstractCanvasPreparedShape(@NotNull PDFCanvasPreparedShape original, @NotNull PDFCanvas canvas) {
        this.parent = canvas;
        this.strokeColor = original.getStrokeColor();
        this.lineStrength = original.getLineStrength();
        this.flipH = original.isFlipH();
        this.flipV = original.isFlipV();
    }

    @Override
    public @NotNull PDFCanvas canvas() {
        return this.parent;
    }

    @Override
    public @NotNull PDFCanvasPreparedShape setStrokeColor(@NotNull Color strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    @Override
    public @Nullable Color getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public @NotNull PDFCanvasPreparedShape setLineStrength(float lineStrength) {
        this.lineStrength = lineStrength;
        return this;
    }

    @Override
    public float getLineStrength() {
        return this.lineStrength;
    }

    @Override
    public @NotNull PDFCanvasPreparedShape setFlipH(boolean flipH) {
        this.flipH = flipH;
        return this;
    }

    @Override
    public boolean isFlipH() {
        return this.flipH;
    }

    @Override
    public @NotNull PDFCanvasPreparedShape setFlipV(boolean flipV) {
        this.flipV = flipV;
        return this;
    }

    @Override
    public boolean isFlipV() {
        return this.flipV;
    }

    /**
     * Mirrors the path inside the box whose origin is the baseline position. For flipV, a point at
     * y = pos.y + b ends at pos.y + height - b. With pos.y 0 and height 50, y 10 becomes 40. With
     * both flags set, the path is turned half a circle about the box center.
     */
    protected void transform(@NotNull Path2D path, @NotNull PlanarRectangle position) {
        PlanarVector pos = position.getBaseline().getPosition();
        if (this.isFlipH() || this.isFlipV()) {
            path.transform(AffineTransform.getTranslateInstance(- pos.getX(), - pos.getY()));
            path.transform(AffineTransform.getScaleInstance(isFlipH() ? -1 : 1, isFlipV() ? -1 : 1));
            path.transform(AffineTransform.getTranslateInstance(isFlipH() ? position.getWidth() : 0, isFlipV() ? position.getHeight() : 0));
            path.transform(AffineTransform.getTranslateInstance(pos.getX(), pos.getY()));
        }
    }

    /**
     * The stroke color may still be null here, as in a fill-only rectangle, and is passed on
     * unchanged.
     */
    protected @NotNull PDFPlanarPath updateParameters(@NotNull PDFPlanarPath pdfPath) throws ConverterException {
        pdfPath.normalizeOnWrite(true);
        pdfPath.setStrokeColor(this.getStrokeColor());
        pdfPath.setLineWidth(this.getLineStrength());
        return pdfPath;
    }
}
