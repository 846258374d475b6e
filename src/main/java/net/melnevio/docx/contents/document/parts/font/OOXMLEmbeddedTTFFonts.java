/*
 * Collects the font-related parts passed to inform: embedded font parts, the font table and the
 * table's relationships part, and makes itself the parent of each. Parts may arrive in any order.
 * Embedded fonts resolve their lookups through this object only once isComplete reports that both
 * the table and the relations are present. A later table or relations part replaces the earlier
 * one.
 */
package net.melnevio.docx.contents.document.parts.font;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.parts.OOXMLDocumentPart;
import net.melnevio.docx.contents.document.parts.OOXMLDocumentPartNode;
import net.melnevio.docx.contents.document.parts.font.rels.OOXMLFontTableRelations;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLEmbeddedTTFFonts implements Iterable<OOXMLEmbeddedTTFFont>, OOXMLDocumentPartNode {
    @NotNull
    private final List<OOXMLEmbeddedTTFFont> embeddedFonts;
    @Nullable
    private OOXMLFontTable fontTable;
    @Nullable
    private OOXMLFontTableRelations fontTableRelations;
    public OOXMLEmbeddedTTFFonts() {
        this.embeddedFonts = new ArrayList<>();
    }
    public void inform(@Nullable OOXMLDocumentPart<?> part) {
        // The checks are independent and null matches none of them. Fonts are not deduplicated, so
        // informing the same font twice lists it twice.
        if(part instanceof OOXMLEmbeddedTTFFont embeddedTTFFont) {
            embeddedTTFFont.setParent(this);
            this.embeddedFonts.add(embeddedTTFFont);
        }
        if(part instanceof OOXMLFontTable) {
            this.fontTable = (OOXMLFontTable) part;
            this.fontTable.setParent(this);
        }
        if(part instanceof OOXMLFontTableRelations) {
            this.fontTableRelations = (OOXMLFontTableRelations) part;
            this.fontTableRelations.setParent(this);
        }
    }
    public boolean isComplete() {
        return this.fontTable != null && this.fontTableRelations != null;
    }
    @NotNull
    public List<OOXMLEmbeddedTTFFont> getEmbeddedFonts() {
        // This is the live list, so callers' changes show up in iteration.
        return this.embeddedFonts;
    }
    @NotNull
    public OOXMLFontTable getFontTable() throws ConverterException {
        // Both getters demand the table and the relations together, the same condition as
        // isComplete, so neither is handed out alone.
        if(this.fontTable == null || this.fontTableRelations == null)
            throw new ConverterException("The embedded font table is not complete.");
        return this.fontTable;
    }
    @NotNull
    public  OOXMLFontTableRelations getFontTableRelations() throws ConverterException {
        if(this.fontTable == null || this.fontTableRelations == null)
            throw new ConverterException("The embedded font table is not complete.");
        return this.fontTableRelations;
    }
    @NotNull
    @Override
    public Iterator<OOXMLEmbeddedTTFFont> iterator() {
        return embeddedFonts.iterator();
    }
}
