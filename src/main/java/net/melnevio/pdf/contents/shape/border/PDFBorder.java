package net.melnevio.pdf.contents.shape.border;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.syntax.sequences.parameters.Parameter;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link PDFBorder PDF content flow border definition parameter} contains a
 * set of {@link PDFStyledBorderEdge line pattern edge instructions}, one per
 * {@link PDFEdgePosition edge position}.
 * <p>
 * The border parameter can override the complete or just part of the border
 * by a {@link #executePartialOverride(Parameter) partial override}.
 *
 * @see PDFStyledBorderEdge
 *
 */
public class PDFBorder extends PDFOperation implements PDFParameter {

	/**
	 * Keyed by position, so a border holds at most one edge per position. Defining a second edge
	 * at the same position replaces the first.
	 */
	@NotNull
	private final Map<PDFEdgePosition, PDFStyledBorderEdge> edges = new HashMap<> ();

	/**
	 * Creates a new empty default {@link PDFBorder border} without any {@link #defineEdge(PDFStyledBorderEdge) defined edge}.
	 */
	public PDFBorder () {
		// NOP
	}

	/**
	 * Create a deep copied instance of a related {@link PDFBorder border} to allow embedding
	 * elsewhere without changing of the context and value behaviour of this recent one.
	 *
	 * @param parent The parent border to use as source for a equal and by change unlinked new instance of border.
	 */
	public PDFBorder (final @NotNull PDFBorder parent) {
		// Each edge goes through copy(), so edits to the new border's edges leave the parent
		// untouched. A PDFColoredBorderEdge copy has index 0, so copied edges sort as equal until
		// they are redefined.
		for (final Map.Entry<PDFEdgePosition, PDFStyledBorderEdge> e : parent.edges.entrySet()) {
			this.edges.put (e.getKey(), e.getValue().copy());
		}
	}

	/**
	 * Declares a {@link PDFStyledBorderEdge border edge} at its position, replacing any edge
	 * defined before at the same position. The edge gets the recent edge count as index.
	 *
	 * @param edge The edge to define or <code>null</code> to leave the border unchanged.
	 *
	 * @return This border for fluent API append.
	 */
	public @NotNull PDFBorder defineEdge (final @Nullable PDFStyledBorderEdge edge) {
		if (edge == null) return this; // ignore absent edge
		// The index is the map size before the put, and setIndex changes the passed edge itself.
		// Defining TOP, then TOP again, then LEFT gives TOP index 1 and LEFT index 1, so indexes
		// can repeat after a replacement.
		this.edges.put (edge.getPosition(), edge.setIndex(this.edges.size()));
		return this; // get it back for fluent API
	}

	/**
	 * Returns the defined edges sorted by their index. The returned list is a copy,
	 * changing it leaves this border unchanged.
	 *
	 * @return The defined edges as sorted list copy.
	 */
	public @NotNull List<PDFStyledBorderEdge> getEdges () {
		// The list is new, but the edges in it are the live instances. They are ordered by index
		// only, so equal indexes keep no fixed order.
		final List<PDFStyledBorderEdge> result = new ArrayList<> (this.edges.values());
		Collections.sort (result);
		return result;
	}

	/**
	 * Simple edge getter returns the defined {@link PDFStyledBorderEdge border edge}
	 * for fetch.
	 *
	 * @param edge The edge {@link PDFEdgePosition position} to fetch.
	 *
	 * @return The defined {@link PDFStyledBorderEdge border edge} to this position.
	 */
	public @Nullable PDFStyledBorderEdge getEdge (final @NotNull PDFEdgePosition edge) {
		return this.edges.get (edge);
	}

	/**
	 * Simple space getter returns the {@link PDFStyledBorderEdge border edges} defined
	 * {@link PDFStyledBorderEdge#getSpace() space} or zero if no edge is defined there.
	 *
	 * @param edge The edge {@link PDFEdgePosition position} to fetch.
	 *
	 * @return The relating {@link PDFStyledBorderEdge border edge} space.
	 */
	public float getSpace (final @NotNull PDFEdgePosition edge) {
		final PDFStyledBorderEdge borderEdge = getEdge (edge);
		return borderEdge == null ? 0f : borderEdge.getSpace();
	}

	/**
	 * Simple edge existence helper tool to fast lookup already defined edges.
	 *
	 * @param edge The edge {@link PDFEdgePosition position} to fetch.
	 *
	 * @return Whether the relating {@link PDFEdgePosition border edge} exists.
	 */
	public boolean hasEdge (final @NotNull PDFEdgePosition edge) {
		return this.edges.containsKey (edge);
	}

	/**
	 * Compare method checks whether this border differs from the other one.
	 *
	 * @param border The border to compare with.
	 * @return Whether the borders differ.
	 */
	public boolean differs (final @Nullable PDFBorder border) {
		// Comparing sizes first lets the loop over this border's edges alone settle it: equal
		// counts plus a match at every position means the same positions. Null counts as
		// different.
		if ((border == null) || (this.getEdges().size() != border.getEdges().size())) return true;
		for (final PDFStyledBorderEdge e : this.getEdges()) {
			if (e.differs (border.getEdge (e.getPosition()))) return true;
		}
		return false;
	}

	/**
	 * Whether this {@link Parameter parameter} allows partial overrides.
	 *
	 * @return Always <code>true</code> for borders.
	 */
	@Override
	public boolean isPartialOverrideAllowed () {
	    return true;
    }

	/**
	 * Merges the edges of another border into this one, replacing the edges at the same positions.
	 *
	 * @param parameter The other instance of the same parameter type to merge with this parameter.
	 */
	@Override
	public void executePartialOverride (final @Nullable Parameter<?, ?> parameter) {
		if (parameter instanceof PDFBorder b) {
			for (final PDFStyledBorderEdge edge : b.getEdges()) {
				// Stores the other border's edge instances as they are, with their own indexes.
				// Later changes to them also change this border. Null or non-border parameters are
				// ignored.
				this.edges.put (edge.getPosition(), edge);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator () {
		return PDFComplexFormatParameter.BORDER;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public @NotNull PDFBorder copy () throws ConverterException {
		return new PDFBorder (this); // deep copy of the edges
	}

	@Override
	public boolean equals (final @Nullable Object obj) {
		// Equality compares the edges position by position through differs, so it does not
		// depend on what has been written or cached before.
		if (obj instanceof PDFBorder b) return !this.differs (b);
		return false; // simple type based compatibility
	}

	@Override
	public String toString () {
		return "border{ edges=" + this.edges + "}";
	}
}
