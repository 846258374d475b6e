package net.melnevio.pdf.contents.graphics.wrapping;

/**
 * The rule defines how to position the X coordinate of a stream if the process
 * results in a better write area (larger or at least "equal" in size). All
 * values that are encoded as a {@link PDFWrappingRule} are always processed from
 * a left-to-right perspective for the sake of ease. Therefore, if the output
 * is right-to-left, LEFT must be understood as RIGHT and vice versa.
 */
public enum PDFWrappingRule {
	/**
	 * The text wraps around all area.
	 */
	BOTH_SIDES,

	/**
	 * The element should, if possible, be placed on
	 * the side (right or left) that produces the best
	 * area to the writing rectangle.
	 */
	LARGEST,

	/**
	 * The available space is on the right
	 * side of the left-aligned page element.
	 */
	LEFT,

	/**
	 * The text is on the left side of the right margin object.
	 */
	RIGHT
}
