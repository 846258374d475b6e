package net.melnevio.docx.contents.table.style;

import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.table.properties.format.OOXMLConditionalTableLook;
import net.melnevio.pdf.contents.table.attributes.PDFConditionalFormatting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table style override declaration styling is conditional on certain local
 * table rows, columns etc. of the table that are styled
 */
public enum OOXMLTableStyleOverrideType {

    /** Applies to the odd row bands */
    ODD_ROWS("band1Horz"),

    /** Applies to the odd column bands */
    ODD_COLUMNS("band1Vert"),

    /** Applies to the even row bands */
    EVEN_ROWS("band2Horz"),

    /** Applies to the even column bands */
    EVEN_COLUMNS("band2Vert"),

    /** Applies to the first column */
    FIRST_COLUMN("firstCol"),

    /** Applies to the first row */
    FIRST_ROW("firstRow"),

    /** Applies to the last column */
    LAST_COLUMN("lastCol"),

    /** Applies to the last row */
    LAST_ROW("lastRow"),

    /** Applies to the top right most cell */
    TOP_RIGHT_CELL("neCell"),

    /** Applies to the top left most cell */
    TOP_LEFT_CELL("nwCell"),

    /** Applies to the bottom right most cell */
    BOTTOM_RIGHT_CELL("seCell"),

    /** Applies to the bottom left most cell */
    BOTTOM_LEFT_CELL("swCell"),

    /** Applies to the whole table */
    WHOLE_TABLE("wholeTable");

    /**
     * In the document, the type override there is an order of precedence
     * to their application, these are the name values e.g. for table style
     * override <code>&lt;w:tblStylePr&gt;</code> of the style
     * <code>&lt;w:style&gt;</code>
     */
    public static final OOXMLTableStyleOverrideType[] PRECEDENCE = {
            WHOLE_TABLE, ODD_COLUMNS, EVEN_COLUMNS, ODD_ROWS, EVEN_ROWS,
            FIRST_COLUMN, LAST_COLUMN, FIRST_ROW, LAST_ROW, TOP_LEFT_CELL,
            TOP_RIGHT_CELL, BOTTOM_LEFT_CELL, BOTTOM_RIGHT_CELL
    };

    /**
     * The name value e.g. for table style override
     * <code>&lt;w:tblStylePr&gt;</code> of the style
     * <code>&lt;w:style&gt;</code>
     */
    @NotNull
    private final String value;

    /**
     * Creates the enumeration type
     * @param value*  the name/value amongst the possible style overrides, such
     *                as for a table style override <code>&lt;w:tblStylePr&gt;</code>
     *                of the style <code>&lt;w:style&gt;</code>
     */
    OOXMLTableStyleOverrideType(@NotNull String value) {
        this.value = value;
    }

    /**
     * Seeks a given table style override type by name value
     *
     * @param value*  the name/value amongst the possible style overrides, such
     *                as for a table style override <code>&lt;w:tblStylePr&gt;</code>
     *                of the style <code>&lt;w:style&gt;</code>
     * @return  the table style override type if found, otherwise null
     */
    @Nullable
    public static OOXMLTableStyleOverrideType find(
            @Nullable String value) {
        if(value == null) {
            return null;
        }
        // This is an exact, case-sensitive match against the attribute names such as "band1Horz".
        // Any other spelling gives null.
        for(OOXMLTableStyleOverrideType style: OOXMLTableStyleOverrideType.values()) {
            if(style.value.equals(value)) {
                return style;
            }
        }
        return null;
    }

    /**
     * Indicates whether the style override applies to the appropriate type
     * of subdivision (e.g. row, column, cell etc.) of the PDF table defined
     * for the family of style types via the conditional formatting that
     * describes the overall table
     *
     * @param conditionalFormatting*  the conditional formatting that
     *                                the whole PDF table is designated with
     * @return  does the override apply to this type of PDF subset
     */
    public boolean applies(@NotNull PDFConditionalFormatting conditionalFormatting) {
        // This overload reads flags that were already resolved for the PDF cell, so position plays
        // no part here. WHOLE_TABLE is the only type that always applies.
        switch(this) {
            case ODD_ROWS:
                return conditionalFormatting.isOddHorizontalBand();
            case ODD_COLUMNS:
                return conditionalFormatting.isOddVerticalBand();
            case EVEN_ROWS:
                return conditionalFormatting.isEvenHorizontalBand();
            case EVEN_COLUMNS:
                return conditionalFormatting.isEvenVerticalBand();
            case FIRST_COLUMN:
                return conditionalFormatting.isFirstColumn();
            case FIRST_ROW:
                return conditionalFormatting.isFirstRow();
            case LAST_COLUMN:
                return conditionalFormatting.isLastColumn();
            case LAST_ROW:
                return conditionalFormatting.isLastRow();
            case TOP_RIGHT_CELL:
                return conditionalFormatting.isFirstRowLastColumn();
            case TOP_LEFT_CELL:
                return conditionalFormatting.isFirstRowFirstColumn();
            case BOTTOM_RIGHT_CELL:
                return conditionalFormatting.isLastRowLastColumn();
            case BOTTOM_LEFT_CELL:
                return conditionalFormatting.isLastRowFirstColumn();
            case WHOLE_TABLE:
                return true;
            // This is unreachable for the current constants. A newly added constant would not
            // apply until a case is added for it.
            default:
                return false;
        }
    }

