/*
 * Draws a free-form outline, given as a PlanarPath, as a stroked PDF path placed on a canvas.
 * Callers set the path, stroke color, line width and flip flags through the setters, most of which
 * chain, before write runs. write mirrors the path vertically and moves it to the canvas top line
 * found by determinePosition. It then applies the flips inside the moved path's bounding box and
 * writes a PDFPlanarPath carrying the stroke settings. A copy shares its PlanarPath object with
 * the original.
 */
package net.melnevio.pdf.contents.canvas.shape.custom;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.canvas.PDFCanvasDrawInstruction;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCanvasCustomShape implements PDFCanvasDrawInstruction {
    @NotNull
    private final PDFCanvas canvas;
    @Nullable
    private PlanarPath planarPath;
    @Nullable
    private Color strokeColor;
    /**
     * Used as the PDF line width when setLineStrength is never called.
     */
    private float lineStrength = 1f;
    private boolean flipH = false;
    private boolean flipV = false;



    public PDFCanvasCustomShape(@NotNull PDFCanvas canvas) {
        this.canvas = canvas;
    }

    public PDFCanvasCustomShape(@NotNull PDFCanvasCustomShape original, @NotNull PDFCanvas canvas) {
        this.canvas = canvas;
        this.strokeColor = original.getStrokeColor();
        this.lineStrength = original.getLineStrength();
        this.flipH = original.isFlipH();
        this.flipV = original.isFlipV();
        // Only the reference is assigned, so the copy and the original point to the same
        // PlanarPath object.
        this.planarPath = original.planarPath;
    }

    public void setPlanarPath(@Nullable PlanarPath planarPath) {
        this.planarPath = planarPath;
    }

    public @Nullable PlanarPath getPlanarPath() {
        return this.planarPath;
    }

    /**
     * A stroke color must be set, together with a path, or write returns without output.
     */
    public @NotNull PDFCanvasCustomShape setStrokeColor(@NotNull Color strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public @Nullable Color getStrokeColor() {
        return this.strokeColor;
    }

    public @NotNull PDFCanvasCustomShape setLineStrength(float lineStrength) {
        this.lineStrength = lineStrength;
        return this;
    }

    public float getLineStrength() {
        return this.lineStrength;
    }

    public @NotNull PDFCanvasCustomShape setFlipH(boolean flipH) {
        this.flipH = flipH;
        return this;
    }

    public boolean isFlipH() {
        return this.flipH;
    }

    public @NotNull PDFCanvasCustomShape setFlipV(boolean flipV) {
        this.flipV = flipV;
        return this;
    }

    public boolean isFlipV() {
        return this.flipV;
    }

    @Override
    public @NotNull PDFCanvas canvas() {
        return this.canvas;
    }

    @Override
    public @NotNull PDFCanvasDrawInstruction copyInstruction(PDFCanvas canvas) {
        return new PDFCanvasCustomShape(this, canvas);
    }

    /**
     * Mirrors the path inside the given box, measured from the box's baseline position. For flipH,
     * a point at x = pos.x + a goes to -a, then to width - a, then to pos.x + width - a. With
     * pos.x 10 and width 100, x 30 becomes 90, so the shape stays inside 10 to 110. flipV does the
     * same on y with the height. With neither flag set the path is left untouched.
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
     * Same four steps as above, with the path's bounding box as the box position.
     */
    protected void transform(@NotNull Path2D path, @NotNull PlanarPath planarPath) {
        // Same four steps as the rectangle version, with the path's own bounding box used as the
        // box position.
        PlanarRectangle boundingBox = planarPath.detBoundingBox();
        PlanarVector pos = boundingBox.getBaseline().getPosition();
        if (this.isFlipH() || this.isFlipV()) {
            path.transform(AffineTransform.getTranslateInstance(- pos.getX(), - pos.getY()));
            path.transform(AffineTransform.getScaleInstance(isFlipH() ? -1 : 1, isFlipV() ? -1 : 1));
            path.transform(AffineTransform.getTranslateInstance(isFlipH() ? boundingBox.getWidth() : 0, isFlipV() ? boundingBox.getHeight() : 0));
            path.transform(AffineTransform.getTranslateInstance(pos.getX(), pos.getY()));
        }
    }

    /**
     * Copies the stroke color and line strength onto the PDF path and returns that same object, so
     * write can pass the result straight to the stream.
     */
    protected @NotNull PDFPlanarPath updateParameters(@NotNull PDFPlanarPath pdfPath) throws ConverterException {
        pdfPath.normalizeOnWrite(true);
        pdfPath.setStrokeColor(this.getStrokeColor());
        pdfPath.setLineWidth(this.getLineStrength());
        return pdfPath;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // Path and color are read once into locals, so the null check and the later use see the
        // same values.
        PlanarPath path = this.getPlanarPath();
        Color strokeColor = this.getStrokeColor();
        // if either the path or the stroke color is null, don't do anything.
        if (path == null || strokeColor == null) {
            return;
        }

        // Mirroring comes before the move to the canvas top line, so the placement itself is not
        // mirrored.
        PlanarPath transformed = new PlanarPath(path.toPath2D()).mirrorY()
            .translate(canvas().determinePosition(stream).getTopLinePosition());
        // and transform to apply flip
        Path2D path2D = transformed.toPath2D();
        // The flip uses the bounding box of the already moved path, so the shape is mirrored in
        // place at its final position and does not jump elsewhere on the page.
        this.transform(path2D, transformed);

        // and create corresponding PDF path
        PDFPlanarPath pdfPath = new PDFPlanarPath().setShape(new PlanarPath(path2D));

        // Preparing the write process...
        stream.write(this.updateParameters(pdfPath));
    }
}
