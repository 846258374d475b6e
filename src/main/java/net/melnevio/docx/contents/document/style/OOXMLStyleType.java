package net.melnevio.docx.contents.document.style;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines well known document parst as style parents.
 * PARAGRAPH 	<w:pPr> <w:rPr>
 * CHARACTER    <w:rPr> </w:rPr>
 * TABLE	<w:tblPr> <w:trPr> <w:tcPr>
 * NUMBERING	<w:pPr> <w:rPr>
 *
 */
public enum OOXMLStyleType {

	PARAGRAPH("paragraph"),
	/**
	 * The attribute value "character" maps to RUN rather than to a "run" name.
	 */
	RUN("character"),
	TABLE("table"),
	NUMBERING("numbering");

	private @NotNull
	final String name;

	/**
	 * Constructor.
	 *
	 * @param name
	 * 		The word processing name.
	 */
	OOXMLStyleType(@NotNull String name) {
		this.name = name;
	}

	/**
	 * Finds named ooxml style type.
	 *
	 * @param type
	 * 		The type to find. May be null.
	 *
	 * @return the style type or null if not found
	 */
	public static @Nullable OOXMLStyleType find(@Nullable String type) {
		if (type == null) { return null; }
		for (OOXMLStyleType value : values()) {
			// The match is exact and case-sensitive, so any other spelling gives null.
			if (value.name.equals(type)) { return value; }
		}
		return null;
	}
}
