package net.melnevio.docx.syntax.sequences.alternatives;

import net.melnevio.docx.syntax.instructions.OOXMLInstruction;

/**
 * An interface used to group together choices that
 * may be selected on parsing of
 * {@link com.microsoft.schemas.compatibility.AlternateContentDocument.AlternateContent.Choice} tags.
 */
public interface OOXMLAlternateChoice extends OOXMLInstruction {
}
