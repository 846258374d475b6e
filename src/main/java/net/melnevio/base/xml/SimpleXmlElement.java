package net.melnevio.base.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.util.XMLHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A read-only view of a DOM node. Children and attributes are looked up by local name, so "w:font"
 * and "font" both match "font".
 */
public class SimpleXmlElement {

    @NotNull
    private final Node node;

    /**
     * Parses the stream (namespace aware) and wraps the document; its root element is the child.
     */
    public SimpleXmlElement(@NotNull InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
        this(XMLHelper.getDocumentBuilderFactory().newDocumentBuilder().parse(inputStream));
    }

    public SimpleXmlElement(@NotNull Node node) {
        this.node = node;
    }

    /**
     * Gets the first direct child element with the given local name.
     */
    @Nullable
    public SimpleXmlElement getChild(@NotNull String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && hasName(child, name)) return new SimpleXmlElement(child);
        }
        return null;
    }

    /**
     * Gets the direct child elements with the given local name, in document order.
     */
    @NotNull
    public Iterable<SimpleXmlElement> getChildren(@NotNull String name) {
        List<SimpleXmlElement> children = new ArrayList<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && hasName(child, name)) children.add(new SimpleXmlElement(child));
        }
        return children;
    }

    /**
     * Gets the attribute with the given local name, or null.
     */
    @Nullable
    public SimpleXmlAttribute getAttribute(@NotNull String name) {
        if (!(node instanceof Element element)) return null;
        var attributes = element.getAttributes();
        for (int index = 0; index < attributes.getLength(); index++) {
            Node attribute = attributes.item(index);
            if (hasName(attribute, name)) return new SimpleXmlAttribute(attribute);
        }
        return null;
    }

    /**
     * Gets the node's value, e.g. an attribute's value; null for an element.
     */
    @Nullable
    public String getValue() {
        return node.getNodeValue();
    }

    private static boolean hasName(@NotNull Node node, @NotNull String name) {
        String localName = node.getLocalName();
        return name.equals(localName != null ? localName : node.getNodeName());
    }

}
