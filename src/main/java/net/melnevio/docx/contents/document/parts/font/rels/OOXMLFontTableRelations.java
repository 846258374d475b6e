/*
 * Parses the relationships part at construction into one entry per Relationship child of the
 * Relationships root, and lets embedded fonts look up their entry by target. A missing root leaves
 * the list empty. Parser and configuration errors are rethrown as IOException, so callers handle a
 * single exception type.
 */
package net.melnevio.docx.contents.document.parts.font.rels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.melnevio.base.xml.SimpleXmlElement;
import net.melnevio.docx.contents.document.parts.OOXMLAbstractDocumentPart;
import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFonts;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

public class OOXMLFontTableRelations extends OOXMLAbstractDocumentPart<OOXMLEmbeddedTTFFonts>  implements Iterable<OOXMLFontTableRelationEntry> {
    @NotNull
    private final List<OOXMLFontTableRelationEntry> relations;
    public OOXMLFontTableRelations(@NotNull PackagePart packagePart) throws IOException {
        super(packagePart);
        this.relations = new ArrayList<>();
        try {
            SimpleXmlElement fonts = new SimpleXmlElement(packagePart.getInputStream()).getChild("Relationships");
            if(fonts == null) return;
            for(SimpleXmlElement font : fonts.getChildren("Relationship")) {
                this.relations.add(new OOXMLFontTableRelationEntry(font));
            }
        } catch (SAXException | ParserConfigurationException ex) {
            throw new IOException(ex);
        }
    }
    @Nullable
    public OOXMLFontTableRelationEntry findByTarget(@Nullable String target) {
        if(target == null) return null;
        for(OOXMLFontTableRelationEntry entry : this) {
            // Matching is by suffix: the caller passes a full part name and entries hold relative
            // targets. The first entry in document order that matches wins, so a target that is a
            // suffix of another entry's target can shadow it. Entries without a Target are
            // skipped.
            if(entry.getTarget() != null && target.endsWith(entry.getTarget())) return entry;
        }
        return null;
    }
    @NotNull
    @Override
    public Iterator<OOXMLFontTableRelationEntry> iterator() {
        return this.relations.iterator();
    }
}
