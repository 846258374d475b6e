package net.melnevio.docx.contents.table.properties.format;

import net.melnevio.base.syntax.binary.BinaryFlags;
import net.melnevio.base.syntax.binary.DataStringType;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.table.attributes.PDFConditionalFormatting;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The conditional formatting of a given table cell (i.e. the
 * <code>&lt;w:cnfStyle&gt;</code> tag)
 */
public class OOXMLConditionalFormatting {

    /**
     * The conditional formatting data (i.e. <code>&lt;w:cnfStyle&gt;</code>
     * tag... considered as a bit field)
     */
    @Nullable
    private final XmlObject cnfStyle;

    /**
     * If the table has a <code>&lt;w:cnfStyle&gt;</code> tag, the flags that
     * determine its look and feel
     */
    @Nullable
    private BinaryFlags lookFlags;

    /**
     * Creates a conditional table formatting for the appropriate table
     * <code>&lt;w:cnfStyle&gt;</code> tag
     * @param cnfStyle  the table conditional formatting tag
     */
    public OOXMLConditionalFormatting(@Nullable XmlObject cnfStyle) {
        // A null lookValue leaves lookFlags null, so every getter falls back to the individual
        // boolean attributes. The cell value is parsed as DataStringType.BINARY, whereas the table
        // look uses the default BinaryFlags form.
        this.cnfStyle = cnfStyle;
        String lookValue = OOXMLAttribute.getStringValueAttribute(this.cnfStyle);
        if(lookValue != null) {
            lookFlags = new BinaryFlags(lookValue, DataStringType.BINARY);
        }
    }

    /**
     * If a table has a value in its <code>&lt;w:cnfStyle&gt;</code> tag,
     * answers if the given flag bit has been set & is non-null
     * @param hexValue  the hex value for the bit to check (either the short
     *                  hand form or longer form can be presented)
     * @return  is the flag set, if not conditional formatting or not set null
     */
    @Nullable
    private Boolean determineFlagValue(@NotNull String hexValue) {
        // Null means no bit data is present, which is different from the bit being clear. Callers
        // use null to decide whether to fall back to the attribute, so returning false here would
        // skip that fallback.
        if(cnfStyle != null && lookFlags != null) {
            return lookFlags.isFlagsSet(hexValue);
        }
        return null;
    }

    /**
     * Answers should the first row style be applied to this cell
     * @return  is the first row style applied
     */
    public boolean hasFirstRowFormatting() {
        // A cell without a cnfStyle tag never takes any conditional style, and every getter below
        // returns false in that case.
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("800");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_ROW
                .getNullableBooleanAttributeValue(cnfStyle);
        // A missing attribute counts as not set. Only an explicit true enables the style.
        return value != null && value;
    }

    /**
     * Answers should the last row style be applied to this cell
     * @return  is the last row style applied
     */
    public boolean hasLastRowFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("400");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_ROW
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the first column style be applied to this cell
     * @return  is the first column style applied
     */
    public boolean hasFirstColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("200");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the last column style be applied to this cell
     * @return  is the last column style applied
     */
    public boolean hasLastColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("100");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the odd vertical band style be applied to this cell
     * @return  is the odd vertical band style applied
     */
    public boolean hasOddVerticalBandFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("80");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_ODD_VERTICAL_BAND
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the even vertical band style be applied to this cell
     * @return  is the even vertical band style applied
     */
    public boolean hasEvenVerticalBandFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("40");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_EVEN_VERTICAL_BAND
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the odd horizontal band style be applied to this cell
     * @return  is the odd horizontal band style applied
     */
    public boolean hasOddHorizontalBandFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("20");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_ODD_HORIZONTAL_BAND
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the even horizontal band style be applied to this cell
     * @return  is the even horizontal band style applied
     */
    public boolean hasEvenHorizontalBandFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("10");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_EVEN_HORIZONTAL_BAND
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the first row last column style be applied to this cell
     * @return  is the top right style applied
     */
    public boolean hasFirstRowLastColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("8");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_ROW_LAST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the first row first column style be applied to this cell
     * @return  is the top left style applied
     */
    public boolean hasFirstRowFirstColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("4");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_ROW_FIRST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the last row last column style be applied to this cell
     * @return  is the bottom right style applied
     */
    public boolean hasLastRowLastColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("2");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_ROW_LAST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Answers should the last row first column style be applied to this cell
     * @return  is the bottom left style applied
     */
    public boolean hasLastRowFirstColumnFormatting() {
        if(cnfStyle == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("1");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_ROW_FIRST_COLUMN
                .getNullableBooleanAttributeValue(cnfStyle);
        return value != null && value;
    }

    /**
     * Translates the conditional formatting data
     * @return  the PDF conditional formatting
     */
    @NotNull
    public PDFConditionalFormatting translateToPDF() {
        // Each setter calls its getter, which rechecks cnfStyle and the flags independently. With
        // no cnfStyle tag, all twelve PDF flags come out false.
        return new PDFConditionalFormatting()
                .setFirstRow(hasFirstRowFormatting())
                .setLastRow(hasLastRowFormatting())
                .setFirstColumn(hasFirstColumnFormatting())
                .setLastColumn(hasLastColumnFormatting())
                .setOddVerticalBand(hasOddVerticalBandFormatting())
                .setEvenVerticalBand(hasEvenVerticalBandFormatting())
                .setOddHorizontalBand(hasOddHorizontalBandFormatting())
                .setEvenHorizontalBand(hasEvenHorizontalBandFormatting())
                .setFirstRowLastColumn(hasFirstRowLastColumnFormatting())
                .setFirstRowFirstColumn(hasFirstRowFirstColumnFormatting())
                .setLastRowLastColumn(hasLastRowLastColumnFormatting())
                .setLastRowFirstColumn(hasLastRowFirstColumnFormatting());
    }
}
