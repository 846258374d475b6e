package net.melnevio.pdf.contents.graphics.position;

/**
 * Only two placements exist; no constant stands for the default position itself.
 */
public enum PDFScriptLayout {
	/**
	 * Position the element above the default position.
	 */
	SUPERSCRIPT,

	/**
	 * Position the element below the default position.
	 */
	SUBSCRIPT;
}
