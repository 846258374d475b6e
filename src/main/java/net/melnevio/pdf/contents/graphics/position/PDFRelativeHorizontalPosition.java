package net.melnevio.pdf.contents.graphics.position;

/**
 * Different relative alignment variants for references horizontal anchors
 */
public enum PDFRelativeHorizontalPosition {
	/**
	 * The edge of the page region is defined by the (possible) container<br>
	 * This could also be understood as a parameter-free variant to choose a container object as reference point
	 */
	CONTAINER, 
	
	/**
	 * The edge of the page margin is defined by the current page container<br>
	 * The reference object is aligned relative to an edge of the page margins
	 */
	MARGIN, 
	
	/**
	 * The edge of the current page is defined by the current page<br> 
	 * The reference object is aligned relative to an edge of the current page
	 */
	PAGE,
	
	/**
	 * The edge of the column region is defined by the current column<br> 
	 * The reference object is aligned relative to an edge of the current column
	 */
	COLUMN, 
	
	/**
	 * The previous overlapped character is the reference point<br> 
	 * The reference object is aligned relative to the last overlapped character
	 */
	CHARACTER,
	
	/**
	 * The edge of the page margin is defined by the viewing angle<br> 
	 * The reference object is aligned relative to the left margin (this could also be the right page on right-to-left languages)
	 */
	LEFT_MARGIN, 
	
	/**
	 * The edge of the page margin is defined by the viewing angle<br> 
	 * The reference object is aligned relative to the right margin (this could also be the left page on right-to-left languages)
	 */
	RIGHT_MARGIN, 
	
	/**
	 * The edge of the page margin is defined by the page<br> 
	 * The reference object is aligned to the binding side (this could also be the right page on right-to-left languages)
	 */
	INSIDE_MARGIN, 
	
	/**
	 * The edge of the page margin is defined by the page<br> 
	 * The reference object is aligned to the outside edge of the page
	 */
	OUTSIDE_MARGIN;
}
