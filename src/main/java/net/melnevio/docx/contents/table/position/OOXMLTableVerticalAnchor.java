/*
 * Maps the table vertical anchor keywords onto PDF table anchors. The STVAnchor overload passes
 * the string value, or null, to a case-sensitive exact lookup. MARGIN is returned for null or
 * unknown text, so callers always receive a constant.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.pdf.contents.table.position.PDFTableVerticalAnchor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STVAnchor;

public enum OOXMLTableVerticalAnchor {

	TEXT("text", PDFTableVerticalAnchor.TEXT),
	MARGIN("margin", PDFTableVerticalAnchor.MARGIN),
	PAGE("page", PDFTableVerticalAnchor.PAGE);

	@NotNull
	private final String name;
	@NotNull
	private final PDFTableVerticalAnchor value;

	OOXMLTableVerticalAnchor(@NotNull String name, @NotNull PDFTableVerticalAnchor value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public static OOXMLTableVerticalAnchor find(@Nullable STVAnchor value) {
		return find(value == null ? null : value.getStringValue());
	}

	@NotNull
	public static OOXMLTableVerticalAnchor find(@Nullable String value) {
		for (OOXMLTableVerticalAnchor alignment : OOXMLTableVerticalAnchor.values()) {
			// "Text" with a capital letter fails this test, and the lookup then yields MARGIN, not
			// TEXT.
			if (alignment.name.equals(value)) return alignment;
		}
		return MARGIN;
	}

	@NotNull
	public PDFTableVerticalAnchor translateToPDF() {
		return this.value;
	}
}
