/*
 * Converts one OOXML table element into a PDFTable. read sets the table-level parameters from the
 * table properties, hands the element to OOXMLTableSourceInstruction with this reader as the
 * shared context, and then applies the table style overrides to every row and cell. Instructions
 * reach the table and the current row only through this reader. A row is created lazily by row()
 * and closed by endRow(). The overrides run last because they need the final row count and grid
 * column count.
 */
package net.melnevio.docx.reader.table;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.ParameterMap;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.graphics.position.OOXMLJustification;
import net.melnevio.docx.contents.shape.OOXMLBorder;
import net.melnevio.docx.contents.shape.OOXMLMargin;
import net.melnevio.docx.contents.table.position.OOXMLTableAnchor;
import net.melnevio.docx.contents.table.properties.OOXMLTableCellProperties;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.table.properties.OOXMLTableRowProperties;
import net.melnevio.docx.contents.table.style.OOXMLTableStyleOverride;
import net.melnevio.docx.contents.table.style.OOXMLTableStyleOverrideType;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.reader.OOXMLPartReader;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.graphics.position.PDFPreferredWidth;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.attributes.PDFConditionalFormatting;
import net.melnevio.pdf.contents.table.attributes.PDFIndentation;
import net.melnevio.pdf.contents.table.attributes.PDFRowHeader;
import net.melnevio.pdf.contents.table.element.PDFTableCell;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.contents.text.attributes.PDFStyle;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads an OOXML table into a {@link PDFTable}.
 */
public class OOXMLTableReader implements OOXMLPartReader {

    /**
     * The original DOCX document.
     */
    private final @NotNull OOXMLDocument source;
    /**
     * The target PDF document writer.
     */
    private final @NotNull PDFWriter writer;


    /**
     * The target where the input data will be written to.
     */
    private final @NotNull PDFSequenceRoot targetSequence;
    /**
     * The target PDF table.
     */
    private final @NotNull PDFTable table;

    /**
     * The XML object to read.
     */
    private final @NotNull XmlObject baseObject;
    /**
     * The body base, e.g. a {@link OOXMLDocumentBody} or a {@link OOXMLTableCell}.
     */
    private final @NotNull IBody part;


    /**
     * The resource base.
     */
    private final @NotNull OOXMLResourceBase resourceBase;


    /**
     * The {@link OOXMLTableProperties} instance.
     */
    private final @NotNull OOXMLTableProperties tableProperties;


    /**
     * The current row, or {@code null} if no row has been started.
     */
    private @Nullable PDFTableRow row = null;


    /**
     * Constructor.
     *
     * @param source the original DOCX document
     * @param writer the target PDF document writer
     * @param targetSequence the target where the input data will be written to
     * @param baseObject the XML object to read
     * @param table the target PDF table
     * @param part the body base, e.g. a {@link OOXMLDocumentBody} or a {@link OOXMLTableCell}
     * @param resourceBase the resource base
     */
    public OOXMLTableReader(
        final @NotNull OOXMLDocument source,
        final @NotNull PDFWriter writer,
        final @NotNull PDFSequenceRoot targetSequence,
        final @NotNull XmlObject baseObject,
        final @NotNull PDFTable table,
        final @NotNull IBody part,
        final @NotNull OOXMLResourceBase resourceBase
    ) {
        this.source = source;
        this.writer = writer;
        this.targetSequence = targetSequence;
        this.table = table;
        this.baseObject = baseObject;
        this.part = part;
        this.resourceBase = resourceBase;
        // The table properties come from the first table-properties child of the base object and
        // are reused by read and by every override step.
        this.tableProperties = new OOXMLTableProperties(
            source(),
            OOXMLElement.WORD_ML_MAIN_2006_TABLE_PROPERTIES.getFirstChild(baseObject)
        );
    }

    public @NotNull OOXMLTableProperties getTableProperties() {
        return this.tableProperties;
    }

    public @NotNull List<OOXMLTableStyleOverride> getOverrides() {
        // Returns the overrides held by the table properties, the same list that applyOverrides
        // walks.
        return this.tableProperties.getAllStyleOverrides();
    }



    public @NotNull OOXMLDocument source() {
        return this.source;
    }

    public @NotNull OOXMLResourceBase resources() {
        return this.resourceBase;
    }

    @Override
    public @NotNull PDFWriter writer() {
        return this.writer;
    }

    public @NotNull PDFSequenceRoot targetSequence() {
        return this.targetSequence;
    }

    public @NotNull PDFTable table() {
        return this.table;
    }

    public @NotNull IBody part() {
        return this.part;
    }

    public @NotNull PDFTableRow row() {
        // Returns the open row if there is one; otherwise it appends a new row to the table and
        // keeps it as the current row until endRow is called.
        if (this.row != null) {
            return this.row;
        }

        return this.row = table().addRow();
    }

    public void endRow() {
        // After this, the next row() call starts a fresh row instead of adding more cells to the
        // old one.
        this.row = null;
    }

