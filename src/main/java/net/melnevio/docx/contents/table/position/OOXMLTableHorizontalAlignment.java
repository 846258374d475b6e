/*
 * Maps the table horizontal alignment keywords onto PDF table alignments. The STXAlign overload
 * takes the schema value's string form, or null, and delegates to the string lookup. That lookup
 * never returns null: when nothing matches it returns LEFT.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.pdf.contents.table.position.PDFTableHorizontalAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXAlign;

public enum OOXMLTableHorizontalAlignment {

	LEFT("left", PDFTableHorizontalAlignment.LEFT),
	CENTER("center", PDFTableHorizontalAlignment.CENTER),
	RIGHT("right", PDFTableHorizontalAlignment.RIGHT),
	INSIDE("inside", PDFTableHorizontalAlignment.INSIDE),
	OUTSIDE("outside", PDFTableHorizontalAlignment.OUTSIDE);

	@NotNull
	private final String name;
	@NotNull
	private final PDFTableHorizontalAlignment value;

	OOXMLTableHorizontalAlignment(@NotNull String name, @NotNull PDFTableHorizontalAlignment value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public static OOXMLTableHorizontalAlignment find(@Nullable STXAlign value) {
		return find(value == null ? null : value.getStringValue());
	}

	@NotNull
	public static OOXMLTableHorizontalAlignment find(@Nullable String value) {
		for (OOXMLTableHorizontalAlignment alignment : OOXMLTableHorizontalAlignment.values()) {
			// The comparison is exact, with no trimming or case folding, so "Center" does not
			// match CENTER and falls through to LEFT.
			if (alignment.name.equals(value)) return alignment;
		}
		// LEFT is returned for null, empty or unrecognised input, so a caller cannot tell an
		// explicit left from a missing value.
		return LEFT;
	}

	@NotNull
	public PDFTableHorizontalAlignment translateToPDF() {
		return this.value;
	}
}
