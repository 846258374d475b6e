/*
 * Reads one table row element into the reader's current row. It adds the row properties, turns any
 * table property exceptions into a single override parameter on the row, and then reads the cells.
 * Along the way it descends into content controls that wrap either cells or a block of content.
 */
package net.melnevio.docx.reader.table;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.graphics.position.OOXMLJustification;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.shape.OOXMLMargin;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTag;
import net.melnevio.docx.contents.structured.OOXMLStructuredDocumentTagType;
import net.melnevio.docx.contents.table.position.OOXMLTableAnchor;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.table.properties.OOXMLTableRowProperties;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLNamedElement;
import net.melnevio.pdf.contents.graphics.position.PDFPreferredWidth;
import net.melnevio.pdf.contents.table.attributes.PDFIndentation;
import net.melnevio.pdf.contents.table.attributes.PDFTablePropertiesOverride;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link OOXMLTableRowInstruction} instruction.
 */
public class OOXMLTableRowInstruction extends OOXMLAbstractTableReaderInstruction {

    /**
     * The table row object.
     */
    private final @NotNull XmlObject row;

    /**
     * The row's properties.
     */
    private final @Nullable XmlObject tableRowProperties;

    /**
     * The table's property exceptions.
     */
    private final @Nullable XmlObject tablePropertiesExceptions;


    /**
     * Constructor.
     *
     * @param tableReader the {@link OOXMLTableReader} instance
     * @param row the table row object
     */
    public OOXMLTableRowInstruction(
        final @NotNull OOXMLTableReader tableReader,
        final @NotNull XmlObject row
    ) {
        super(tableReader);

        this.row = row;
        this.tableRowProperties = OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW_PROPERTIES.getFirstChild(row);
        // The exceptions child is optional; when present it is translated with the same steps the
        // reader uses for the table's own properties.
        this.tablePropertiesExceptions = OOXMLElement.WORD_ML_MAIN_2006_TABLE_PROPERTIES_EXCEPTIONS.getFirstChild(row);
    }


    @Override
    public void read() throws ConverterException {
        // row() opens a new row on the shared reader if none is open, and only parameters not
        // already on that row are added.
        row().parameters().putAllIfAbsent(
            new OOXMLTableRowProperties(source(), this.tableRowProperties).translateToPDF()
        );

        if (this.tablePropertiesExceptions != null) {
            OOXMLTableProperties exceptions = new OOXMLTableProperties(source(), this.tablePropertiesExceptions);
            // Collects the exception values in a separate map, so they travel as one override
            // parameter instead of replacing the row's own parameters. Each value is added only if
            // the map lacks it.
            PDFParameterMap tablePropertiesOverride = new PDFParameterMap();

            final Float width = exceptions.determineWidth();
            tablePropertiesOverride.putIfAbsent(width == null ? null : new PDFPreferredWidth(width));

            final Float indentation = exceptions.determineIndentation();
            tablePropertiesOverride.putIfAbsent(indentation == null ? null : new PDFIndentation(indentation));

            final OOXMLBorder border = exceptions.determineBorder();
            tablePropertiesOverride.putIfAbsent(border == null ? null : border.translateToPDF());

            final OOXMLMargin margin = exceptions.determineMargin();
            tablePropertiesOverride.putIfAbsent(margin == null ? null : margin.translateToPDF());

            final OOXMLJustification justification = exceptions.determineJustification();
            tablePropertiesOverride.putIfAbsent(justification == null ? null : justification.translateToPDF());

            final OOXMLTableAnchor floatingAnchor = exceptions.determineFloatingTableAnchor();
            tablePropertiesOverride.putIfAbsent(floatingAnchor == null ? null : floatingAnchor.translateToPDF());

            row().parameters().put(new PDFTablePropertiesOverride(tablePropertiesOverride));
        }

        // Starts the descent with an empty list that gathers the property nodes of content
        // controls met in this row.
        readElements(this.row, new ArrayList<>());
    }


    /**
     * Reads the cells of the input container into the current row, descending into structured document tags.
     *
     * @param container the container to read the elements from
     * @param properties collects the property nodes of the structured document tags found
     *
     * @throws ConverterException in case of any converter related exception
     */
    private void readElements(
        final @NotNull XmlObject container,
        final @NotNull List<XmlObject> properties
    ) throws ConverterException {
        // Only cell and structured document tag children are visited, in document order, so cells
        // keep their order even when some are wrapped in tags.
        for (final OOXMLNamedElement element : OOXMLElement.getChildren(container, OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL, OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG)) {
            switch (element.getName()) {
                case WORD_ML_MAIN_2006_TABLE_CELL:
                    // Makes sure the current row exists before the cell instruction adds its cell.
                    row();
                    new OOXMLTableCellInstruction(tableReader(), element.getElement())
                        .read();
                    break;

                case WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG:
                    final OOXMLStructuredDocumentTag sdt = new OOXMLStructuredDocumentTag(source(), element.getElement(), part());

                    // The tag's property node, if any, is collected before its contents are read.
                    XmlObject propertyNode = OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_PARAMETERS.getFirstChild(element.getElement());
                    if (propertyNode != null) {
                        properties.add(propertyNode);
                    }

                    OOXMLStructuredDocumentTagType type = sdt.getTagType();
                    // A cell-level tag's contents are read as another row instruction on the same
                    // reader. As the current row is not ended, its cells are appended to this same
                    // row and its row properties are added only where absent.
                    if (OOXMLStructuredDocumentTagType.TABLE_CELL_STRUCTURED_DOCUMENT_TAG.equals(type)) {
                        XmlObject contents = sdt.getContents();
                        if (contents != null) {
                            new OOXMLTableRowInstruction(
                                tableReader(),
                                contents
                            ).read();
                        }
                    } else if (sdt.getContents() != null && OOXMLStructuredDocumentTagType.BLOCK_LEVEL_STRUCTURED_DOCUMENT_TAG.equals(type)) {
                        // A block-level tag is read in place with the same properties list, so its
                        // cells also join the current row; tags of any other type are skipped.
                        readElements(sdt.getContents(), properties);
                    }
                    break;
            }
        }
    }


}