    /**
     * Apply the given style overrides to the given row.
     */
    private void applyOverridesToRow(
        final int rowCount,
        final int columnCount,
        final @NotNull PDFTableRow row,
        final @NotNull List<OOXMLTableStyleOverride> overrides
    ) {
        // These are the row's own parameters, gathered while the row was read. They are merged
        // back over the override values at the end.
        final PDFParameterMap directRowParameters = row.parameters();

        // The first row of the table is always marked as a row header directly, whatever the
        // overrides say.
        if (row.isFirstRow()) {
            directRowParameters.put(new PDFRowHeader());
        }
        final PDFParameterMap overriddenRowParameters = new PDFParameterMap();

        // For each override with both a type and row properties, the match is decided by the row's
        // own conditional-format parameter when present. Otherwise it is decided by position, from
        // the table properties, the row and column counts and this row's number, with no cell
        // number.
        for (final OOXMLTableStyleOverride override : overrides) {
            final OOXMLTableRowProperties trProperties = override.getTableRowProperties();
            final OOXMLTableStyleOverrideType type = override.getType();

            final PDFConditionalFormatting conditionalFormatting = directRowParameters.get(PDFComplexTableParameter.CONDITIONAL_FORMAT, PDFConditionalFormatting.class);
            if (
                type != null && trProperties != null
                    && (
                        conditionalFormatting != null ?
                            type.applies(conditionalFormatting) :
                            type.applies(this.tableProperties, rowCount, columnCount, row.rowNumber(), null)
                    )
            ) {
                // Each matching override is put into the collecting map in list order.
                overriddenRowParameters.putAll(trProperties.translateToPDF());
            }
        }

        // The direct row parameters are put after the override values, so values set on the row
        // itself take precedence over those coming from style overrides.
        overriddenRowParameters.putAll(directRowParameters);
        row.parameters().putAll(overriddenRowParameters);
    }

    /**
     * Apply the given style overrides to the given cell and its paragraphs.
     *
     * @throws ConverterException in case of any converter related exception
     */
    private void applyOverridesToCell(
        final int rowCount,
        final int columnCount,
        final @NotNull PDFTableRow row,
        final @NotNull PDFTableCell cell,
        final @NotNull List<@NotNull OOXMLTableStyleOverride> overrides
    ) throws ConverterException {
        final PDFParameterMap directCellParameters = cell.parameters();
        final PDFParameterMap directRowParameters = row.parameters();
        final PDFParameterMap overriddenCellParameters = new PDFParameterMap();
        // The paragraphs of the cell are gathered once and receive both the conditional overrides
        // and the default styles below.
        final List<PDFParagraph> paragraphs = cell.sequence().extractParagraphs();


        PDFConditionalFormatting rowConditionalFormatting = directRowParameters.get(PDFComplexTableParameter.CONDITIONAL_FORMAT, PDFConditionalFormatting.class);
        PDFConditionalFormatting cellConditionalFormatting = directCellParameters.get(PDFComplexTableParameter.CONDITIONAL_FORMAT, PDFConditionalFormatting.class);
        // Only the first paragraph that carries a conditional-format parameter is used; later
        // paragraphs in the cell are not consulted.
        PDFConditionalFormatting paragraphConditionalFormatting = null;
        for (final PDFParagraph paragraph : paragraphs) {
            paragraphConditionalFormatting = paragraph.parameters().get(PDFComplexTableParameter.CONDITIONAL_FORMAT, PDFConditionalFormatting.class);
            if (paragraphConditionalFormatting != null) {
                break;
            }
        }


        for (final OOXMLTableStyleOverride override : overrides) {
            final OOXMLTableCellProperties tcProperties = override.getTableCellProperties();
            final OOXMLTableStyleOverrideType type = override.getType();

            if (type == null) {
                continue;
            }

            // Before each check the formatting used is combined from row, cell and paragraph
            // values. The row value leads when present; otherwise the cell value combined with the
            // paragraph value is used, or the paragraph value alone.
            cellConditionalFormatting = rowConditionalFormatting != null ?
                rowConditionalFormatting.or(cellConditionalFormatting).or(paragraphConditionalFormatting) :
                (cellConditionalFormatting != null ? cellConditionalFormatting.or(paragraphConditionalFormatting) : paragraphConditionalFormatting);

            // When any conditional formatting exists, it is stored on the cell and alone decides
            // whether the override applies. Only when there is none is the cell's position in the
            // table used instead.
            if (cellConditionalFormatting != null) {
                directCellParameters.put(cellConditionalFormatting);
                if (!type.applies(cellConditionalFormatting)) {
                    continue;
                }
            } else if (!type.applies(this.tableProperties, rowCount, columnCount, row.rowNumber(), cell.cellNumber())) {
                continue;
            }

            if (tcProperties != null) {
                ParameterMap<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> tcParameters = tcProperties.translateToPDF();
                overriddenCellParameters.putAll(tcParameters);
            }

            // An override that applies to the cell may also carry paragraph and run properties.
            // These are written into every paragraph of the cell and each run in it.
            final OOXMLParagraphProperties paragraphProperties = override.getParagraphProperties();
            final OOXMLRunProperties runProperties = override.getRunProperties();
            if (paragraphProperties == null && runProperties == null) {
                continue;
            }

            for (final PDFParagraph paragraph : paragraphs) {
                if (paragraphProperties != null) {
                    paragraphProperties.writeToPDF(source(), writer, paragraph);
                }

                if (runProperties != null) {
                    List<PDFRun<?>> segments = paragraph.segments();
                    for (final PDFRun<?> run : segments) {
                        runProperties.writeToPDF(source(), writer, paragraphProperties, run, false);
                    }
                }
            }
        }

        final OOXMLParagraphProperties unconditionalParagraphProperties = getTableProperties().getUnconditionalParagraphProperties();
        final OOXMLRunProperties unconditionalRunProperties = getTableProperties().getUnconditionalRunProperties();

        // After all overrides, every paragraph and run gets defaults in a fixed order. The
        // built-in default styles are used only when no style name is set. The table's
        // unconditional properties and the document's default style follow, each only if present.
        for (final PDFParagraph paragraph : paragraphs) {
            PDFStyle style = paragraph.parameters().get(PDFComplexParagraphParameter.STYLE, PDFStyle.class);
            if (style == null || style.getStyle().isEmpty()) {
                for (final OOXMLParagraphProperties msDefault : source().getMSDefaultParagraphStyle()) {
                    msDefault.writeToPDF(source(), writer, paragraph);
                }
            }
            if (unconditionalParagraphProperties != null) {
                unconditionalParagraphProperties.writeToPDF(source(), writer, paragraph);
            }
            OOXMLParagraphProperties paragraphDocDefault = source().getStyles().getParagraphDefaultStyle();
            if (paragraphDocDefault != null) {
                paragraphDocDefault.writeToPDF(source(), writer, paragraph);
            }

            List<PDFRun<?>> segments = paragraph.segments();
            for (final PDFRun<?> run : segments) {
                style = run.parameters().get(PDFComplexParagraphParameter.STYLE, PDFStyle.class);
                if (style == null || style.getStyle().isEmpty()) {
                    for (final OOXMLRunProperties msDefault : source().getMSDefaultRunStyle()) {
                        msDefault.writeToPDF(source(), writer, null, run, false);
                    }
                }
                if (unconditionalRunProperties != null) {
                    unconditionalRunProperties.writeToPDF(source(), writer, null, run, false);
                }
                OOXMLRunProperties runDocDefault = source().getStyles().getRunDefaultStyle();
                if (runDocDefault != null) {
                    runDocDefault.writeToPDF(source(), writer, null, run, false);
                }
            }
        }

        // As for rows, the cell's direct parameters are put after the override values, so they
        // take precedence over style overrides.
        overriddenCellParameters.putAll(directCellParameters);
        cell.parameters().putAll(overriddenCellParameters);
    }

