/*
 * Reads the direct properties of one table cell and turns them into PDF layout parameters. Each
 * determine method takes the first child element of one kind from properties() and converts an
 * attribute of it, or its mere presence, into a value. The cell has no style of its own:
 * getStyleStack and defaultProperties give empty lists and getStyle gives null, so only formatting
 * written on the cell itself is seen here. translateToPDF calls every determine method in turn and
 * collects the converted results into one PDFParameterMap.
 */
package net.melnevio.docx.contents.table.properties;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.shape.OOXMLMargin;
import net.melnevio.docx.contents.shape.OOXMLVerticalAlignment;
import net.melnevio.docx.contents.table.position.OOXMLTableVerticalMerge;
import net.melnevio.docx.contents.table.properties.format.OOXMLConditionalFormatting;
import net.melnevio.docx.contents.text.attributes.direction.OOXMLTextDirection;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.properties.OOXMLAbstractProperties;
import net.melnevio.pdf.contents.graphics.color.PDFBackground;
import net.melnevio.pdf.contents.graphics.position.PDFPreferredWidth;
import net.melnevio.pdf.contents.table.attributes.PDFGridSpan;
import net.melnevio.pdf.contents.table.attributes.PDFHideMark;
import net.melnevio.pdf.contents.table.attributes.PDFNoWrap;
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
 * OOXMLTableCellProperties.java - Properties of a cell.                  *
 *                                                                        *
 **************************************************************************/

public class OOXMLTableCellProperties extends OOXMLAbstractProperties<XmlObject, OOXMLTableCellProperties> {
    
    public OOXMLTableCellProperties(@NotNull final OOXMLTableCellProperties other) {
        super(other);
    }
    
