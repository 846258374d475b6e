package net.melnevio.pdf.syntax.instructions.reference;

import org.jetbrains.annotations.NotNull;

/**
 * Common interface for different references.
 */
public interface PDFReference {
	/**
	 * Identifier printed by PDFReferences.toString; must not be null.
	 */
	@NotNull
	String getID();
}
