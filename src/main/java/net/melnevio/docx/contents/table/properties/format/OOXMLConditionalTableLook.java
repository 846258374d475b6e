package net.melnevio.docx.contents.table.properties.format;

import net.melnevio.base.syntax.binary.BinaryFlags;
import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table overall conditional formatting (i.e. the <code>&lt;w:tblLook&gt;</code>
 * tag)
 */
public class OOXMLConditionalTableLook {

    /**
     * The look data (i.e. <code>&lt;w:tblLook&gt;</code> tag... considered as
     * a bit field)
     */
    @Nullable
    private final XmlObject tableLook;

    /**
     * If the table has a <code>&lt;w:tblLook&gt;</code> tag, the flags that
     * determine its look and feel
     */
    @Nullable
    private BinaryFlags lookFlags;

    /**
     * Creates a conditional table formatting for the appropriate
     * <code>&lt;w:tblLook&gt;</code> tag
     *
     * @param tableLook  the table look tag
     */
    public OOXMLConditionalTableLook(@Nullable XmlObject tableLook) {
        this.tableLook = tableLook;
        // A null lookValue leaves lookFlags null, so the getters read the individual attributes
        // instead.
        String lookValue = OOXMLAttribute.getStringValueAttribute
                (this.tableLook);
        if (lookValue != null) {
            // Unlike the cell cnfStyle, the value is parsed with the default BinaryFlags string
            // form, so the masks below are written as four hex digits.
            lookFlags = new BinaryFlags(lookValue);
        }
    }

    /**
     * If a table has a value in its <code>&lt;w:tblLook&gt;</code> tag,
     * answers if the given flag bit has been set & is non-null
     *
     * @param hexValue  the hex value for the bit to check (either the short
     *                  hand form or longer form can be presented)
     * @return  is the flag set, if not conditional formatting or not set null
     */
    @Nullable
    private Boolean determineFlagValue(@NotNull String hexValue) {
        // Null signals that there is no bit data, so the caller falls back to the attribute. It
        // does not mean the bit is clear.
        if(tableLook != null && lookFlags != null) {
            return lookFlags.isFlagsSet(hexValue);
        }
        return null;
    }

    /**
     * Answers should the first row style be applied to the table
     *
     * @return  is the first row style applied
     */
    public boolean hasFirstRowFormatting() {
        // Without a tblLook tag, first and last row and column styles are off, while banding
        // defaults to on.
        if(tableLook == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0020");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_ROW
                .getNullableBooleanAttributeValue(tableLook);
        return value != null && value;
    }

    /**
     * Answers should the last row style be applied to the table
     *
     * @return  is the last row style applied
     */
    public boolean hasLastRowFormatting() {
        if(tableLook == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0040");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_ROW
                .getNullableBooleanAttributeValue(tableLook);
        return value != null && value;
    }

    /**
     * Answers should the first column style be applied to the table
     *
     * @return  is the first column style applied
     */
    public boolean hasFirstColumnFormatting() {
        if(tableLook == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0080");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_FIRST_COLUMN
                .getNullableBooleanAttributeValue(tableLook);
        return value != null && value;
    }

    /**
     * Answers should the last column style be applied to the table
     *
     * @return  is the last column style applied
     */
    public boolean hasLastColumnFormatting() {
        if(tableLook == null) {
            return false;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0100");
        if(flag != null) {
            return flag;
        }
        // Else revert to the direct attribute value
        Boolean value = OOXMLAttribute.WORD_PROCESSING_LAST_COLUMN
                .getNullableBooleanAttributeValue(tableLook);
        return value != null && value;
    }

    /**
     * Answers should the row banding style be applied to the table
     *
     * @return  is the row banding style applied
     */
    public boolean hasRowBandFormatting() {
        // Banding is on by default, so a table with no tblLook tag still gets row bands.
        if(tableLook == null) {
            return true;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0200");
        if(flag != null) {
            // Bit 0200 marks banding as suppressed, so a set bit turns banding off.
            return !flag;
        }
        // Else revert to the direct attribute value
        // NB: this is negative in the XML --> positive in the PDF model
        Boolean value = OOXMLAttribute.WORD_PROCESSING_NO_HORIZONTAL_BAND
                .getNullableBooleanAttributeValue(tableLook);
        // An absent attribute means banding has not been suppressed, so the result is true.
        return value == null || !value;
    }

    /**
     * Answers should the column banding style be applied to the table
     *
     * @return  is the column banding style applied
     */
    public boolean hasColumnBandFormatting() {
        if(tableLook == null) {
            // Column banding is on when there is no tblLook tag, the same as row banding.
            return true;
        }
        // Attempt to get the information from the bit flag data
        Boolean flag = determineFlagValue("0400");
        if(flag != null) {
            // Bit 0400 suppresses column banding, so its value is inverted.
            return !flag;
        }
        // Else revert to the direct attribute value
        // NB: this is negative in the XML --> positive in the PDF model
        Boolean value = OOXMLAttribute.WORD_PROCESSING_NO_VERTICAL_BAND
                .getNullableBooleanAttributeValue(tableLook);
        return value == null || !value;
    }
}
