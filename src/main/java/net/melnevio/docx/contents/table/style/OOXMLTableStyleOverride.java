package net.melnevio.docx.contents.table.style;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.table.properties.OOXMLTableCellProperties;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.table.properties.OOXMLTableRowProperties;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblStylePr;

/**
 * A table style override declaration styling is conditional on certain local
 * table rows, columns etc. of the table that are styled. This class
 * detects the kind of override & which specific style tags are declared
 */
public class OOXMLTableStyleOverride {

    /**
     * The type of table override (e.g. the <code>type</code> attribute of an
     * <code>&lt;w:tblStylePr&gt;</code> for an <code>&lt;w:style&gt;</code>
     * for a table style override)
     */
    @Nullable
    private final OOXMLTableStyleOverrideType type;

    /**
     * The XML document from which the properties are derived
     */
    @NotNull
    private final OOXMLDocument document;

    /**
     * The properties of the override (e.g. the
     * <code>&lt;w:tblStylePr&gt;</code> for an <code>&lt;w:style&gt;</code>
     * for a table style override)
     */
    @NotNull
    private final CTTblStylePr properties;

    /**
     * Creates a new override for the referenced document & override
     * properties
     *
     * @param document*  the XML document from which the properties are derived
     * @param properties*  the override properties
     */
    public OOXMLTableStyleOverride(@NotNull OOXMLDocument document,
            @NotNull CTTblStylePr properties) {
        this.document = document;
        this.properties = properties;
        // A type string that matches none of the enum names gives a null type. Callers of
        // getType() must therefore handle null.
        this.type = OOXMLTableStyleOverrideType.find
                (this.properties.getType().toString());
    }

    /**
     * Gets the override type (i.e. the type of table row, column etc. that
     * this override applies to)
     *
     * @return  the override type
     */
    @Nullable
    public OOXMLTableStyleOverrideType getType() {
        return type;
    }

    /**
     * Gets the paragraph properties for the override (if declared)
     *
     * @return  the paragraph properties
     */
    @Nullable
    public OOXMLParagraphProperties getParagraphProperties() {
        // Returns null when the tblStylePr has no pPr element. A new wrapper is built on every
        // call.
        return properties.isSetPPr() ? new OOXMLParagraphProperties
                (document, properties.getPPr(), true) : null;
    }

    /**
     * Gets the run properties for the text in the paragraphs etc. for the
     * override (if declared)
     *
     * @return  the text properties
     */
    @Nullable
    public OOXMLRunProperties getRunProperties() {
        // Returns null when rPr is absent. Each call returns a fresh wrapper around the same XML
        // element.
        return properties.isSetRPr() ? new OOXMLRunProperties(document,
                                                              properties.getRPr(), true) : null;
    }

    /**
     * Gets the table properties for the override (if declared)
     *
     * @return  the table properties
     */
    @Nullable
    public OOXMLTableProperties getTableProperties() {
        // Returns null when tblPr is absent. The wrapper is rebuilt on every call.
        return properties.isSetTblPr() ? new OOXMLTableProperties
                (document, properties.getTblPr()) : null;
    }

    /**
     * Gets the table row properties for the override (if declared)
     *
     * @return  the table row properties
     */
    @Nullable
    public OOXMLTableRowProperties getTableRowProperties() {
        // Returns null when trPr is absent.
        return properties.isSetTrPr() ? new OOXMLTableRowProperties
                (document, properties.getTrPr()) : null;
    }

    /**
     * Gets the table cell properties for the override (if declared)
     *
     * @return  the table cell properties
     */
    @Nullable
    public OOXMLTableCellProperties getTableCellProperties() {
        // Returns null when tcPr is absent.
        return properties.isSetTcPr() ? new OOXMLTableCellProperties
                (document, properties.getTcPr()) : null;
    }

    /**
     * Describes the table style override
     *
     * @return  the details
     */
    @Override
    public String toString() {
        // An unrecognised type prints as an empty string rather than "null".
        return type != null ? type.name() : "";
    }
}
