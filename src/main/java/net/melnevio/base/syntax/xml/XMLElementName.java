/*
 * Marker subtype of XMLSyntax that types element names; adds no members.
 */
package net.melnevio.base.syntax.xml;

public interface XMLElementName extends XMLSyntax {

}
