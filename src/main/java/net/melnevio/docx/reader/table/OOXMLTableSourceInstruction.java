/*
 * Reads the children of a table source element, handing grid elements and rows to their own
 * instructions, which share this table reader. Rows wrapped in a table-row structured document tag
 * are read by running the same instruction recursively on the tag's contents. After each child
 * element, endRow() is called.
 */
package net.melnevio.docx.reader.table;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTag;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTagType;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLNamedElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class OOXMLTableSourceInstruction extends OOXMLAbstractTableReaderInstruction {
    @NotNull
    private final XmlObject tableSource;

    public OOXMLTableSourceInstruction(@NotNull OOXMLTableReader tableReader, @NotNull XmlObject tableSource) {
        super(tableReader);
        this.tableSource = tableSource;
    }

    @Override
    public void read() throws ConverterException {
        for (OOXMLNamedElement element : OOXMLElement.getChildren(tableSource, OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW,
                OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG, OOXMLElement.WORD_ML_MAIN_2006_TABLE_GRID)) {
            switch (element.getName()) {
                case WORD_ML_MAIN_2006_TABLE_GRID -> new OOXMLTableGridInstruction(tableReader(), element.getElement()).read();
                case WORD_ML_MAIN_2006_TABLE_ROW -> new OOXMLTableRowInstruction(tableReader(), element.getElement()).read();
                // Rows wrapped in a structured document tag are read from the tag's contents
                case WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG -> {
                    OOXMLStructuredDocumentTag sdt = new OOXMLStructuredDocumentTag(source(), element.getElement(), part());
                    // Only tags of the table-row type are entered; any other tag is skipped, but
                    // endRow() still runs for it.
                    if (OOXMLStructuredDocumentTagType.TABLE_ROW_STRUCTURED_DOCUMENT_TAG.equals(sdt.getTagType())) {
                        XmlObject contents = sdt.getContents();
                        if (contents != null) {
                            // The recursion shares this instruction's table reader, so wrapped
                            // rows are read into the same table as direct rows.
                            new OOXMLTableSourceInstruction(tableReader(), contents).read();
                        }
                    }
                }
                default -> {}
            }
            // Called once per child of any of the three kinds, including the grid and skipped
            // tags, not only after rows.
            endRow();
        }
    }
}
