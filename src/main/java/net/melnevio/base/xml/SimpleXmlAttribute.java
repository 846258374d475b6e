package net.melnevio.base.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * A read-only view of a DOM attribute node.
 */
public class SimpleXmlAttribute {

    @NotNull
    private final Node attribute;

    public SimpleXmlAttribute(@NotNull Node attribute) {
        this.attribute = attribute;
    }

    /**
     * Gets the attribute's value through getNodeValue, which XmlBeans' DOM implements (its
     * getTextContent does not).
     */
    @Nullable
    public String getValue() {
        return attribute.getNodeValue();
    }

}
