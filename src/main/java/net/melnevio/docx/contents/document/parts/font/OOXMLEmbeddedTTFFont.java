/*
 * Represents one embedded font part and resolves, on demand, the chain from its part name to the
 * matching relationship entry, then to the font table definition with that relationship id, then
 * to that definition's fontKey. The fontKey and the raw part bytes go to ODTTFtoTTFConverter to
 * produce TrueType data. Every lookup goes through the parent OOXMLEmbeddedTTFFonts, so it yields
 * null until the parent holds both the font table and its relations. Found values are cached,
 * while null results are retried on later calls.
 */
package net.melnevio.docx.contents.document.parts.font;

import java.io.IOException;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.ODTTFtoTTFConverter;
import net.melnevio.docx.contents.document.parts.OOXMLAbstractDocumentPart;
import net.melnevio.docx.contents.document.parts.font.rels.OOXMLFontTableRelationEntry;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontDefinition;

import org.apache.pdfbox.io.IOUtils;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLEmbeddedTTFFont extends OOXMLAbstractDocumentPart<OOXMLEmbeddedTTFFonts> {
    @NotNull
    private final String target;
    @Nullable
    private OOXMLFontTableRelationEntry fontTableRelation;
    @Nullable
    private OOXMLFontDefinition fontTableEntry;
    @Nullable
    private String guid;
    public OOXMLEmbeddedTTFFont(@NotNull PackagePart packagePart) {
        super(packagePart);
        // The full package part name is kept because relationship targets are matched against it
        // by suffix. For instance, "/word/fonts/font1.odttf" matches the target
        // "fonts/font1.odttf".
        this.target = packagePart.getPartName().getName();
    }
    @NotNull
    public String getTarget() {
        return target;
    }
    @Nullable
    public OOXMLFontTableRelationEntry getFontTableRelation() {
        if(this.fontTableRelation != null) return this.fontTableRelation;
        // Nothing is cached here, so a call made after the parent becomes complete performs the
        // lookup.
        if(getParent() == null || !getParent().isComplete()) return null; //The parent is not yet ready
        try {
            // The parent only throws when it is incomplete, which the check above excludes, so the
            // catch just keeps the result nullable.
            this.fontTableRelation = getParent().getFontTableRelations().findByTarget(getTarget());
        } catch (ConverterException ignore) {
            this.fontTableRelation = null;
        }
        return this.fontTableRelation;
    }
    @Nullable
    public OOXMLFontDefinition getFontTableEntry() {
        if(this.fontTableEntry != null) return this.fontTableEntry;
        OOXMLFontTableRelationEntry relation = getFontTableRelation();
        // A null relation also covers an incomplete parent, because getFontTableRelation returns
        // null in that case.
        if(getParent() == null || relation == null) return null; //The parent is not yet ready
        try {
            // The relationship's Id is compared with the id attribute of every embed definition in
            // the font table.
            this.fontTableEntry = getParent().getFontTable().findByRID(relation.getReferenceID());
        } catch (ConverterException e) {
            this.fontTableEntry = null;
        }
        return this.fontTableEntry;
    }
    @Nullable
    private String getGUID() {
        if(this.guid != null) return this.guid;
        OOXMLFontDefinition fontDefinition = getFontTableEntry();
        if(fontDefinition == null) return null;
        // The key is cached only when the definition exists; a null fontKey is returned and
        // retried on the next call.
        return this.guid = fontDefinition.getGUID();
    }
    @Nullable
    public String getAcronym() {
        OOXMLFontDefinition fontDefinition = getFontTableEntry();
        if(fontDefinition == null) return null;
        // The name comes from the owning font table entry, not from the embed element itself.
        return fontDefinition.getName();
    }
    public byte @Nullable [] getFont() throws ConverterException {
        String guid = getGUID();
        if(guid == null) return null;
        try {
            // Reads the whole part into memory and converts it with the font key. An IOException
            // turns into a null result instead of propagating.
            return new ODTTFtoTTFConverter(IOUtils.toByteArray(getPackagePart().getInputStream()), guid).deobfuscate();
        } catch (IOException e) {
            //TODO Log this
            return null;
        }
    }
    @Override
    public String toString() {
        StringBuilder val = new StringBuilder();
        val.append("embeddedFont{");
        val.append("target= \"").append(getTarget()).append("\"");
        // Only already cached lookups are printed, so toString never triggers resolution.
        if(this.fontTableRelation != null) val.append(", ").append(this.fontTableRelation);
        if(this.fontTableEntry != null) val.append(", ").append(this.fontTableEntry);
        val.append("}");
        return val.toString();
    }
}
