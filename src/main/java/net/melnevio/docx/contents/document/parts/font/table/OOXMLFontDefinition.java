/*
 * Wraps one embed element of a font table entry and tags it with its OOXMLFontType. Name,
 * alternate names and charset are delegated to the owning entry, so every definition of one font
 * reports the same values. The id, fontKey and subsetted attributes are read from the element on
 * each call.
 */
package net.melnevio.docx.contents.document.parts.font.table;

import java.util.List;

import net.melnevio.base.xml.SimpleXmlAttribute;
import net.melnevio.base.xml.SimpleXmlElement;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontEntry;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontCharset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFontDefinition implements PDFFontEntry {
    @NotNull
    private final SimpleXmlElement definition;
    @NotNull
    private final OOXMLFontType fontType;
    @NotNull
    private final OOXMLFontTableEntry parent;
    public OOXMLFontDefinition(@NotNull SimpleXmlElement definition, @NotNull OOXMLFontType fontType, @NotNull OOXMLFontTableEntry parent) {
        this.definition = definition;
        this.fontType = fontType;
        this.parent = parent;
    }
    @NotNull
    public SimpleXmlElement getDefinition() {
        return definition;
    }
    @NotNull
    public OOXMLFontType getFontType() {
        return fontType;
    }
    @Override
    @Nullable
    public String getName() {
        return this.parent.getName();
    }
    @Override
    @NotNull
    public List<String> getAltNames() {
        return this.parent.getAltNames();
    }
    @Override
    @NotNull
    public PDFontCharset getCharset() {
        return this.parent.getCharset();
    }
    @Nullable
    public String getReferenceID() {
        // The attribute is the lowercase id, unlike the Id attribute on relationship entries.
        // findByRID compares this value with a relationship Id.
        SimpleXmlAttribute id = getDefinition().getAttribute("id");
        return id != null ? id.getValue() : null;
    }
    @Nullable
    public String getGUID() {
        // Returned verbatim; OOXMLEmbeddedTTFFont passes it as the key to ODTTFtoTTFConverter.
        SimpleXmlAttribute fontKey = getDefinition().getAttribute("fontKey");
        return fontKey != null ? fontKey.getValue() : null;
    }
    public boolean isSubsetted() {
        SimpleXmlAttribute fontKey = getDefinition().getAttribute("subsetted");
        String value = fontKey != null ? fontKey.getValue() : null;
        // After trimming, only "1", "true" and "t" count as true, compared case-sensitively, so
        // "TRUE" gives false. A missing attribute also gives false.
        return value != null && (value.trim().equals("1") || value.trim().equals("true") || value.trim().equals("t"));
    }
    @Override
    public String toString() {
        return "fontDefinition{referenceID=\"" + getReferenceID() + "\", fontKey=\"" + getGUID() + "\", fontKey=\"" + isSubsetted() + "\", fontType=\"" + getFontType() + "\"}";
    }
}
