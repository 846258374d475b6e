package net.melnevio.docx.reader.table;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.reader.OOXMLPartReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.IBody;
import org.jetbrains.annotations.NotNull;

/**
 * Represents an atomic reading instruction of a {@link OOXMLTableReader}.
 */
public interface OOXMLTableReaderInstruction extends OOXMLPartReader {

    /**
     * Returns the reader the instruction is attached to.
     *
     * @return the {@link OOXMLTableReader} instance
     */
    @NotNull OOXMLTableReader tableReader();

    /**
     * Returns the original DOCX document instance.
     * 
     * @return the {@link OOXMLDocument} instance
     */
    @NotNull OOXMLDocument source();

    /**
     * Returns the target PDF document writer.
     * 
     * @return the {@link PDFWriter} instance
     */
    @Override
    @NotNull PDFWriter writer();

    /**
     * Returns the target where the input data will be written to.
     *
     * @return the target PDF sequence instance
     */
    @NotNull PDFSequenceRoot targetSequence();

    /**
     * Returns the target PDF table instance.
     *
     * @return the target PDF table instance
     */
    @NotNull PDFTable table();

    /**
     * Returns the body base, e.g. a {@link OOXMLDocumentBody} or a {@link OOXMLTableCell}.
     * 
     * @return the {@link IBody} instance
     */
    @NotNull IBody part();

    /**
     * Returns the current row in the {@link #table}.
     * 
     * @return the PDF table row
     */
    @NotNull PDFTableRow row();

    /**
     * Ends the current row of the {@link #table}.
     */
    void endRow();

}
