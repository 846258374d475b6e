/*
 * Fixed pair of an XmlObject and the element name it matched; XMLSyntax.getChildren builds these
 * so callers passing several alternative names learn which name each child matched.
 */
package net.melnevio.base.syntax.xml;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class XMLNamedElement<T_ELEMENT_NAME extends XMLElementName> {

  @NotNull
  private final XmlObject element;
  @NotNull
  private final T_ELEMENT_NAME name;

  public XMLNamedElement(
    @NotNull final XmlObject element,
    @NotNull final T_ELEMENT_NAME name
  ) {
    this.element = element;
    this.name = name;
  }

  @NotNull
  public XmlObject getElement() {
    return this.element;
  }

  @NotNull
  public T_ELEMENT_NAME getName() {
    return this.name;
  }
}