    public OOXMLTableCellProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object) {
        // Cell properties built through this constructor have isDefault set to false.
        this(source, object, false);
    }
    
    public OOXMLTableCellProperties(@NotNull final OOXMLDocument source, @Nullable final XmlObject object, final boolean isDefault) {
        super(source, object, isDefault, false);
    }
    
    /**************************************************************************
     * 
     * Override methods.
     * 
     **************************************************************************/
    
    @Override
    protected @NotNull List<OOXMLTableCellProperties> getStyleStack() {
        // With an empty stack no style layer can contribute values, so each lookup below reads
        // only this cell's own element.
        return Collections.emptyList(); // has no style elements
    }
    
    @Override
    public @NotNull List<OOXMLTableCellProperties> defaultProperties() {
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


    public @Nullable Float determinePreferredWidth() {
        // cell->tcW
        final XmlObject cellPrefWidth = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_PREFERRED_WIDTH.getFirstChild(this.properties());
        // The width comes from the width attribute of the tcW child as converted by
        // getPointAttributeValue, and its nullable result passes straight to the caller.
        return OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(cellPrefWidth);
    }

    public @Nullable Integer determineGridSpan() {
        // cell->gridSpan
        final XmlObject cellGridSpan = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_GRID_SPAN.getFirstChild(this.properties());
        // The span is the element's integer value attribute, so a cell whose gridSpan value reads
        // 3 yields 3; a null result makes translateToPDF put null instead of a PDFGridSpan.
        return OOXMLAttribute.getIntegerValueAttribute(cellGridSpan);
    }

    public @Nullable Color determineBackground() {
        // cell->shd->fillColor
        final XmlObject cellProps = this.properties();
        
        final XmlObject cellShd = OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(this.properties());
        // Only the fill attribute of the shading element is read; other shading attributes do not
        // affect the result.
        return OOXMLAttribute.WORD_PROCESSING_FILL.getColorAttributeValue(cellShd);
    }

    public @Nullable OOXMLMargin determineMargin() {
        final XmlObject cellMar = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_MARGIN.getFirstChild(this.properties());
        final OOXMLMargin cellMargin = new OOXMLMargin(cellMar);
        // The wrapper is built from the lookup result as it is, and is only handed back when
        // hasMargins() reports something set, so callers see null instead of a margin with nothing
        // in it.
        return cellMargin.hasMargins() ? cellMargin : null;
    }

    public @Nullable OOXMLBorder determineBorder() {
        final XmlObject cellBorder = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_BORDERS.getFirstChild(this.properties());
        final OOXMLBorder totalBorder = new OOXMLBorder(cellBorder);
        // Same pattern as determineMargin: an OOXMLBorder without edges becomes null.
        return totalBorder.hasEdges() ? totalBorder : null;
    }

    public @Nullable OOXMLVerticalAlignment determineVerticalAlignment() {
        final XmlObject cellVAlign = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_ALIGNMENT.getFirstChild(this.properties());
        final String vAlignVal = OOXMLAttribute.getStringValueAttribute(cellVAlign);
        // The alignment string is passed to find as read from the element's value attribute.
        return OOXMLVerticalAlignment.find(vAlignVal);
    }
    
    public @Nullable OOXMLTextDirection determineTextDirection() {
        final XmlObject cellDirection = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_TEXT_DIRECTION.getFirstChild(this.properties());
        final String directionValue = OOXMLAttribute.getStringValueAttribute(cellDirection);
        return OOXMLTextDirection.find(directionValue);
    }
    
    public @Nullable OOXMLTableVerticalMerge determineVerticalMerge() {
        final XmlObject mergeElement = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_MERGE.getFirstChild(this.properties());
        // A missing merge element is answered with null directly instead of going through find; a
        // present element has its value attribute resolved by find.
        return mergeElement == null ? null : OOXMLTableVerticalMerge.find(OOXMLAttribute.getStringValueAttribute(mergeElement));
    }

    public boolean determineIsHideMark() {
        final XmlObject cellHideMark = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_HIDE_MARK.getFirstChild(this.properties());
        // The flag depends only on the element being present; none of its attributes are read. The
        // no-wrap check below works the same way.
        return cellHideMark != null;
    }
    
    public boolean determineIsNoWrap() {
        final XmlObject cellNoWrap = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_NO_WRAP.getFirstChild(this.properties());
        return cellNoWrap != null;
    }
    
    @Nullable public OOXMLConditionalFormatting determineConditionalFormat() {
        final XmlObject cnf = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CONDITIONAL_FORMATTING.getFirstChild(this.properties());
        // The conditional-formatting wrapper is only created for an existing element.
        return cnf != null ? new OOXMLConditionalFormatting(cnf) : null;
    }
    
    /**************************************************************************
     * 
     * Interpretation methods.
     * 
     **************************************************************************/
    
    public @NotNull ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> translateToPDF() {
        // Each put below receives either a converted parameter or null for a value the cell does
        // not set.
        final PDFParameterMap pdfProperties = new PDFParameterMap();
        
        final Float preferredWidth = this.determinePreferredWidth();
        pdfProperties.put(preferredWidth == null ? null : new PDFPreferredWidth(preferredWidth));
        final Integer gridSpan = this.determineGridSpan();
        pdfProperties.put(gridSpan == null ? null : new PDFGridSpan(gridSpan));
        
        final Color background = this.determineBackground();
        // A fill marked as automatic still yields a background parameter, but one without a
        // colour, which keeps it apart from a cell with no fill, where null is put.
        if (OOXMLAttribute.AUTO_COLOR.equals(background)) {
            pdfProperties.put(new PDFBackground(null));
        } else {
            pdfProperties.put(background == null ? null : new PDFBackground(background));
        }
        
        final OOXMLBorder border = this.determineBorder();
        // Border and margin supply their own PDF translation; the null checks rely on
        // determineBorder and determineMargin returning null when nothing is set.
        pdfProperties.put(border == null ? null : border.translateToPDF());
        
        final OOXMLMargin margin = this.determineMargin();
        pdfProperties.put(margin == null ? null : margin.translateToPDF());
        
        final OOXMLVerticalAlignment verticalAlignment = this.determineVerticalAlignment();
        final OOXMLTableVerticalMerge verticalMerge = this.determineVerticalMerge();
        // Alignment and merge are both determined before either is put; the merge parameter goes
        // into the map first.
        pdfProperties.put(verticalMerge == null ? null : verticalMerge.translateToPDF());
        pdfProperties.put(verticalAlignment == null ? null : verticalAlignment.translateToPDF());
        
        final OOXMLTextDirection textDirection = this.determineTextDirection();
        pdfProperties.put(textDirection == null ? null : textDirection.translateToPDF());
        
        // Hide-mark and no-wrap are only put when present; for an absent flag no put is made at
        // all, unlike the other values, which put null.
        if (this.determineIsHideMark()) {
            pdfProperties.put(new PDFHideMark());
        }
        
        if (this.determineIsNoWrap()) {
            pdfProperties.put(new PDFNoWrap());
        }
        
        final OOXMLConditionalFormatting cnf = this.determineConditionalFormat();
        pdfProperties.put(cnf == null ? null : cnf.translateToPDF());
        
        return pdfProperties;
    }

}
