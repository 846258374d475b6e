package net.melnevio.pdf.contents.graphics.wrapping;

import org.jetbrains.annotations.Nullable;

public enum PDFWrappingType {
	/**
	 * No wrapping for the object, it uses the complete free space
	 */
	NONE,
	/**
	 * The wrap boundary is a rectangle with sides parallel to the sides of the page.
	 * The wrap paths is always inline to the margin
	 */
	SQUARE,
	/**
	 * Text wraps as closely as possible around the contours of the corresponding object. Text wraps inside any gaps the object may contain
	 */
	THROUGH,
	/**
	 * Text wraps closely around the object’s contour
	 */
	TIGHT,
	/**
	 * The wrap boundary is a rectangle with sides parallel to the sides of the page. No text wrapping around left and right side
	 */
	TOP_AND_BOTTOM,
	/**
	 * Text goes above object. Text flows over the corresponding object at any location where the object intersects the text. All the interior areas of the object’s wrapping polygon are completely transparent
	 */
	ON_TOP_TEXT,
	/**
	 * Text goes below object. Text flows behind the corresponding object at any location where the object intersects the text
	 */
	BEHIND_TEXT;

	public boolean isInline() {
		return isInline(this);
	}

	public boolean isFloating() {
		return isFloating(this);
	}

	/**
	 * The exact negation of isFloating, so every other type, and also null, counts as inline.
	 */
	public static boolean isInline(@Nullable final PDFWrappingType wrappingType) {
		return !isFloating(wrappingType);
	}

	/**
	 * NONE, ON_TOP_TEXT and BEHIND_TEXT are the types PDFWrapping reserves space for only when
	 * asked; null matches none of them and returns false.
	 */
	public static boolean isFloating(@Nullable final PDFWrappingType wrappingType) {
		return NONE.equals(wrappingType) ||
				ON_TOP_TEXT.equals(wrappingType) ||
				BEHIND_TEXT.equals(wrappingType);
	}
}
