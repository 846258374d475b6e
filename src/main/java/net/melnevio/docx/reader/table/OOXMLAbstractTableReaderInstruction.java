/*
 * Base class that gives each table reading instruction the context of one OOXMLTableReader. It
 * only stores the reader and forwards every accessor and endRow to it. Because no state is kept
 * here, all instructions made with the same reader share one source, writer, target table, body
 * part and current row.
 */
package net.melnevio.docx.reader.table;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.IBody;
import org.jetbrains.annotations.NotNull;

/**
 * An abstract implementation of {@link OOXMLTableReaderInstruction}.
 */
public abstract class OOXMLAbstractTableReaderInstruction implements OOXMLTableReaderInstruction {

    /**
     * The {@link OOXMLTableReader} instance.
     */
    private final @NotNull OOXMLTableReader tableReader;


    /**
     * Constructor.
     *
     * @param tableReader the {@link OOXMLTableReader} instance
     */
    public OOXMLAbstractTableReaderInstruction(
        final @NotNull OOXMLTableReader tableReader
    ) {
        this.tableReader = tableReader;
    }


    @Override
    public @NotNull OOXMLTableReader tableReader() {
        // The same reader instance passed to the constructor, so nested instructions can be
        // created against it and share its row state.
        return this.tableReader;
    }


    @Override
    public @NotNull OOXMLDocument source() {
        return tableReader().source();
    }


    @Override
    public @NotNull PDFWriter writer() {
        return tableReader().writer();
    }


    @Override
    public @NotNull PDFSequenceRoot targetSequence() {
        return tableReader().targetSequence();
    }


    @Override
    public @NotNull PDFTable table() {
        return tableReader().table();
    }


    @Override
    public @NotNull IBody part() {
        return tableReader().part();
    }


    @Override
    public @NotNull PDFTableRow row() {
        // Each call is forwarded, so the row returned is whatever the reader currently holds and
        // may be created by this call.
        return tableReader().row();
    }


    @Override
    public void endRow() {
        tableReader().endRow();
    }

}
