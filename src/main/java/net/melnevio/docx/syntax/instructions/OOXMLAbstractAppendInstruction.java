/*
 * Abstract base for instructions that append output to a PDF sequence root; it only forwards its
 * constructor arguments to the shared instruction base, leaving appendTo to subclasses.
 */
package net.melnevio.docx.syntax.instructions;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.jetbrains.annotations.NotNull;

public abstract class OOXMLAbstractAppendInstruction
		extends OOXMLAbstractInstruction
		implements OOXMLAppendInstruction {

	public OOXMLAbstractAppendInstruction(@NotNull OOXMLDocument source) {
		super(source);
	}

	public OOXMLAbstractAppendInstruction(
			@NotNull OOXMLDocument source,
			@NotNull OOXMLResourceBase resources) {
		super(source, resources);
	}

}
