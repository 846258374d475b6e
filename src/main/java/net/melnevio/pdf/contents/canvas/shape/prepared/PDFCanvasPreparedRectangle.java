/*
 * Adds a fill color to the shared stroke settings. write outlines the box returned by
 * determinePosition, flips it, and passes both colors to the PDF path.
 */
package net.melnevio.pdf.contents.canvas.shape.prepared;

import java.awt.Color;
import java.awt.geom.Path2D;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The canvas box, stroked when a stroke color is set and filled when a fill color is set.
 */
public class PDFCanvasPreparedRectangle extends PDFAbstractCanvasPreparedShape {
    /**
     * Null means the rectangle is not filled.
     */
    @Nullable
    private Color fillColor;

    public PDFCanvasPreparedRectangle(@NotNull PDFCanvas parent) {
        super(parent);
    }

    public PDFCanvasPreparedRectangle(@NotNull PDFCanvasPreparedRectangle original, @NotNull PDFCanvas canvas) {
        super(original, canvas);
        this.fillColor = original.fillColor;
    }

    /**
     * Unlike the stroke color, this accepts null, which clears the fill.
     */
    public @NotNull PDFCanvasPreparedRectangle setFillColor(@Nullable Color fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        Color strokeColor = this.getStrokeColor();
        // Either color alone is enough to draw. A fill-only rectangle still goes through
        // updateParameters, which sets its stroke color to null.
        if (strokeColor == null && this.fillColor == null) {
            return;
        }
        PlanarRectangle path = canvas().determinePosition(stream);

        Path2D path2D = path.toPath2D();
        // Mirroring a box inside itself maps it onto the same area. With flipH and x from 10 to
        // 110, corner 10 goes to 110 and back, so only the point order of the outline changes.
        this.transform(path2D, path);
        PDFPlanarPath pdfPath = new PDFPlanarPath().setShape(new PlanarPath(path2D));

        // Preparing the write process...
        stream.write(this.updateParameters(pdfPath).setFillColor(this.fillColor));
    }

    @Override
    public @NotNull PDFCanvasPreparedRectangle copyInstruction(PDFCanvas canvas) {
        return new PDFCanvasPreparedRectangle(this, canvas);
    }
}
