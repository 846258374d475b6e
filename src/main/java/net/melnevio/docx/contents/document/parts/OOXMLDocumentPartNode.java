/*
 * Marker interface without members; OOXMLDocumentPart uses it to bound the type of a part's
 * parent.
 */
package net.melnevio.docx.contents.document.parts;

public interface OOXMLDocumentPartNode { }
