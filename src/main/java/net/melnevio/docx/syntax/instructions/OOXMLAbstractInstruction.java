/*
 * Stores the source document and resource base for an instruction, both fixed at construction and
 * returned unchanged by the accessors.
 */
package net.melnevio.docx.syntax.instructions;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.jetbrains.annotations.NotNull;

public abstract class OOXMLAbstractInstruction implements OOXMLInstruction {

	@NotNull
	private final OOXMLDocument document;

	@NotNull
	private final OOXMLResourceBase resourceBase;

	public OOXMLAbstractInstruction(@NotNull OOXMLDocument document) {
		// Passes the document as its own resource base, which relies on OOXMLDocument also being
		// an OOXMLResourceBase.
		this(document, document);
	}

	public OOXMLAbstractInstruction(
			@NotNull OOXMLDocument document,
			@NotNull OOXMLResourceBase resourceBase) {
		this.document = document;
		this.resourceBase = resourceBase;
	}

	@Override
	@NotNull
	public OOXMLDocument source() {
		return document;
	}

	@Override
	@NotNull
	public OOXMLResourceBase resources() {
		return resourceBase;
	}

}
