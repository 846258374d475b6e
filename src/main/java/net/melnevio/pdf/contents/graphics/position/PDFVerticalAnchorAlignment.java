package net.melnevio.pdf.contents.graphics.position;

/**
 * TOP, BOTTOM and CENTER pick a point on the reference; INSIDE and OUTSIDE depend on the page
 * side, and INLINE follows the text baseline instead.
 */
public enum PDFVerticalAnchorAlignment {
	/**
	 * Aligns the anchor position at the top of the vertical alignment reference.
	 * 
	 * | |-----------\
	 * | |           |
	 * | | - x ----- |
	 * | | -         |
	 * | | -         |
	 * | | -         |
	 */
	TOP,

	/**
	 * Aligns the anchor position at the bottom of the vertical alignment reference.
	 * 
	 * | | -         |
	 * | | -         |
	 * | | -         |
	 * | | - x ----- |
	 * | |           |
	 * | |-----------/
	 */
	BOTTOM,

	/**
	 * Aligns the anchor position at the center of the vertical alignment
	 * reference.
	 * 
	 * | | -         |
	 * | | -         |
	 * | |-  x ----  |
	 * | | -         |
	 * | | -         |
	 */
	CENTER,
	
	/**
	 * Aligns the anchor position at the inside edge of the vertical alignemnt reference.
	 * Using this on a float/fly object has no effect.
	 *
	 * | |-----------------\
	 * | |                 |
	 * | |  ------------- 	 |
	 * | | -x		      - |
	 * | |  -------------	 |
	 * | |                 |
	 * |-\                 /
	 * 
	 */
	INSIDE,
	
	/**
	 * Aligns the anchor position at the outside edge of the vertical alignemnt reference.
	 * Using this on a float/fly object has no effect.
	 *
	 * | |-----------------\
	 * | |                 |
	 * | |  --------x------ |
	 * | | -               -|
	 * | |  ---------------|
	 * | |                 |
	 * |-\                 /
	 */
	OUTSIDE,
	
	/**
	 * Aligns the anchor position along the baseline of the inline text the element is
	 * attached to.
	 */
	INLINE;
}
