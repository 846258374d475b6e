package net.melnevio.pdf.contents.shape.border;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;
import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PDFStyledBorderEdge border edge} represents a line stroke at one
 * {@link PDFEdgePosition position} around a defined area.
 * <p>
 * A {@link PDFStyledBorderEdge border edge} has a {@link PDFPatternStyle style}
 * that determines the {@link PDFPattern line pattern} used to write it.
 * </p>
 *
 * @see PDFPatternStyle
 * @see PDFPattern
 *
 */
public interface PDFStyledBorderEdge extends Comparable<PDFStyledBorderEdge> {

	/**
	 * Set the {@link PDFEdgePosition position edge} indicating the edge this border edge is representing.
	 *
	 * @param position The {@link PDFEdgePosition position edge} representing edge to use as border.
	 */
	void setPosition (final @NotNull PDFEdgePosition position);

	/**
	 * Get the {@link PDFEdgePosition position edge} indicating the edge this border edge is representing.
	 *
	 * @return The {@link PDFEdgePosition position edge} representing edge to use as border.
	 */
	@NotNull PDFEdgePosition getPosition ();

	/**
	 * Assign an index to compare order with other border edges and to order the edges definition.
	 *
	 * @param index The index defining the order of this edge.
	 *
	 * @return The {@link PDFStyledBorderEdge border edge} self cast for fluent API append.
	 */
	@NotNull PDFStyledBorderEdge setIndex (final int index);

	/**
	 * Returns the index used to compare order with other border edges.
	 *
	 * @return The {@link PDFStyledBorderEdge border edge} index.
	 */
	int getIndex ();

	/**
	 * Simple edge space setter sets the {@link PDFStyledBorderEdge border edges} defined
	 * {@link #getSpace() space}.
	 *
	 * @param space The {@link PDFStyledBorderEdge border edge} space to set for this border entry.
	 */
	void setSpace (final float space);

	/**
	 * Simple edge space getter returns the {@link PDFStyledBorderEdge border edges} defined space.
	 *
	 * @return The relating {@link PDFStyledBorderEdge border edge} space.
	 */
	float getSpace ();

	/**
	 * Set the {@link PDFStyledBorderEdge border edges} {@link PDFPatternStyle border style}.
	 *
	 * @param style The {@link PDFPatternStyle border style} to use for this {@link PDFStyledBorderEdge border edge}.
	 */
	void setBorderStyle (final @NotNull PDFPatternStyle style);

	/**
	 * Get the {@link PDFStyledBorderEdge border edges} {@link PDFPatternStyle border style}.
	 *
	 * @return The {@link PDFPatternStyle border style} this {@link PDFStyledBorderEdge border edge} should have.
	 */
	@NotNull PDFPatternStyle getBorderStyle ();

	/**
	 * Returns the {@link PDFPattern} pattern object responsible to stroke the border line,
	 * as determined by the related {@link #getBorderStyle()} style.
	 *
	 * @return The related {@link PDFPattern} pattern operation instruction or <code>null</code> for absent one.
	 */
	@Nullable PDFPattern getPattern ();

	/**
	 * Writes the {@link PDFStyledBorderEdge border edge} as operation instruction to the stream.
	 *
	 * @param stream The stream to write everything into.
	 * @param position The line along which the edge is written.
	 *
	 * @throws ConverterException Whenever writing the edge fails.
	 */
	void write (final @NotNull PDFStoryStream stream, final @NotNull PlanarLine position) throws ConverterException;

	/**
	 * Compare method checks whether this border edge differs from the other one.
	 *
	 * @param edge The border edge to compare with.
	 *
	 * @return Whether the edges differ.
	 */
	boolean differs (final @Nullable PDFStyledBorderEdge edge);

	/**
	 * Creates a copy of this border edge to be used at another location.
	 *
	 * @return The copied border edge.
	 */
	@NotNull PDFStyledBorderEdge copy ();

}
