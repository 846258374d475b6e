/*
 * Maps the table horizontal anchor keywords onto PDF table anchors. The schema overload converts
 * the value to its string, or null, and the string lookup compares exactly. MARGIN is the
 * fallback, so the result is never null.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.pdf.contents.table.position.PDFTableHorizontalAnchor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHAnchor;

public enum OOXMLTableHorizontalAnchor {

	TEXT("text", PDFTableHorizontalAnchor.TEXT),
	MARGIN("margin", PDFTableHorizontalAnchor.MARGIN),
	PAGE("page", PDFTableHorizontalAnchor.PAGE);

	@NotNull
	private final String name;
	@NotNull
	private final PDFTableHorizontalAnchor value;

	OOXMLTableHorizontalAnchor(@NotNull String name, @NotNull PDFTableHorizontalAnchor value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public static OOXMLTableHorizontalAnchor find(@Nullable STHAnchor value) {
		return find(value == null ? null : value.getStringValue());
	}

	@NotNull
	public static OOXMLTableHorizontalAnchor find(@Nullable String value) {
		for (OOXMLTableHorizontalAnchor alignment : OOXMLTableHorizontalAnchor.values()) {
			// The match is case-sensitive and untrimmed, so "Page" does not match PAGE.
			if (alignment.name.equals(value)) return alignment;
		}
		// Null or unmatched input, such as "Page", yields MARGIN rather than TEXT, even though
		// TEXT is declared first.
		return MARGIN;
	}

	@NotNull
	public PDFTableHorizontalAnchor translateToPDF() {
		return this.value;
	}
}
