/*
 * Resolves the properties of a whole table by combining direct formatting on the table with values
 * from table styles. getStyle reads the style id from the table's style element and looks it up in
 * the document styles; getStyleStack returns that style's table properties stack, or the
 * document's default table style list when no style is found. Single values such as width,
 * justification, indentation and floating position take the direct value first and otherwise the
 * first entry of styleProperties() that has one, while borders and margins merge every style entry
 * and then the direct value. Conditional style overrides, unconditional paragraph and run
 * properties and unsupported-feature reporting are derived from the same style chain.
 */
package net.melnevio.docx.contents.table.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.graphics.position.OOXMLJustification;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.shape.OOXMLMargin;
import net.melnevio.docx.contents.table.position.OOXMLTableAnchor;
import net.melnevio.docx.contents.table.properties.format.OOXMLConditionalTableLook;
import net.melnevio.docx.contents.table.style.OOXMLTableStyleOverride;
import net.melnevio.docx.contents.table.style.OOXMLTableStyleOverrideType;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.docx.syntax.report.OOXMLReportHandle;
import net.melnevio.pdf.PDFWriter;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPPr;

/**************************************************************************
 *                                                                        * 
 * OOXMLTableProperties.java - Properties of a table.                     *
 *                                                                        *
 **************************************************************************/

public class OOXMLTableProperties extends OOXMLAbstractProperties<XmlObject, OOXMLTableProperties> {
    
    public OOXMLTableProperties(@NotNull final OOXMLTableProperties other) {
        super(other);
    }
    
