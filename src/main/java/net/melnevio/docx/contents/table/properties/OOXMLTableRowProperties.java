/*
 * Reads the direct properties of one table row and converts them into PDF row parameters. Rows
 * take part in no style chain: the style stack and defaults are empty and getStyle is null. Each
 * determine method looks up one child element of properties() and reads a width or integer
 * attribute, checks whether a flag element exists, or wraps a height or conditional-formatting
 * element. translateToPDF gathers these into a PDFParameterMap, putting null for anything the row
 * does not set.
 */
package net.melnevio.docx.contents.table.properties;

import java.util.Collections;
import java.util.List;

import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.graphics.height.OOXMLHeightRule;
import net.melnevio.docx.contents.table.properties.format.OOXMLConditionalFormatting;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLElementName;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.pdf.contents.table.attributes.PDFCantSplit;
import net.melnevio.pdf.contents.table.attributes.PDFColumnsBefore;
import net.melnevio.pdf.contents.table.attributes.PDFRepeatRow;
import net.melnevio.pdf.contents.table.attributes.PDFWidthBefore;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**************************************************************************
 *                                                                        * 
 * OOXMLTableRowProperties.java - Properties of a row.                    *
 *                                                                        *
 **************************************************************************/

public class OOXMLTableRowProperties extends OOXMLAbstractProperties<XmlObject, OOXMLTableRowProperties> {
    
    public OOXMLTableRowProperties(@NotNull final OOXMLTableRowProperties other) {
        super(other);
    }
    
    public OOXMLTableRowProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object) {
        // Rows built with this constructor are not default properties.
        this(source, object, false);
    }
    
    public OOXMLTableRowProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object, final boolean isDefault) {
        super(source, object, isDefault, false);
    }
    
    /**************************************************************************
     * 
     * Override methods.
     * 
     **************************************************************************/
    
    @Override
    protected @NotNull List<OOXMLTableRowProperties> getStyleStack() {
        // Without style entries every value below comes from the row's own element.
        return Collections.emptyList(); // has no style elements
    }
    
    @Override
    public @NotNull List<OOXMLTableRowProperties> defaultProperties() {
        return Collections.emptyList();
    }
    
    @Override
    public @Nullable OOXMLStyle getStyle() {
        return null;
    }

    /**************************************************************************
     * 
     * Determine values.
     * 
     **************************************************************************/


    public @Nullable Float determineBeforeWidth() {
        //trPr::wBefore
        final XmlObject wBefore = OOXMLElement.getFirstChild(this.properties(),
                OOXMLElementName.WORD_ML_MAIN_2006_TABLE_ROW_BEFORE_WIDTH.getQNames());
        // These two lookups go through OOXMLElement.getFirstChild with the qualified names of an
        // OOXMLElementName constant, so an element under any of those names is found; the width is
        // then converted by getPointAttributeValue.
        return OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(wBefore);
    }
    
    public @Nullable Integer determineBeforeGrid() {
        //trPr::gridBefore
        final XmlObject gridBefore = OOXMLElement.getFirstChild(this.properties(),
                OOXMLElementName.WORD_ML_MAIN_2006_TABLE_ROW_BEFORE_GRID.getQNames());
        // The result is the element's integer value attribute; a row whose gridBefore value reads
        // 2 becomes PDFColumnsBefore(2) in translateToPDF.
        return OOXMLAttribute.getIntegerValueAttribute(gridBefore);
    }

    public boolean determineRepeatRow() {
        //trPr::repeatHeader existence
        final XmlObject trProperties = OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW_REPEAT.getFirstChild(this.properties());
        // Presence alone marks a header row to repeat; the element's attributes are not read.
        return trProperties != null;
    }

    public boolean determineCantSplit() {
        //trPr::cantSplit existence, read like the repeat element
        return OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW_CANT_SPLIT.getFirstChild(this.properties()) != null;
    }

    public @Nullable OOXMLHeightRule determineHeightRule() {
        //trPr::trHeight
        final XmlObject trHeight = OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW_HEIGHT.getFirstChild(this.properties());
        // A height rule wrapper is only built for an existing height element, so rows without one
        // carry no height parameter.
        return trHeight != null ? new OOXMLHeightRule(trHeight) : null;
    }

    @Nullable public OOXMLConditionalFormatting determineConditionalFormat() {
        final XmlObject cnf = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CONDITIONAL_FORMATTING.getFirstChild(this.properties());
        return cnf != null ? new OOXMLConditionalFormatting(cnf) : null;
    }

    /**************************************************************************
     * 
     * Interpretation methods.
     * 
     **************************************************************************/
    
    public @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> translateToPDF() {
        final PDFParameterMap pdfProperties = new PDFParameterMap();
        
        final Float widthBefore = this.determineBeforeWidth();
        // Width before and columns before are converted separately; a row may set either, both or
        // neither.
        pdfProperties.put(widthBefore == null ? null : new PDFWidthBefore(widthBefore));
        
        final Integer beforeGrid = this.determineBeforeGrid();
        pdfProperties.put(beforeGrid == null ? null : new PDFColumnsBefore(beforeGrid));
                
        final OOXMLHeightRule heightRule = this.determineHeightRule();
        pdfProperties.put(heightRule == null ? null : heightRule.translateToPDF());
        
        Boolean isRepeatRow = this.determineRepeatRow();
        // Repeat and cant-split become marker parameters when their elements exist and null
        // otherwise.
        pdfProperties.put(this.determineRepeatRow() ? new PDFRepeatRow() : null);
        pdfProperties.put(this.determineCantSplit() ? new PDFCantSplit() : null);
        
        final OOXMLConditionalFormatting cnf = this.determineConditionalFormat();
        // Conditional formatting is handled as in cell properties, through the wrapper's own
        // translateToPDF.
        pdfProperties.put(cnf == null ? null : cnf.translateToPDF());

        return pdfProperties;
    }

}
