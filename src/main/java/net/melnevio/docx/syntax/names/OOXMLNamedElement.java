/*
 * Pairs an XML node with the OOXMLElement naming it, so callers like
 * OOXMLAttribute.getPointAttributeValue can take both and unwrap the node through getElement.
 */
package net.melnevio.docx.syntax.names;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * This class represents an OOXML element with its identifying name.
 */
public class OOXMLNamedElement {

    @NotNull
    private final XmlObject element;

    /**
     * Both fields are final, so the pairing is fixed once constructed.
     */
    @NotNull
    private final OOXMLElement name;

    public OOXMLNamedElement(@NotNull XmlObject element, @NotNull OOXMLElement name) {
        this.element = element;
        this.name = name;
    }

    @NotNull
    public XmlObject getElement() {
        return element;
    }

    @NotNull
    public OOXMLElement getName() {
        return name;
    }
}
