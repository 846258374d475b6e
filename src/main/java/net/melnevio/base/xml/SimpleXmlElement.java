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
     * Gets the node's text: the text of an element (collected from its text nodes, since XmlBeans'
     * DOM does not implement getTextContent), or the value of any other node such as an attribute.
     */
    @Nullable
    public String getValue() {
        short type = node.getNodeType();
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_NODE && type != Node.DOCUMENT_FRAGMENT_NODE) return node.getNodeValue();
        StringBuilder text = new StringBuilder();
        appendText(node, text);
        return text.toString();
    }

    private static void appendText(@NotNull Node parent, @NotNull StringBuilder text) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            switch (child.getNodeType()) {
                case Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> text.append(child.getNodeValue());
                case Node.ELEMENT_NODE -> appendText(child, text);
                default -> { }
            }
        }
    }

    private static boolean hasName(@NotNull Node node, @NotNull String name) {
        String localName = node.getLocalName();
        return name.equals(localName != null ? localName : node.getNodeName());
    }

}
