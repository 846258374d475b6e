package net.melnevio.base.syntax.xml;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * A syntax name that may answer to several QNames; matching any one of them counts as a match.
 */
public interface XMLSyntax {

  /**
   * The automatic color.
   */
  @NotNull
  public final static Color AUTO_COLOR = new Color(0x000000);

  /**
   * Gets QNames.
   * @return QNames
   */
  @NotNull
  public abstract QName[] getQNames();

  /**
   * Indicates whether this is the given (q-)name.
   * @param o (q-)name
   * @return indicates whether this is the given (q-)name
   */
  public default boolean isThis(@Nullable final Object o) {
    // Null or any non-QName never matches. QName.equals compares namespace URI and local part, so
    // the prefix does not matter.
    if (!(o instanceof QName)) {
      return false;
    }
    for (final QName qName : this.getQNames()) {
      if (qName.equals((QName)o)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Indicates whether the namespace and local name of the given object match one of this syntax's (q-)names.
   * @param object object
   * @return indicates whether this is the given object's (q-)name
   */
  public default boolean isThis(@Nullable final XmlObject object) {
    if (object == null) {
      return false;
    }
    // Compares the DOM node's namespace URI and local name instead of a QName, so the prefix plays
    // no part.
    final Node node = object.getDomNode();
    final String nodeNamespaceURI = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
    for (final QName qName : this.getQNames()) {
      if (qName.getNamespaceURI().equals(nodeNamespaceURI) &&
          qName.getLocalPart().equals(node.getLocalName())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public default XmlObject getFirstChild(@Nullable final XmlObject parent) {
    // The full matching list is built before the first entry is taken.
    final List<XmlObject> children = this.getChildren(parent);
    if (children.isEmpty()) {
      return null;
    }
    return children.getFirst();
  }

  /**
   * Get first child.
   * @param parent parent
   * @param alternativeNames alternative (q-)names
   * @return first child
   */
  @Nullable
  public static XmlObject getFirstChild(
    @Nullable final XmlObject parent,
    @NotNull final QName... alternativeNames
  ) {
    // The first child in document order that matches any of the names, not the child matching the
    // earliest name.
    final List<XmlObject> elements = XMLSyntax.getChildren(parent, alternativeNames);
    return elements.isEmpty() ? null : elements.getFirst();
  }

  /**
   * Get first child.
   * @param parent parent
   * @param alternativeNames alternative (q-)names
   * @return first child
   */
  @Nullable
  public static <T_ELEMENT_NAME extends XMLElementName> XMLNamedElement<T_ELEMENT_NAME> getFirstChild(
    @Nullable final XmlObject parent,
    @SuppressWarnings("unchecked") @NotNull final T_ELEMENT_NAME... alternativeNames
  ) {
    // Also picks by document order. The returned pair records which of the alternative names
    // matched.
    final List<XMLNamedElement<T_ELEMENT_NAME>> elements = XMLSyntax.getChildren(parent, alternativeNames);
    return elements.isEmpty() ? null : elements.getFirst();
  }

  /**
   * Gets the children elements matching this (q-)name.
   * @param parent parent
   * @return children elements
   */
  @NotNull
  public default List<XmlObject> getChildren(@Nullable final XmlObject parent) {
    // A null parent yields an empty list, never null.
    final List<XmlObject> children = new ArrayList<>();
    if (parent == null) {
      return children;
    }
    try (XmlCursor cursor = parent.newCursor()) {
      cursor.selectPath("./*");
      while (cursor.toNextSelection()) {
        final XmlObject obj = cursor.getObject();
        final QName name = cursor.getName();
        if (this.isThis(name)) {
          children.add(obj);
        }
      }
    }
    return children;
  }

  /**
   * Gets the children elements matching the given (q-)names.
   * @param parent parent
   * @param names (q-)names to match
   * @return children elements
   */
  @NotNull
  public static List<XmlObject> getChildren(
    @Nullable final XmlObject parent,
    @NotNull final QName... names
  ) {
    final List<XmlObject> children = new ArrayList<>();
    if (parent == null) {
      return children;
    }
    try (XmlCursor cursor = parent.newCursor()) {
      cursor.selectPath("./*");
      while (cursor.toNextSelection()) {
        final XmlObject obj = cursor.getObject();
        final QName qname = cursor.getName();
        // A child is added once per equal entry in names, so duplicate names produce duplicate
        // children.
        for (final QName name : names) {
          if (name.equals(qname)) {
            children.add(obj);
          }
        }
      }
    }
    return children;
  }

  /**
   * Gets the children elements matching the given names.
   * @param parent parent
   * @param names names to match
   * @return children elements
   */
  @NotNull
  public static <T_ELEMENT_NAME extends XMLElementName> List<XMLNamedElement<T_ELEMENT_NAME>> getChildren(
    @Nullable final XmlObject parent,
    @SuppressWarnings("unchecked") @NotNull final T_ELEMENT_NAME... names
  ) {
    final List<XMLNamedElement<T_ELEMENT_NAME>> children = new ArrayList<>();
    if (parent == null) {
      return children;
    }
    try (XmlCursor cursor = parent.newCursor()) {
      cursor.selectPath("./*");
      while (cursor.toNextSelection()) {
        final XmlObject obj = cursor.getObject();
        final QName qname = cursor.getName();
        // A child that several names accept is added once for each of them, each time paired with
        // a different name.
        for (final T_ELEMENT_NAME name : names) {
          if (name.isThis(qname)) {
            children.add(new XMLNamedElement<>(obj, name));
          }
        }
      }
    }
    return children;
  }

  /**
   * Gets all children elements.
   * @param parent parent
   * @return all children elements
   */
  public static List<XmlObject> getAllChildren(final XmlObject parent) {
    final List<XmlObject> children = new ArrayList<>();
    // A null parent is accepted and yields an empty list.
    if (parent == null) {
      return children;
    }
    try (XmlCursor cursor = parent.newCursor()) {
      cursor.selectPath("./*");
      while (cursor.toNextSelection()) {
        final XmlObject obj = cursor.getObject();
        children.add(obj);
      }
    }
    return children;
  }

  /**
   * Returns the value of the given attribute as String.
   * @param element element
   * @param name attribute name
   * @return string value of the given attribute
   */
  @Nullable
  public static String getStringAttribute(
    @Nullable final XmlObject element,
    @Nullable final QName name
  ) {
    if (element == null || name == null) {
      return null;
    }
    // Returns the raw string value without XML unescaping, unlike the XMLAttributeName readers.
    try (XmlCursor cursor = element.newCursor()) {
      if (cursor.toFirstAttribute()) {
        do {
          final XmlObject obj = cursor.getObject();
          final QName qname = cursor.getName();
          // An attribute with the right name that is not a SimpleValue is skipped, and the scan
          // continues.
          if (name.equals(qname) && (obj instanceof SimpleValue)) {
            return ((SimpleValue)obj).getStringValue();
          }
        } while (cursor.toNextAttribute());
      }
      return null;
    }
  }
}
