/*
 * Wraps one Relationship element from the font table's relationships part. Its Id, Target and Type
 * attributes are read afresh on each call, and each getter returns null when its attribute is
 * absent.
 */
package net.melnevio.docx.contents.document.parts.font.rels;

import net.melnevio.base.xml.SimpleXmlAttribute;
import net.melnevio.base.xml.SimpleXmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFontTableRelationEntry {
    @NotNull
    private final SimpleXmlElement relationEntry;
    public OOXMLFontTableRelationEntry(@NotNull SimpleXmlElement relationEntry) {
        this.relationEntry = relationEntry;
    }

    @NotNull
    public SimpleXmlElement getRelationEntry() {
        return relationEntry;
    }
    @Nullable
    public String getReferenceID() {
        // This Id is what OOXMLFontTable.findByRID compares against the lowercase id attribute of
        // embed definitions.
        SimpleXmlAttribute id = relationEntry.getAttribute("Id");
        return id == null ? null : id.getValue();
    }
    @Nullable
    public String getTarget() {
        SimpleXmlAttribute target = relationEntry.getAttribute("Target");
        return target == null ? null : target.getValue();
    }
    @Nullable
    public String getType() {
        SimpleXmlAttribute type = relationEntry.getAttribute("Type");
        return type == null ? null : type.getValue();
    }
    @Override
    public String toString() {
        return "fontTableRelationship{rId=\"" + getReferenceID() + "\", target=\"" + getTarget() + "\", type=\"" + getType() + "\"}";
    }
}
