/*
 * Builds a general PDF path by wrapping a PlanarPath. Its move, line, quadratic, cubic, close and
 * append calls extend that path in place, each returning this for chaining. The inherited write
 * methods emit whatever the path holds when they run, so calls made after a write appear only in
 * later writes. Vector overloads treat a null terminus as a no-op and fall back to simpler
 * segments when control points are missing. The remaining overrides only narrow return types.
 */
package net.melnevio.pdf.contents.shape;

import java.awt.Color;
import java.awt.geom.IllegalPathStateException;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPlanarPath extends PDFAbstractPlanarShape<PlanarPath> {

    /**
     * Reached both directly and through shape(); both name the same object, so setShape redirects
     * every later builder call.
     */
    @NotNull
    private PlanarPath path;

    public PDFPlanarPath() {
        this(new PlanarPath());
    }

    public PDFPlanarPath(@NotNull PlanarPath planarPath) {
        super();
        this.path = planarPath;
    }

    @Override
    public @NotNull PDFPlanarPath setShape(@NotNull PlanarPath path) {
        this.path = path;
        return this;
    }

    /**
     * Turns any shape into a new PlanarPath through that constructor and makes it the held path,
     * discarding the previous one.
     */
    public @NotNull PDFPlanarPath setShapeAsPath(@NotNull PlanarShape shape) {
        setShape(new PlanarPath(shape));
        return this;
    }

    @NotNull
    public PDFPlanarPath append(@Nullable PlanarShape shape, boolean connect) throws ConverterException {
        if (shape == null) {
            //Shall we throw an exception here or just ignore it?
            return this;
        }
        shape().append(shape, connect);
        return this;
    }

    @NotNull
    public PDFPlanarPath append(@Nullable PDFPlanarShape<?> shape, boolean connect) throws ConverterException {
        if (shape == null) {
            //Shall we throw an exception here or just ignore it?
            return this;
        }
        return append(shape.shape(), connect);
    }

    @NotNull
    public PDFPlanarPath moveTo(float x, float y) throws ConverterException {
        shape().moveTo(x, y);
        return this;
    }

    /**
     * A null position leaves the path unchanged instead of failing.
     */
    @NotNull
    public PDFPlanarPath moveTo(@Nullable PlanarVector position) throws ConverterException {
        if (position == null) {
            return this;
        }
        shape().moveTo(position.getX(), position.getY());
        return this;
    }

    @NotNull
    public PDFPlanarPath lineTo(float x, float y) throws ConverterException {
        shape().lineTo(x, y);
        return this;
    }

    @NotNull
    public PDFPlanarPath lineTo(@Nullable PlanarVector terminus) throws ConverterException {
        if (terminus == null) {
            return this;
        }
        shape().lineTo(terminus.getX(), terminus.getY());
        return this;
    }

    @NotNull
    public PDFPlanarPath quadTo(float xFirstBezier, float yFirstBezier, float xTerminus, float yTerminus) throws ConverterException {
        // If the held path rejects the segment with java.awt's IllegalPathStateException, it is
        // rethrown wrapped in ConverterException, so callers handle one exception type.
        try {
            path.quadTo(xFirstBezier, yFirstBezier, xTerminus, yTerminus);
            return this;
        } catch (IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    /**
     * A null terminus changes nothing, and a null control point degrades to a straight line to the
     * terminus.
     */
    @NotNull
    public PDFPlanarPath quadTo(@Nullable PlanarVector firstBezier, @Nullable PlanarVector terminus) throws ConverterException {
        if (terminus == null) {
            return this;
        }
        if (firstBezier == null) {
            return lineTo(terminus);
        }
        try {
            path.quadTo(firstBezier.getX(), firstBezier.getY(), terminus.getX(), terminus.getY());
            return this;
        } catch (IllegalPathStateException ex) {
            throw new ConverterException(ex);
        }
    }

    @NotNull
    public PDFPlanarPath curveTo(float xFirstBezier, float yFirstBezier, float xSecondBezier, float ySecondBezier, float xTerminus, float yTerminus) throws ConverterException {
        shape().cubicTo(xFirstBezier, yFirstBezier, xSecondBezier, ySecondBezier, xTerminus, yTerminus);
        return this;
    }

    /**
     * Falls back by how many control points are present: none gives a line, one gives a quadratic
     * through whichever is non-null, and two give a cubic. Example: null, (5,5), (10,0) becomes a
     * quadratic with control (5,5) ending at (10,0).
     */
    @NotNull
    public PDFPlanarPath curveTo(@Nullable PlanarVector firstBezier, @Nullable PlanarVector secondBezier, @Nullable PlanarVector terminus) throws ConverterException {
        if (terminus == null) {
            return this;
        }
        if (firstBezier == null && secondBezier == null) {
            return lineTo(terminus);
        }
        if (firstBezier == null) {
            return quadTo(secondBezier, terminus);
        }
        if (secondBezier == null) {
            return quadTo(firstBezier, terminus);
        }
        shape().cubicTo(firstBezier.getX(), firstBezier.getY(), secondBezier.getX(), secondBezier.getY(), terminus.getX(), terminus.getY());
        return this;
    }

    /**
     * At write time this becomes one close-subpath operator and returns the pen to that sub-path's
     * start.
     */
    @NotNull
    public PDFPlanarPath closePath() throws ConverterException {
        path.closePath();
        return this;
    }

    @Override
    public @NotNull PlanarPath shape() {
        return path;
    }

    /**
     * The overrides below call the base setter and only narrow the return type to PDFPlanarPath
     * for chaining.
     */
    @Override
    public @NotNull PDFPlanarPath normalizeOnWrite(boolean normalize) {
        super.normalizeOnWrite(normalize);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setSelfEnclosed(boolean selfEnclosed) {
        super.setSelfEnclosed(selfEnclosed);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setClippingShape(boolean clippingShape) {
        super.setClippingShape(clippingShape);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setStrokeColor(@Nullable Color color) throws ConverterException {
        super.setStrokeColor(color);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setFillColor(@Nullable Color color) throws ConverterException {
        super.setFillColor(color);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setLineDashPattern(@Nullable Float phase, Float @Nullable ... pattern) {
        super.setLineDashPattern(phase, pattern);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setLineCapStyle(@Nullable PDFLineCapStyle lineCapStyle) {
        super.setLineCapStyle(lineCapStyle);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setLineJoinStyle(@Nullable PDFLineJoinStyle lineJoinStyle) {
        super.setLineJoinStyle(lineJoinStyle);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setLineMiterLimit(@Nullable Float lineMiterLimit) throws ConverterException {
        super.setLineMiterLimit(lineMiterLimit);
        return this;
    }

    @Override
    public @NotNull PDFPlanarPath setLineWidth(@Nullable Float lineWidth) {
        super.setLineWidth(lineWidth);
        return this;
    }
}
