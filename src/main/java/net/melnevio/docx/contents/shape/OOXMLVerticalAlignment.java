/*
 * Maps the three lowercase vertical alignment keywords onto PDF element alignments. find matches a
 * keyword after trimming and lowercasing it, and returns null for null or unmatched input.
 * translateToPDF builds a new PDFVerticalAlignment around the stored element alignment on every
 * call.
 */
package net.melnevio.docx.contents.shape;

import net.melnevio.pdf.contents.graphics.position.PDFElementVerticalAlignment;
import net.melnevio.pdf.contents.text.attributes.PDFVerticalAlignment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLVerticalAlignment {

	TOP("top", PDFElementVerticalAlignment.TOP),

	CENTER("center", PDFElementVerticalAlignment.CENTER),

	BOTTOM("bottom", PDFElementVerticalAlignment.BOTTOM);

	@NotNull
	private final String name;
	@NotNull
	private final PDFElementVerticalAlignment verticalAlignment;

	OOXMLVerticalAlignment(@NotNull String name, @NotNull PDFElementVerticalAlignment verticalAlignment) {
		this.name = name;
		this.verticalAlignment = verticalAlignment;
	}

	@NotNull
	public String getName() {
		return this.name;
	}

	@NotNull
	public PDFVerticalAlignment translateToPDF() {
		return new PDFVerticalAlignment(verticalAlignment);
	}

	@Nullable
	public static OOXMLVerticalAlignment find(@Nullable String name) {

		if (name == null) return null;

		OOXMLVerticalAlignment alignment;

		for (OOXMLVerticalAlignment verticalAlignment : OOXMLVerticalAlignment.values()) {

			alignment = verticalAlignment;

			// The input is trimmed and lowercased before an exact comparison, so " Center "
			// becomes "center" and matches CENTER.
			if (alignment.getName().equals(name.trim().toLowerCase())) return alignment;

		}

		// Any text that is not top, center or bottom after normalising, such as "middle", yields
		// null, so callers must handle a missing alignment.
		return null;

	}
}