    public OOXMLTableProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object) {
        this(source, object, false);
    }
    
    public OOXMLTableProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object, final boolean isDefault) {
        super(source, object, isDefault, false);
    }
    
    /**************************************************************************
     * 
     * Override methods.
     * 
     **************************************************************************/
    
    @Override
    protected @NotNull List<OOXMLTableProperties> getStyleStack() {
        final OOXMLStyle style = this.getStyle();
        // Without a resolvable style the document's default table style list stands in, so a table
        // without a style id can still inherit values.
        return style != null ? style.getTablePropertiesStack() : this.source().getMSDefaultTableStyle();
    }

    @Override
    public @NotNull List<OOXMLTableProperties> defaultProperties() {
        return Collections.emptyList();
    }
    
    @Override
    public @Nullable OOXMLStyle getStyle() {
        final XmlObject table = properties();
        
        final XmlObject tableStyle = OOXMLElement.WORD_ML_MAIN_2006_TABLE_STYLE.getFirstChild(table);
        final String styleId = OOXMLAttribute.getStringValueAttribute(tableStyle);
        // The id read from the table's style element is handed to the document styles as is;
        // whatever that lookup returns, including null, becomes the table's style.
        return this.source().getStyles().getStyle(styleId);
    }

    /**************************************************************************
     * 
     * Determine values.
     * 
     **************************************************************************/

    public @Nullable Float determineWidth() {
        // check for direct formatting
        final XmlObject tableWidth = OOXMLElement.WORD_ML_MAIN_2006_TABLE_WIDTH.getFirstChild(this.properties());
        // Direct formatting wins; the style loop only runs when the table's own width lookup
        // yields no value.
        Float width = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(tableWidth);
        if (width == null) {
            for (final OOXMLTableProperties style : this.styleProperties()) {
                final XmlObject styleWidth = OOXMLElement.WORD_ML_MAIN_2006_TABLE_WIDTH.getFirstChild(style.properties());
                width = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(styleWidth);
                // The first style entry with a width ends the search, so earlier entries in
                // styleProperties() take precedence; with no direct width and entries A at 100 and
                // B at 200, the result is 100.
                if (width != null) break;
            }
        }

        return width;
    }
    
    public @Nullable OOXMLJustification determineJustification() {
        // check for direct formatting
        XmlObject justification = OOXMLElement.WORD_ML_MAIN_2006_JUSTIFICATION.getFirstChild(this.properties());
        if (justification == null) {
            for (final OOXMLTableProperties style : this.styleProperties()) {
                justification = OOXMLElement.WORD_ML_MAIN_2006_JUSTIFICATION.getFirstChild(style.properties());
                if (justification != null) break;
            }
        }
        
        // find receives the element itself rather than an attribute string, and gets null when
        // neither the table nor any style entry has a justification element.
        return OOXMLJustification.find(justification);
    }

    public @Nullable OOXMLBorder determineBorder() {
        // table style formatting ...
        OOXMLBorder totalBorder = null;
        final List<OOXMLTableProperties> styleStack = new ArrayList<OOXMLTableProperties>(this.styleProperties());
        // The copy is reversed, so the merge visits the entries in the opposite order to the
        // first-match loops such as determineWidth; the list from styleProperties() itself is not
        // reordered.
        Collections.reverse(styleStack);
        
        for (final OOXMLTableProperties style : styleStack) { 
            final XmlObject propertiesBorder = OOXMLElement.WORD_ML_MAIN_2006_TABLE_BORDERS.getFirstChild(style.properties());
            final OOXMLBorder tableBorder = new OOXMLBorder(propertiesBorder);
            // The first entry seeds the total and each later one is merged into it.
            totalBorder = totalBorder == null ? tableBorder : totalBorder.merge(tableBorder);
        }
        
        // ... override by direct formatting
        final XmlObject contentBorder = OOXMLElement.WORD_ML_MAIN_2006_TABLE_BORDERS.getFirstChild(this.properties());
        // The table's own borders are merged last, after all style entries, and a wrapper is built
        // even when the table has no border element.
        final OOXMLBorder tableContentBorder = new OOXMLBorder(contentBorder);
        
        if (totalBorder == null) {
            totalBorder = tableContentBorder;
        } else {
            totalBorder = totalBorder.merge(tableContentBorder);
        }
        
        // Null is returned when, after all merges, no edge is defined.
        return totalBorder.hasEdges() ? totalBorder : null;
    }

    public @Nullable OOXMLMargin determineMargin() {
        // check for margin definition in table style definition 
        OOXMLMargin totalMargin = null;
        
        // ... table style
        final List<OOXMLTableProperties> styleStack = new ArrayList<OOXMLTableProperties>(this.styleProperties());
        // Margins follow the same reversed walk over the style entries as determineBorder.
        Collections.reverse(styleStack);
        
        for (final OOXMLTableProperties style : styleStack) {
            final XmlObject propertiesMargin = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_MARGINS.getFirstChild(style.properties());
            final OOXMLMargin tableMargin = new OOXMLMargin(propertiesMargin);
            totalMargin = totalMargin == null ? tableMargin : totalMargin.merge(tableMargin);
        }
        
        // ... direct table formatting
        {
            final XmlObject contentMargin = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_MARGINS.getFirstChild(this.properties());
            final OOXMLMargin tableContentMargin = new OOXMLMargin(contentMargin);
            
            if (totalMargin == null) {
                // When there are no style entries, the direct wrapper becomes the result on its
                // own.
                totalMargin = tableContentMargin;
            } else {
                totalMargin = totalMargin.merge(tableContentMargin);
            }
        }
        
        // No emptiness check is applied here, unlike determineBorder, so the merged value is
        // returned as it is even when no margin is set at any level.
        return totalMargin;
    }

    
    public @Nullable Float determineIndentation() {
        // check for direct formatting
        final XmlObject indentation = OOXMLElement.WORD_ML_MAIN_2006_TABLE_INDENTATION.getFirstChild(this.properties());
        // Indentation follows the same direct-then-first-style rule as determineWidth, using the
        // same width-attribute conversion.
        Float indentationValue = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(indentation);
        if (indentationValue == null) {
            for (final OOXMLTableProperties style : this.styleProperties()) {
                final XmlObject styleIndentation = OOXMLElement.WORD_ML_MAIN_2006_TABLE_INDENTATION.getFirstChild(style.properties());
                indentationValue = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(styleIndentation);
                if (indentationValue != null) break;
            }
        }      
        
        return indentationValue;
    }
    
    public @NotNull OOXMLConditionalTableLook determineTableLook() {
        final XmlObject tableLook = OOXMLElement.WORD_ML_MAIN_2006_TABLE_LOOK.getFirstChild(this.properties());
        // A look wrapper is returned even when there is no look element, which is why this result
        // is never null.
        return new OOXMLConditionalTableLook(tableLook);
    }
    
    public @Nullable OOXMLTableStyleOverride getStyleOverride(@NotNull final OOXMLTableStyleOverrideType type) {
        final OOXMLStyle style = this.getStyle();
        if (style != null) {
            // Overrides come only from this object's own style; the first one whose type equals
            // the requested type is returned, and null when there is no style or no match.
            for (final OOXMLTableStyleOverride override : this.getStyle().getTableStyleOverrides()) {
                if (type.equals(override.getType())) return override;
            }
        }
        
        return null;
    }
    
    public @NotNull List<OOXMLTableStyleOverride> getAllStyleOverrides() {
        final List<OOXMLTableStyleOverride> overrides = new ArrayList<OOXMLTableStyleOverride>();
        // The result follows PRECEDENCE order and holds at most one override per type, and types
        // with no override anywhere are skipped; for a type missing from the table's style but
        // present in entries B and C of styleProperties(), B's override is taken.
        for (final OOXMLTableStyleOverrideType type : OOXMLTableStyleOverrideType.PRECEDENCE) { // precedence ordering
            OOXMLTableStyleOverride override = this.getStyleOverride(type);
            if (override == null) {
                for (final OOXMLTableProperties style : this.styleProperties()) {
                    // Each style entry is asked through its own getStyleOverride, which reads the
                    // style of that entry.
                    override = style.getStyleOverride(type);
                    if (override != null) break;
                }
            }
            
            if (override != null) overrides.add(override);
        }
        
        return overrides;
    }
    
    public @Nullable OOXMLTableAnchor determineFloatingTableAnchor() {
        // check for direct formatting
        XmlObject floatingAnchor = OOXMLElement.WORD_ML_MAIN_2006_TABLE_POSITION_PROPERTIES.getFirstChild(this.properties());
        
        if (floatingAnchor == null) {
            for (final OOXMLTableProperties style : this.styleProperties()) {
                floatingAnchor = OOXMLElement.WORD_ML_MAIN_2006_TABLE_POSITION_PROPERTIES.getFirstChild(style.properties());
                if (floatingAnchor != null) break;
            }
        }
        
        OOXMLTableAnchor anchor = null;
        // The instanceof test also drops a null result, so no anchor is built when no level has
        // position properties.
        if (floatingAnchor instanceof CTTblPPr) {
            anchor = new OOXMLTableAnchor((CTTblPPr)floatingAnchor);
        }
        
        return anchor;
    }
    
    public @Nullable OOXMLParagraphProperties getUnconditionalParagraphProperties() {
        OOXMLParagraphProperties unconditionalParagraphProperties = null;
        
        final OOXMLStyle directStyle = this.getStyle();
        
        if (directStyle != null) unconditionalParagraphProperties = directStyle.getParagraphProperties();
        // With a direct style the walk covers its inheritance list; without one it covers the
        // document's table defaults, and the result then starts as null so the first default's
        // paragraph properties become the base. Example: no style and defaults A and B give A's
        // properties with B's merged in.
        final Iterable<OOXMLStyle> styles = directStyle != null ? directStyle.getInheritance() : this.source().getStyles().getMSTableDefaults();
        for (final OOXMLStyle style : styles) {
            final OOXMLParagraphProperties styleProperties = style.getParagraphProperties();
            // integrate all properties, direct style has higher precedence
            if (unconditionalParagraphProperties != null) {
                unconditionalParagraphProperties.merge(styleProperties);
            } else {
                unconditionalParagraphProperties = styleProperties;
            }
        }
        
        return unconditionalParagraphProperties;
    }
    
    public @Nullable OOXMLRunProperties getUnconditionalRunProperties() {
        OOXMLRunProperties unconditionalRunProperties = null;
        
        final OOXMLStyle directStyle = this.getStyle();
        
        if (directStyle != null) unconditionalRunProperties = directStyle.getRunProperties();
        // Run properties are gathered exactly like the paragraph properties above, including the
        // starting value and the fallback to table defaults.
        final Iterable<OOXMLStyle> styles = directStyle != null ? directStyle.getInheritance() : this.source().getStyles().getMSTableDefaults();
        for (final OOXMLStyle style : styles) {
            final OOXMLRunProperties styleProperties = style.getRunProperties();
            // integrate all properties, direct style has higher precedence
            if (unconditionalRunProperties != null) {
                unconditionalRunProperties.merge(styleProperties);
            } else {
                unconditionalRunProperties = styleProperties;
            }
        }
        
        return unconditionalRunProperties;
    }
    
    public void reportUnsupported(@NotNull final PDFWriter writer) {
        // handle this table
        final XmlObject tableProperties = this.properties();
        // The table's own properties are reported first, then each style entry in
        // styleProperties() order.
        OOXMLReportHandle.handleReport(writer, new XMLTraverseNode(tableProperties));
        
        // handle all contributing table styles
        for (final OOXMLTableProperties style : this.styleProperties()) {
            final XmlObject tableStyle = style.properties();
            OOXMLReportHandle.handleReport(writer, new XMLTraverseNode(tableStyle));
        }
    }

}
