/*
 * A predicate that decides whether a structured document tag belongs to one tag type.
 */
package net.melnevio.docx.contents.structured;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface OOXMLStructuredDocumentTypeRule {

	boolean matches(@NotNull OOXMLStructuredDocumentTag tag);

}
