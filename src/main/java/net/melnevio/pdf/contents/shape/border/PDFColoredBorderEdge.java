package net.melnevio.pdf.contents.shape.border;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;
import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A border edge stroked in one color, using the pattern its style determines. The index only
 * orders edges inside a border.
 */
public class PDFColoredBorderEdge implements PDFStyledBorderEdge {

	private @NotNull PDFEdgePosition position;

	private @NotNull PDFPatternStyle borderStyle = PDFPatternStyle.SINGLE;
	private @NotNull Color borderColor = Color.BLACK; // set black as default if nothing was declared to stroke edge

	private @Nullable PDFPattern pattern;
	private float borderThickness;
	private float space;

	private int index = 0;

	public PDFColoredBorderEdge (final @NotNull PDFEdgePosition position) {
		this.position = position;
	}

	@Override
	public void setPosition (final @NotNull PDFEdgePosition position) {
		this.position = position;
	}

	@Override
	public @NotNull PDFEdgePosition getPosition () {
		return this.position;
	}

	/**
	 * Sets the line thickness used to stroke the border edge, <code>null</code> resets it to zero.
	 *
	 * @param borderThickness The line thickness in user space units.
	 *
	 * @return This edge for fluent API append.
	 */
	public @NotNull PDFColoredBorderEdge setBorderThickness (final @Nullable Float borderThickness) {
		// Write strokes nothing while the thickness is zero or negative.
		this.borderThickness = borderThickness == null ? 0f : borderThickness;
		return this; // return the entry for fluent API append
	}

	/**
	 * Return the relating line thickness in user space units that is used to stroke the related border edge.
	 *
	 * @return The relating line thickness in user space units that is used to stroke the related border edge.
	 */
	public float getBorderThickness () {
		return this.borderThickness;
	}

	/**
	 * Sets the color used to stroke the border edge, <code>null</code> resets it to black.
	 *
	 * @param borderColor The border color.
	 *
	 * @return This edge for fluent API append.
	 */
	public @NotNull PDFColoredBorderEdge setBorderColor (final @Nullable Color borderColor) {
		this.borderColor = borderColor == null ? Color.BLACK : borderColor; // absent color falls back to black
		return this; // return the entry for fluent API append
	}

	/**
	 * Returns the color used to stroke the border edge.
	 *
	 * @return The border color.
	 */
	public @NotNull Color getBorderColor () {
		return this.borderColor;
	}

	@Override
	public @NotNull PDFStyledBorderEdge setIndex (final int index) {
		this.index = index;
		return this;
	}

	@Override
	public int getIndex () {
		return index;
	}

	@Override
	public void setSpace (final float space) {
		this.space = space;
	}

	@Override
	public float getSpace () {
		return this.space;
	}

	@Override
	public void setBorderStyle (final @NotNull PDFPatternStyle borderStyle) {
		this.borderStyle = borderStyle;
	}

	@Override
	public @NotNull PDFPatternStyle getBorderStyle () {
		return this.borderStyle;
	}

	@Override
	public @Nullable PDFPattern getPattern () {
		// The pattern is built once, from the thickness, style and position current at the first
		// call, and then reused. Changing any of them afterwards keeps the old pattern.
		return (this.pattern = this.pattern == null
			? getBorderStyle().determinePattern (getBorderThickness(), getPosition())
			: this.pattern
		);
	}

	@Override
	public void write (final @NotNull PDFStoryStream stream, final @NotNull PlanarLine position) throws ConverterException {
		// The check runs before getPattern, so an edge that is never stroked never builds or
		// caches a pattern.
		if (getBorderThickness() <= 0f) return; // nothing to stroke without thickness
		final PDFPattern pattern = getPattern();
		if (pattern == null) return; // nothing to do more
		pattern.write (stream, position, getBorderColor());
	}

	@Override
	public int compareTo (final @NotNull PDFStyledBorderEdge other) {
		// Orders by index only; edges with the same index compare as equal.
		return Integer.compare (this.getIndex(), other.getIndex());
	}

	@Override
	public boolean differs (final @Nullable PDFStyledBorderEdge edge) {
		final PDFColoredBorderEdge e = TypeUtils.castSilently (edge, PDFColoredBorderEdge.class);
		// The index is not compared. A NaN thickness or space always differs.
		return
			(e == null) ||
			(!this.getPosition().equals (e.getPosition())) ||
			(!this.getBorderStyle().equals (e.getBorderStyle())) ||
			(!this.getBorderColor().equals (e.getBorderColor())) ||
			(this.getBorderThickness() != e.getBorderThickness()) ||
			(this.getSpace() != e.getSpace());
	}

	@Override
	public @NotNull PDFStyledBorderEdge copy () {
		// The copy has no cached pattern and builds its own on first use.
		final PDFColoredBorderEdge copy = new PDFColoredBorderEdge (this.position);
		// the cached pattern is not copied
		copy.borderColor = this.borderColor;
		copy.borderStyle = this.borderStyle;
		copy.borderThickness = this.borderThickness;
		copy.space = this.space;
		// the index is not copied, it is only used for sorting
		return copy;
	}

	@Override
	public @NotNull String toString () {
		// PDFBorder.equals compares this text, so the fields listed here decide border equality.
		return "PDFColoredBorderEdge{" +
			"position=" + this.position +
			"; pattern=" + this.pattern +
			"; space=" + this.space +
			"; borderColor=" + this.borderColor +
			"; thickness=" + this.borderThickness +
		'}';
	}
}
