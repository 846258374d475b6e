package net.melnevio.pdf.contents.graphics.wrapping;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.collision.PDFSnapPoint;
import net.melnevio.pdf.contents.document.page.area.collision.PDFSnapPointRole;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class handles two aspects. First, it defines if and how the wrapper is placed
 * in relation to other objects. Second, it is responsible for determining if a write
 * area is blocked by the wrapper's rectangle.
 */
public class PDFWrapping {

	/**
	 * Offset below the element's top line, so the snap point is not placed exactly on the edge.
	 */
	private static final float MINIMUM_SNAP_POINT_DISTANCE = 0.1f;

	@NotNull
	private final Perimeter margin = new Perimeter();

	/**
	 * The anchor this wrapper is linked to
	 */
	@NotNull
	private final PDFAnchor parent;

	/**
	 * The mode of how to wrap the text around this element
	 */
	@NotNull
	private PDFWrappingType wrappingType = PDFWrappingType.NONE;

	/**
	 * The rule how the wrapped element is placed in available space
	 */
	@NotNull
	private PDFWrappingRule wrappingRule = PDFWrappingRule.BOTH_SIDES;

	public PDFWrapping(@NotNull final PDFAnchor parent) {
		this.parent = parent;
	}

	@NotNull
	public PDFAnchor parent() {
		return parent;
	}

	@NotNull
	public PDFWrapping setWrappingType(@Nullable final PDFWrappingType wrappingType) {
		if (wrappingType == null) return this;
		this.wrappingType = wrappingType;

		return this;
	}

	@NotNull
	public PDFWrappingType getWrappingType() {
		return wrappingType;
	}

	@NotNull
	public PDFWrapping setWrappingRule(@Nullable final PDFWrappingRule wrappingRule) {
		if (wrappingRule == null) return this;
		this.wrappingRule = wrappingRule;

		return this;
	}

	@NotNull
	public PDFWrappingRule getWrappingRule() {
		return wrappingRule;
	}

	@NotNull
	public Perimeter getMargin() {
		return margin;
	}

	@NotNull
	public PDFWrapping adaptCollision(@Nullable final PDFStoryStream stream,
			@Nullable PlanarRectangle renderedPosition, final boolean applyWrappingRule,
			final boolean fixatePosition) throws ConverterException {

		// Without a stream or a rendered position, nothing is reserved and this wrapping is
		// returned unchanged.
		if (stream == null || renderedPosition == null) return this;

		final PDFWriteArea writeArea = stream.getWriteArea();

		if (writeArea == null) return this;

		// Working copy, so translating and resizing never move the caller's rectangle; only
		// BOTH_SIDES passes renderedPosition itself.
		final PlanarRectangle elementBounds = new PlanarRectangle(renderedPosition);

		final PlanarVector position = new PlanarVector(elementBounds.getBaseline().getPosition());
		final float width = elementBounds.getWidth();

		PlanarRectangle collision = null;

		switch (getWrappingType()) {
			case NONE:
			case BEHIND_TEXT:
			case ON_TOP_TEXT:

				// For these floating types, space is reserved only when the wrapping rule is
				// applied.
				if (applyWrappingRule) {
					// base collision
					collision = new PlanarRectangle(elementBounds);

					float areaWidth = stream
							.getWriteArea()
							.getWidth();

					// With area offset x 50, area width 400, element x 150 and width 100:
					// leftSpace is 100 and rightSpace is 400 - 100 - 100 = 200.
					final float leftSpace = position.getX() - stream.getWriteArea().getAreaOffset().getX();
					final float rightSpace = (stream.getWriteArea().getWidth() - leftSpace) - width;

					switch (getWrappingRule()) {
						// places element on the side with the largest available writing space
						case LARGEST -> {
							// Ties take the else branch. Example above: 100 < 200, so the
							// collision spans x 50 to 250 and leaves the right side free.
							if (leftSpace < rightSpace) {
								// place left side
								collision
										.translateTo(stream.getWriteArea().getAreaOffset().getX(),
													 position.getY());

								collision.adaptWidth(width + Math.abs(leftSpace));
							} else {
								// place right side
								collision.adaptWidth(width + Math.abs(rightSpace));
							}
						}

						// Keeps the element's x and extends to the right edge: 100 + 200 gives x
						// 150 to 450.
						case LEFT -> collision.adaptWidth(width + Math.abs(rightSpace));
						case RIGHT -> {
							collision.translateTo(stream.getWriteArea().getAreaOffset().getX(),
												  position.getY());

							collision.adaptWidth(width + Math.abs(leftSpace));
						}
						// Only the element itself is reserved, leaving space on both sides.
						case BOTH_SIDES -> {

							// text can be placed right and left around the element
							collision = renderedPosition;
						}
					}

					// snap point just below the top line of the rendered element
					stream.getWriteArea().addSnapPoint(
							new PDFSnapPoint(new PlanarVector(renderedPosition.getTopline().getPosition())
									.translate(0, MINIMUM_SNAP_POINT_DISTANCE), PDFSnapPointRole.WRITE_OFFSET));
				}

				break;

			case SQUARE:
			case THROUGH:
			case TIGHT:

				// base collision
				collision = new PlanarRectangle(elementBounds);

				break;

			case TOP_AND_BOTTOM:

				// base collision
				collision = new PlanarRectangle(elementBounds);

				// Spans the full area width, so no text is placed beside the element.
				collision.translateTo(stream.getWriteArea().getAreaOffset().getX(),
									  position.getY());

				collision.adaptWidth(stream.getWriteArea().getWidth());

				break;
		}

		// reserve write area
		if (collision != null) {
			// fixatePosition is passed through unchanged to the write area.
			stream.getWriteArea().reduceWritableArea(collision, fixatePosition);
		}

		return this;
	}

	@Override
	public String toString() {
		return "PDFWrapping{" +
				"wrappingType=" + wrappingType +
				"; wrappingRule=" + wrappingRule +
				"; margin=" + margin +
				'}';
	}
}
