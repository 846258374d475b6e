/*
 * Gives an instruction read access to the document it came from and the resource base it uses.
 */
package net.melnevio.docx.syntax.instructions;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.jetbrains.annotations.NotNull;

public interface OOXMLInstruction {

	@NotNull
	OOXMLDocument source();

	@NotNull
	OOXMLResourceBase resources();

}
