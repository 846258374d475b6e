/*
 * Converts one table cell element into a cell of the current PDF row. It takes the cell's
 * properties, reads the cell's body content with a body reader into the cell's own box sequence,
 * and then marks paragraphs that directly follow a nested table so they are hidden when empty.
 */
package net.melnevio.docx.reader.table;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.table.properties.OOXMLTableCellProperties;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.element.PDFTableCell;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link OOXMLTableCellInstruction} instruction.
 */
public class OOXMLTableCellInstruction extends OOXMLAbstractTableReaderInstruction {

    /**
     * The base cell object.
     */
    private final @NotNull XmlObject cell;
    
    /**
     * The cell's properties.
     */
    private final @Nullable XmlObject cellProperties;


    /**
     * Constructor.
     *
     * @param tableReader the {@link OOXMLTableReader} instance
     * @param cell the base cell object
     */
    public OOXMLTableCellInstruction(
        final @NotNull OOXMLTableReader tableReader,
        final @NotNull XmlObject cell
    ) {
        super(tableReader);

        this.cell = cell;
        // Only the first properties child is used and it may be absent, in which case null is
        // passed on to the properties translator.
        this.cellProperties = OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL_PROPERTIES.getFirstChild(cell);
    }


    @Override
    public void read() throws ConverterException {
        // row() on the shared reader creates a row if none is open, so the cell always lands in
        // the row currently being built.
        final PDFTableCell cell = row().addCell();
        // Only parameters the cell does not already have are added, so anything set on the cell
        // beforehand is kept.
        cell.parameters().putAllIfAbsent(
            new OOXMLTableCellProperties(source(), this.cellProperties).translateToPDF()
        );

        // retrieve all paragraphs and runs
        new OOXMLBodyReader(writer(), source(), part(), this.cell, tableReader().resources(), false, cell.parameters().isSet(PDFComplexTableParameter.CELL_HIDE_MARK))
            .determineResult().appendTo(writer(), cell.sequence().getBoxRoot());

        // Walks the top-level sequences of the cell in order, remembering the one before, so a
        // paragraph placed directly after a nested table is flagged to hide when empty. For
        // example, the order paragraph A, table T, paragraph B flags only B.
        PDFSequenceRoot root = cell.sequence().getBoxRoot();
        PDFSequence previous = null;
        for (PDFSequence sequence : root) {
            if (sequence instanceof PDFParagraph && previous instanceof PDFTable) {
                ((PDFParagraph) sequence).setHideEmpty(true);
            }
            previous = sequence;
        }

    }

}
