package net.melnevio.pdf.contents.shape.prepared;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents a placeholder for an object in the PDF page content.
 *
 * @see PlanarRectangle
 * @see PDFPlanarPath
 */
public class PDFContentPlaceholder extends PDFPlanarPath {

    /**
     * Constructs a new, modifiable placeholder used to mark a position on the final page content.
     * This placeholder is defined by a rectangle and a cross through it. The path has a red
     * stroke color.
     *
     * @param rect Rectangle
     * @throws ConverterException If an error occurred during processing.
     * @see PlanarVector
     */
    public PDFContentPlaceholder(@NotNull PlanarRectangle rect) throws ConverterException {
        // The baseline's position is passed as the lower-left corner that the other constructor
        // expects.
        this(rect.getBaseline().getPosition(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Constructs a new, modifiable placeholder used to mark a position on the final page content.
     * This placeholder is defined by a rectangle and a cross through it. The path has a red
     * stroke color.
     *
     * @param position Lower left corner of the rectangle
     * @param width    Width of the rectangle
     * @param height   Height of the rectangle
     * @throws ConverterException If an error occurred during processing.
     * @see PlanarVector
     */
    public PDFContentPlaceholder(@NotNull PlanarVector position, float width, float height) throws ConverterException {
        super();
        // After the border, two diagonals are drawn, each end inset by 0.5 along both axes.
        // Example: position (10, 20), width 100 and height 50 give (10.5, 20.5) to (109.5, 69.5)
        // and (109.5, 20.5) to (10.5, 69.5). With a width or height below 1, the inset ends pass
        // each other.
        append(new PlanarRectangle(position, width, height), false)
                .moveTo(position.getX() + 0.5f, position.getY() + 0.5f)
                .lineTo(position.getX() + width - 0.5f, position.getY() + height - 0.5f)
                .closePath()
                .moveTo(position.getX() + width - 0.5f, position.getY() + 0.5f)
                .lineTo(position.getX() + 0.5f, position.getY() + height - 0.5f)
                .closePath()
                .setStrokeColor(Color.RED)
                .setLineCapStyle(PDFLineCapStyle.SQUARE)
                .setLineWidth(1.5f);
    }

    /**
     * Every override below only narrows the return type, so chained calls keep the placeholder
     * type; the state change itself is left to the superclass.
     */
    @Override
    @NotNull
    public PDFContentPlaceholder setShape(@NotNull PlanarPath shape) {
        super.setShape(shape);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setShapeAsPath(@NotNull PlanarShape shape) {
        super.setShapeAsPath(shape);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder normalizeOnWrite(boolean value) {
        super.normalizeOnWrite(value);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setSelfEnclosed(boolean value) {
        super.setSelfEnclosed(value);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setClippingShape(boolean value) {
        super.setClippingShape(value);
        return this;
    }

    /**
     * A later call replaces the red stroke set in the constructor; a null color is passed on
     * unchanged.
     */
    @Override
    @NotNull
    public PDFContentPlaceholder setStrokeColor(@Nullable Color color) throws ConverterException {
        super.setStrokeColor(color);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setFillColor(@Nullable Color color) throws ConverterException {
        super.setFillColor(color);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setLineDashPattern(@Nullable Float phase, Float @Nullable ... modifications) {
        super.setLineDashPattern(phase, modifications);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setLineCapStyle(@Nullable PDFLineCapStyle linecap) {
        super.setLineCapStyle(linecap);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setLineJoinStyle(@Nullable PDFLineJoinStyle linejoin) {
        super.setLineJoinStyle(linejoin);
        return this;
    }

    @Override
    @NotNull
    public PDFContentPlaceholder setLineMiterLimit(@Nullable Float miterlimit) throws ConverterException {
        super.setLineMiterLimit(miterlimit);
        return this;
    }

    /**
     * Calling this after construction replaces the 1.5 width set there.
     */
    @Override
    @NotNull
    public PDFContentPlaceholder setLineWidth(@Nullable Float linewidth) {
        super.setLineWidth(linewidth);
        return this;
    }
}
