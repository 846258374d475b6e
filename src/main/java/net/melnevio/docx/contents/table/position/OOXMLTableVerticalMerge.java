/*
 * Maps the vertical merge keywords onto PDF merge markers. find trims and lowercases its input,
 * then returns the matching constant, treating null or unmatched text as CONTINUE.
 */
package net.melnevio.docx.contents.table.position;

import net.melnevio.pdf.contents.table.position.PDFTableVerticalMerge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLTableVerticalMerge {

	RESTART(PDFTableVerticalMerge.RESTART, "restart"),

	CONTINUE(PDFTableVerticalMerge.CONTINUE, "continue");

	@NotNull
	private final String name;
	@NotNull
	private final PDFTableVerticalMerge verticalMergeOrder;

	/**
	 * The constructor takes the PDF value first and the name second, the reverse of the table
	 * position enums.
	 */
	OOXMLTableVerticalMerge(@NotNull PDFTableVerticalMerge verticalMergeOrder, @NotNull String name) {
		this.verticalMergeOrder = verticalMergeOrder;
		this.name = name;
	}

	@NotNull
	public static OOXMLTableVerticalMerge find(@Nullable String name) {

		// Null becomes CONTINUE. So does any text that is not "restart" after normalising, for
		// example "  Restart " maps to RESTART, but "begin" maps to CONTINUE.
		if (name == null) return CONTINUE;

		for (OOXMLTableVerticalMerge mergeOrder : OOXMLTableVerticalMerge.values())
			if (mergeOrder.name.equals(name.trim().toLowerCase()))
				return mergeOrder;

		return CONTINUE;

	}

	@NotNull
	public PDFTableVerticalMerge translateToPDF() {
		return this.verticalMergeOrder;
	}
}
