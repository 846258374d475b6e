/*
 * Pairs the generic planar shape instruction with a rectangle as its geometry. The single
 * PlanarRectangle field backs both setShape and shape(). Each fluent setter override hands the
 * value to the superclass and then returns this as a PDFPlanarRectangle. That keeps the whole
 * chain typed to this class, so callers can mix styling and setShape calls without casts.
 */
package net.melnevio.pdf.contents.shape;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineCapStyle;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineJoinStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 * The {@link PDFPlanarRectangle} prints a {@link PlanarRectangle basic rectangle}.
 *
 * @see PDFAbstractPlanarShape
 * @see PDFPlanarShape
 *
 */
public class PDFPlanarRectangle extends PDFAbstractPlanarShape<PlanarRectangle> {

	/**
	 * Starts as a new empty rectangle, so shape() returns a non-null value even before setShape is
	 * ever called.
	 */
	@NotNull
	private PlanarRectangle rectangle = new PlanarRectangle();

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @return {@link PDFPlanarRectangle} The PDF rectangle as plain self cast.
	 *
	 */
	@Override
	public @NotNull PDFPlanarRectangle setShape (final @NotNull PlanarRectangle rectangle) {
		// Keeps the caller's instance by reference, so later changes to that rectangle show up in
		// this shape.
		this.rectangle = rectangle;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NotNull PlanarRectangle shape () {
		return this.rectangle;
	}

	// BEGIN: Java TypeSafe Fluent API override

	@Override
	public @NotNull PDFPlanarRectangle normalizeOnWrite (boolean normalizeOnWrite) {
		// The superclass result is ignored and this is returned instead, narrowing the type for
		// the fluent chain.
		super.normalizeOnWrite(normalizeOnWrite);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setSelfEnclosed (boolean selfEnclosed) {
		super.setSelfEnclosed(selfEnclosed);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setClippingShape (boolean clippingShape) {
		super.setClippingShape(clippingShape);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setStrokeColor (final @Nullable Color color) throws ConverterException {
		// A ConverterException from the superclass propagates as is, so the return is then
		// skipped.
		super.setStrokeColor (color);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setFillColor (final @Nullable Color color) throws ConverterException {
		super.setFillColor (color);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setLineDashPattern (@Nullable final Float phase, final Float @Nullable ... series) {
		// Null phase and series values are passed on unchanged. How they are handled depends on
		// the superclass.
		super.setLineDashPattern(phase, series);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setLineCapStyle (final @Nullable PDFLineCapStyle capStyle) {
		super.setLineCapStyle(capStyle);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setLineJoinStyle (final @Nullable PDFLineJoinStyle joinStyle) {
		super.setLineJoinStyle(joinStyle);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setLineMiterLimit (final @Nullable Float lineMiterLimit) throws ConverterException {
		super.setLineMiterLimit(lineMiterLimit);
		return this;
	}

	@Override
	public @NotNull PDFPlanarRectangle setLineWidth (@Nullable Float lineWidth) {
		// Same delegation pattern as the other setters: superclass first, then return this.
		super.setLineWidth(lineWidth);
		return this;
	}

	// END: Java TypeSafe Fluent API override

}
