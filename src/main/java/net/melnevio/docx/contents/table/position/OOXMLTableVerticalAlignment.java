/*
 * Maps the table vertical alignment keywords onto PDF table alignments. The STYAlign overload
 * delegates its string form, or null, to an exact string lookup. The result is never null, because
 * unmatched input falls back to TOP.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.pdf.contents.table.position.PDFTableVerticalAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STYAlign;

public enum OOXMLTableVerticalAlignment {

	INLINE("inline", PDFTableVerticalAlignment.INLINE),
	TOP("top", PDFTableVerticalAlignment.TOP),
	CENTER("center", PDFTableVerticalAlignment.CENTER),
	BOTTOM("bottom", PDFTableVerticalAlignment.BOTTOM),
	INSIDE("inside", PDFTableVerticalAlignment.INSIDE),
	OUTSIDE("outside", PDFTableVerticalAlignment.OUTSIDE);

	@NotNull
	private final String name;
	@NotNull
	private final PDFTableVerticalAlignment value;

	OOXMLTableVerticalAlignment(@NotNull String name, @NotNull PDFTableVerticalAlignment value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public static OOXMLTableVerticalAlignment find(@Nullable STYAlign value) {
		return find( value == null ? null : value.getStringValue());
	}

	@NotNull
	public static OOXMLTableVerticalAlignment find(@Nullable String value) {
		for (OOXMLTableVerticalAlignment alignment : OOXMLTableVerticalAlignment.values()) {
			// The comparison is exact: "Top " with a trailing space or "TOP" matches nothing and
			// takes the fallback.
			if (alignment.name.equals(value)) return alignment;
		}
		// The fallback is TOP, not the first constant INLINE, so an absent YSpec positions the
		// table as if top were given.
		return TOP;
	}

	@NotNull
	public PDFTableVerticalAlignment translateToPDF() {
		return this.value;
	}
}