    /**
     * Apply the table's style overrides to all rows and cells.
     *
     * @throws ConverterException in case of any converter related exception
     */
    private void applyOverrides() throws ConverterException {

        // Both counts are taken once before any row is visited, so position-based overrides see
        // the final table size.
        final int rowCount = table().getRowCount();
        final int columnCount = table().getGrid().getColumnCount();

        final List<OOXMLTableStyleOverride> overrides = this.tableProperties.getAllStyleOverrides();

        // Each row is handled before its cells, so any row parameters added here are already
        // present when the cell step reads the row's conditional formatting.
        for (final PDFTableRow row : table().getRows()) {

            applyOverridesToRow(rowCount, columnCount, row, overrides);

            for (final PDFTableCell cell : row) {

                applyOverridesToCell(rowCount, columnCount, row, cell, overrides);
            }
        }
    }


    @Override
    public void read() throws ConverterException {

        // Properties this converter cannot handle are reported to the writer before anything is
        // translated.
        this.tableProperties.reportUnsupported(writer());


        final Float width = this.tableProperties.determineWidth();
        // Each table-level property is added only if the table has no such parameter yet, so
        // parameters already on the table are kept.
        this.table.parameters().putIfAbsent(width == null ? null : new PDFPreferredWidth(width));

        final Float indentation = this.tableProperties.determineIndentation();
        this.table.parameters().putIfAbsent(indentation == null ? null : new PDFIndentation(indentation));

        final OOXMLBorder border = this.tableProperties.determineBorder();
        this.table.parameters().putIfAbsent(border == null ? null : border.translateToPDF());

        final OOXMLMargin margin = this.tableProperties.determineMargin();
        this.table.parameters().putIfAbsent(margin == null ? null : margin.translateToPDF());

        final OOXMLJustification justification = this.tableProperties.determineJustification();
        this.table.parameters().putIfAbsent(justification == null ? null : justification.translateToPDF());

        final OOXMLTableAnchor floatingAnchor = this.tableProperties.determineFloatingTableAnchor();
        this.table.parameters().putIfAbsent(floatingAnchor == null ? null : floatingAnchor.translateToPDF());

        // The rows and cells are read through a source instruction that shares this reader, and
        // with it the current row, with every nested instruction.
        new OOXMLTableSourceInstruction(this, this.baseObject).read();

        // Overrides run only after reading, when all rows and cells exist and their direct
        // parameters are set.
        applyOverrides();
    }

}