    /**
     * Indicates whether the style override applies to the appropriate type
     * of subdivision (e.g. row, column, cell etc.)
     *
     * @param tableProperties*  the overall properties and conditional formatting
     *                         that the whole table is designated with
     * @param rowCount*  the number of rows
     * @param colCount*  the number of columns
     * @param rowNumber*  the relative number of the row currently being
     *                    considered (i.e. for rows 1, 2, 3, 4 ...)
     * @param colNumber*  the relative number of the column currently being
     *                    considered (i.e. for columns 1, 2, 3, 4 ...)
     * @return  does the override apply to this type of subset
     */
    public boolean applies(@NotNull OOXMLTableProperties tableProperties,
            int rowCount, int colCount,
            @Nullable Integer rowNumber, @Nullable Integer colNumber) {
        // The table look is re-derived on each call, and every case below reads its flags from it.
        OOXMLConditionalTableLook tableLook = tableProperties.determineTableLook();
        switch(this) {
            case ODD_ROWS:
                // When the first row is styled separately, banding counts from the row after it.
                // With the header on, row 2 shifts to 1 and is odd, while row 3 shifts to 2 and is
                // even. Row 1 itself shifts to 0, which counts as even.
                return tableLook.hasRowBandFormatting() && rowNumber != null
                        && ((tableLook.hasFirstRowFormatting() ? rowNumber-1 : rowNumber) % 2) != 0;
            case ODD_COLUMNS:
                // This uses the same shift as rows. With a first column, column 2 becomes the
                // first odd band, and without one, column 1 is odd.
                return tableLook.hasColumnBandFormatting()
                        && colNumber != null
                        && ((tableLook.hasFirstColumnFormatting() ? colNumber-1 : colNumber) % 2) != 0;
            case EVEN_ROWS:
                // This is the complement of ODD_ROWS on the same shifted number. Without a first
                // row, rows 2 and 4 are even.
                return tableLook.hasRowBandFormatting() && rowNumber != null
                        && ((tableLook.hasFirstRowFormatting() ? rowNumber-1 : rowNumber) % 2) == 0;
            case EVEN_COLUMNS:
                return tableLook.hasColumnBandFormatting()
                        && colNumber != null
                        && ((tableLook.hasFirstColumnFormatting() ? colNumber-1 : colNumber) % 2) == 0;
            case FIRST_COLUMN:
                // The first-column style applies only when tblLook enables it and the cell is in
                // column 1. A null colNumber never matches.
                return tableLook.hasFirstColumnFormatting()
                        && colNumber != null && colNumber == 1;
            case FIRST_ROW:
                return tableLook.hasFirstRowFormatting() && rowNumber != null
                        && rowNumber == 1;
            case LAST_COLUMN:
                // In a one-column table whose first column is styled, that column is not also
                // treated as the last column. For example, colCount 1 with the first column on
                // gives false.
                return ( !tableLook.hasFirstColumnFormatting() || colCount
                        > 1) && tableLook.hasLastColumnFormatting()
                        && colNumber != null && colNumber == colCount;
            case LAST_ROW:
                // In a one-row table with a first-row style, the last-row style is suppressed, so
                // the single row keeps the first-row style.
                return ( !tableLook.hasFirstRowFormatting() || rowCount > 1)
                        && tableLook.hasLastRowFormatting() && rowNumber != null
                        && rowNumber == rowCount;
            case TOP_RIGHT_CELL:
                // Only the first-column look flag is checked here, and only to exclude a
                // single-column table. Otherwise the result depends purely on the cell being at
                // row 1 and column colCount.
                return ( !tableLook.hasFirstColumnFormatting() || colCount
                        > 1) && rowNumber != null && rowNumber == 1
                        && colNumber != null && colNumber == colCount;
            case TOP_LEFT_CELL:
                // The result is purely positional and does not consult any look flag, so any cell
                // at (1, 1) matches.
                return rowNumber != null && rowNumber == 1 && colNumber != null
                        && colNumber == 1;
            case BOTTOM_RIGHT_CELL:
                // Both single-row and single-column guards apply. For example, a 1×1 table with
                // first row and first column styled never gets the bottom-right style.
                return ( !tableLook.hasFirstRowFormatting() || rowCount > 1)
                        && ( !tableLook.hasFirstColumnFormatting()
                                || colCount > 1) && rowNumber != null
                        && rowNumber == rowCount && colNumber != null
                        && colNumber == colCount;
            case BOTTOM_LEFT_CELL:
                // Only the single-row guard applies, because column 1 is already the first column.
                return ( !tableLook.hasFirstRowFormatting() || rowCount > 1)
                        && rowNumber != null && rowNumber == rowCount
                        && colNumber != null && colNumber == 1;
            case WHOLE_TABLE:
                // This holds even when both rowNumber and colNumber are null.
                return true;
            default:
                return false;
        }
    }
}
