/*
 * Wraps one font element of the font table. At construction it builds a definition for each embed
 * child that exists, checking the types in OOXMLFontType declaration order. Definitions are
 * therefore ordered regular, bold, italic, bold-italic regardless of the XML order. It also keeps
 * the altName and charset children. Name, alternate names and charset are read from these elements
 * on each call, and the definitions delegate the same three queries back to this entry.
 */
package net.melnevio.docx.contents.document.parts.font.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.xml.SimpleXmlAttribute;
import net.melnevio.base.xml.SimpleXmlElement;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontEntry;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontCharset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFontTableEntry implements Iterable<OOXMLFontDefinition>, PDFFontEntry {
    @NotNull
    private final SimpleXmlElement fontEntry;
    @NotNull
    private final List<OOXMLFontDefinition> embedFontTypes;
    @Nullable
    private final SimpleXmlElement altName;
    @Nullable
    private final SimpleXmlElement charset;
    public OOXMLFontTableEntry(@NotNull SimpleXmlElement fontEntry) {
        this.fontEntry = fontEntry;
        this.embedFontTypes = new ArrayList<>();
        for(OOXMLFontType type : OOXMLFontType.values()) {
            // One getChild call per type, so each type contributes at most one definition.
            SimpleXmlElement definition = fontEntry.getChild(type.getName());
            OOXMLFontDefinition fontDefinition = definition != null ? new OOXMLFontDefinition(definition, type, this) : null;
            if(fontDefinition != null) this.embedFontTypes.add(fontDefinition);
        }
        this.altName = fontEntry.getChild("altName");
        this.charset = fontEntry.getChild("charset");
    }
    @NotNull
    public SimpleXmlElement getFontEntry() {
        return fontEntry;
    }
    @Override
    @Nullable
    public String getName() {
        SimpleXmlAttribute name = fontEntry.getAttribute("name");
        return name != null ? name.getValue() : null;
    }
    @Override
    @NotNull
    public List<String> getAltNames() {
        // The val attribute is split on commas, each part is trimmed and empty parts are dropped.
        // For example, "Arial, ,Helvetica " gives [Arial, Helvetica]. A new list is built on each
        // call, empty when the child or attribute is missing.
        SimpleXmlAttribute altName = this.altName != null ? this.altName.getAttribute("val") : null;
        List<String> altNames = new ArrayList<>();
        if(altName != null) {
            String val = altName.getValue();
            if(val != null) {
                for (String name : val.split(",")) {
                    name = name.trim();
                    if (!name.isEmpty()) altNames.add(name);
                }
            }
        }
        return altNames;
    }
    @Override
    @NotNull
    public PDFontCharset getCharset() {
        SimpleXmlAttribute altName = this.charset != null ? this.charset.getAttribute("val") : null;
        // The charset value, or null when the child or its val attribute is missing, is mapped by
        // PDFontCharset.find.
        return PDFontCharset.find(altName != null ? altName.getValue() : null);
    }
    /**
     * @return All the embed font definitions of this font
     */
    @NotNull
    public List<OOXMLFontDefinition> getEmbedFontDefinitions() {
        return this.embedFontTypes;
    }
    /**
     * @param type the font type to look up
     * @return the embed font definition of the given type, or null if there is none
     */
    @Nullable
    public OOXMLFontDefinition getEmbedFontDefinition(@NotNull OOXMLFontType type) {
        // A linear scan over at most four definitions; returns null when this entry has no embed
        // child of that type.
        for(OOXMLFontDefinition definition : this) {
            if(definition.getFontType().equals(type)) return definition;
        }
        return null;
    }
    @Override
    public String toString() {
        StringBuilder val = new StringBuilder();
        val.append("fontTableEntry{");
        String name = getName();
        // first records whether a separator is needed, so the output has no leading comma whether
        // or not a name was printed.
        boolean first = true;
        if(name != null) {
            val.append("name=\"").append(name).append("\"");
            first = false;
        }
        for(OOXMLFontType type : OOXMLFontType.values()) {
            OOXMLFontDefinition definition = getEmbedFontDefinition(type);
            if(definition != null) {
                if(!first) val.append(", ");
                else first = false;
                val.append(type.getName()).append("= ").append(definition);
            }
        }
        val.append("}");
        return val.toString();
    }
    @NotNull
    @Override
    public Iterator<OOXMLFontDefinition> iterator() {
        return this.embedFontTypes.iterator();
    }
}
