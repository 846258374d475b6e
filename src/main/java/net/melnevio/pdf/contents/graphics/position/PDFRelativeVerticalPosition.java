package net.melnevio.pdf.contents.graphics.position;

/**
 * Different relative alignment variants for references vertical anchors<br>
 * These special alignments should only be used for fixed anchors.<br>
 * The reference object is aligned to "line" or "paragraph".
 */
public enum PDFRelativeVerticalPosition {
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
	 * The previous overlapped paragraph is the reference point<br>
	 * Only fixatable anchors allow this type of alignment
	 */
	PARAGRAPH, 
	
	/**
	 * The previous overlapped line is the reference point<br>
	 * Only fixatable anchors allow this type of alignment
	 */
	LINE, 
	
	/**
	 * The edge of the page margin is defined by the page<br> 
	 * The reference object is aligned to the top of the page
	 */
	TOP_MARGIN, 
	
	/**
	 * The edge of the page margin is defined by the page<br> 
	 * The reference object is aligned to the bottom of the page
	 */
	BOTTOM_MARGIN, 
	
	/**
	 * Margin vertical position relations with respect to the margins of the inside of the page
	 */
	INSIDE_MARGIN,
	
	/**
	 * Margin vertical position relations with respect to the margins of the outside of the page
	 */
	OUTSIDE_MARGIN;
}
