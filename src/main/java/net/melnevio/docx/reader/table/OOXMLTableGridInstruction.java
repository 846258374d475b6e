/*
 * Builds the column grid of the PDF table from a table grid element. It adapts the table's grid
 * and appends one width per grid column child in document order.
 */
package net.melnevio.docx.reader.table;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.table.grid.PDFTableGrid;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * A {@link OOXMLTableGridInstruction} instruction.
 */
public class OOXMLTableGridInstruction extends OOXMLAbstractTableReaderInstruction {

    /**
     * The table grid object.
     */
    private final @NotNull XmlObject tableGrid;


    /**
     * Constructor.
     *
     * @param tableReader the {@link OOXMLTableReader} instance
     * @param tableGrid the table grid object
     */
    public OOXMLTableGridInstruction(
        final @NotNull OOXMLTableReader tableReader,
        final @NotNull XmlObject tableGrid
    ) {
        super(tableReader);

        this.tableGrid = tableGrid;
    }


    @Override
    public void read() throws ConverterException {
        final PDFTableGrid pdfTableGrid = table().adaptGrid();

        for (final XmlObject column : OOXMLElement.WORD_ML_MAIN_2006_TABLE_GRID_COLUMN.getChildren(this.tableGrid)) {
            // The width is read in points and may be absent on a column.
            final Float processingWidth = OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(column);
            // A missing width becomes 0 instead of skipping the column, so the number of widths
            // always equals the number of grid columns. For example, three columns where the
            // middle one has no width give the widths w1, 0 and w3.
            pdfTableGrid.addColumnWidth(processingWidth == null ? 0 : processingWidth);
        }
    }

}
