/*
 * Empty abstract base that each concrete spacing class extends to implement OOXMLSpacing.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

public abstract class OOXMLAbstractSpacing implements OOXMLSpacing {
}
