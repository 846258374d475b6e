/*
 * Writes a single straight line. It holds a PlanarLine that the inherited write methods read
 * through shape(). It overrides the chainable setters only to narrow their return type to
 * PDFPlanarLine, and each override delegates to the base class.
 */
package net.melnevio.pdf.contents.shape;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPlanarLine extends PDFAbstractPlanarShape<PlanarLine> {

    /**
     * Starts as a default PlanarLine. setShape replaces the reference without copying it, and the
     * write methods read shape() when they run, so later changes to the held object still reach
     * the output.
     */
    @NotNull
    private PlanarLine line;

    public PDFPlanarLine() {
        super();
        line = new PlanarLine();
    }

    @Override
    public @NotNull PDFPlanarLine setShape(@NotNull PlanarLine line) {
        this.line = line;
        return this;
    }

    @Override
    public @NotNull PlanarLine shape() {
        return line;
    }

    /**
     * Each override below calls the base setter, which stores the value in the shared flags or
     * parameter map, and then returns this typed as PDFPlanarLine.
     */
    @Override
    public @NotNull PDFPlanarLine normalizeOnWrite(boolean normalize) {
        super.normalizeOnWrite(normalize);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setSelfEnclosed(boolean selfEnclosed) {
        super.setSelfEnclosed(selfEnclosed);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setClippingShape(boolean clippingShape) {
        super.setClippingShape(clippingShape);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setStrokeColor(@Nullable Color color) throws ConverterException {
        super.setStrokeColor(color);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setFillColor(@Nullable Color color) throws ConverterException {
        super.setFillColor(color);
        return this;
    }

    /**
     * The overload taking a ready PDFLineDashPattern is inherited unchanged, so it returns the
     * base PDFPlanarShape type.
     */
    @Override
    public @NotNull PDFPlanarLine setLineDashPattern(@Nullable Float phase, Float @Nullable ... pattern) {
        super.setLineDashPattern(phase, pattern);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setLineCapStyle(@Nullable PDFLineCapStyle lineCapStyle) {
        super.setLineCapStyle(lineCapStyle);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setLineJoinStyle(@Nullable PDFLineJoinStyle lineJoinStyle) {
        super.setLineJoinStyle(lineJoinStyle);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setLineMiterLimit(@Nullable Float lineMiterLimit) throws ConverterException {
        super.setLineMiterLimit(lineMiterLimit);
        return this;
    }

    @Override
    public @NotNull PDFPlanarLine setLineWidth(@Nullable Float lineWidth) {
        super.setLineWidth(lineWidth);
        return this;
    }
}
