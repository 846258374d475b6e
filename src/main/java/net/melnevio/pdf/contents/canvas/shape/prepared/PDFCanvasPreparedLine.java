/*
 * Draws one straight segment on the canvas box, from the start of its top line to the end of its
 * baseline. write returns without output when no stroke color is set. Otherwise the segment is
 * flipped inside the box as the flags require and written with the shared stroke settings.
 */
package net.melnevio.pdf.contents.canvas.shape.prepared;

import java.awt.Color;
import java.awt.geom.Path2D;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public class PDFCanvasPreparedLine extends PDFAbstractCanvasPreparedShape {

    public PDFCanvasPreparedLine(@NotNull PDFCanvas parent) {
        super(parent);
    }

    public PDFCanvasPreparedLine(@NotNull PDFCanvasPreparedLine original, @NotNull PDFCanvas canvas) {
        super(original, canvas);
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        Color strokeColor = this.getStrokeColor();
        if (strokeColor == null) {
            return;
        }
        PlanarRectangle path = canvas().determinePosition(stream);

        // The segment spans the box, so any flip mirrors both of its end points inside that same
        // box and the line stays within the canvas area.
        Path2D path2D = new PlanarLine(path.getTopline().getPosition(), path.getBaseline().getTerminus()).toPath2D();
        this.transform(path2D, path);
        PDFPlanarPath pdfPath = new PDFPlanarPath().setShape(new PlanarPath(path2D));

        // Preparing the write process...
        stream.write(this.updateParameters(pdfPath));
    }

    /**
     * The copy is typed as a line, and it keeps the stroke settings and flips while taking its
     * position from the new canvas.
     */
    @Override
    public @NotNull PDFCanvasPreparedLine copyInstruction(PDFCanvas canvas) {
        return new PDFCanvasPreparedLine(this, canvas);
    }
}
