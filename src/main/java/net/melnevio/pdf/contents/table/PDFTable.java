/*
 * Models a table as a sequence holding an ordered list of rows, a vertically expanding content
 * box, a parameter map, a border edge grid and a column grid. Layout and output run in two steps.
 * First, prerender formats the table against the stream's current target into a PDFFormattedTable
 * and recursively prerenders any overflow table it yields, up to a configured attempt limit. Then
 * writeContent writes the content box, the border grid and the formatted rows to that remembered
 * target, followed by the overflow. reset discards the formatted result, so prerender must run
 * again before rows and borders are written.
 */
package net.melnevio.pdf.contents.table;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.sequences.parameters.Parameterized;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.table.element.PDFTableCell;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.contents.table.grid.PDFTableEdgeGrid;
import net.melnevio.pdf.contents.table.grid.PDFTableGrid;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.sequences.PDFAbstractSequence;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTable extends PDFAbstractSequence implements Parameterized<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> {

    /**
     * Rows are kept in insertion order; rows added through addRow are also linked to their
     * neighbours, so list order and the previous/next links agree.
     */
    @NotNull
    private final List<PDFTableRow> rows = new ArrayList<>();

    /**
     * Created against the table's parent rather than the table itself and set to expand
     * vertically; it supplies the anchor and rendered position and is written before the grid and
     * rows.
     */
    @NotNull
    private final PDFContentBox content;

    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();

    @NotNull
    private final PDFTableEdgeGrid borderGrid;

    /**
     * Not final because adaptGrid swaps in a new grid.
     */
    @NotNull
    private PDFTableGrid grid;

    /**
     * Result of the latest prerender that found a target; null before that and after reset, in
     * which case writeContent draws no borders or rows.
     */
    @Nullable
    private PDFFormattedTable formattedTable;

    private boolean overflowTable = false;

    public PDFTable(@NotNull PDFSequence parent) throws ConverterException {
        super(parent);
        this.borderGrid = new PDFTableEdgeGrid(this);
        this.grid = new PDFTableGrid(this);
        this.content = new PDFContentBox(parent());
        content.setExpansion(PDFVerticalExpansion.EXPAND);
    }

    /**
     * Deep copy into a new parent: the content box is copied with the original's document part and
     * the parameters are copied. The grid is loaded from the original's, each row is copied and
     * relinked through addRow, the wrapping matrix is rebuilt as a new object from its affine
     * transform, and every child sequence is copied. The formatted result and the overflow flag
     * are not carried over.
     */
    public PDFTable(@NotNull PDFTable original, @NotNull PDFSequence parent) throws ConverterException {
        super(parent);
        this.borderGrid = new PDFTableEdgeGrid(this);
        this.grid = new PDFTableGrid(this);
        this.content = original.content.copySequence(parent, original.getDocumentPart());
        content.setExpansion(PDFVerticalExpansion.EXPAND);
        parameters().putAll(original.parameters().copy());

        grid.load(original.getGrid());

        for (PDFTableRow row : original.rows) {
            addRow(new PDFTableRow(row, this));
        }

        PDFTransformationMatrix matrix = original.getWrappingTransformation();
        if (matrix != null) {
            this.setRawWrappingMatrix(new PDFTransformationMatrix(matrix.toAffineTransform()));
        }

        for (PDFSequence child : original) {
            this.append(child.copySequence(this, original.getDocumentPart()));
        }
    }

    /**
     * Clears the formatted result first so the old layout is not written, then resets the content
     * box and each row before the base sequence.
     */
    @Override
    public void reset(boolean renderOriginalSequence) {
        formattedTable = null;
        content.reset(renderOriginalSequence);

        for (PDFTableRow row : rows) {
            row.reset(renderOriginalSequence);
        }

        super.reset(renderOriginalSequence);
    }

    @Override
    public void setContainingParagraph(@Nullable PDFParagraph paragraph) {
        super.setContainingParagraph(paragraph);
        // The content box is a separate sequence, so the paragraph must be passed on to it as
        // well.
        content.setContainingParagraph(paragraph);
    }

    @NotNull
    public PDFContentBox sequence() {
        return content;
    }

    @NotNull
    public PDFAnchor getAnchor() {
        return sequence().getAnchor();
    }

    @NotNull
    public PlanarPath getRenderedPosition() throws ConverterException {
        return sequence().getRenderedPosition();
    }

    /**
     * Replaces the grid with a fresh one built from this table and returns it; a grid obtained
     * earlier from getGrid is no longer the table's.
     */
    @NotNull
    public PDFTableGrid adaptGrid() {
        return grid = new PDFTableGrid(this);
    }

    @NotNull
    public PDFTableGrid getGrid() {
        return grid;
    }

    @NotNull
    public PDFTableEdgeGrid getBorderGrid() {
        return borderGrid;
    }

    @NotNull
    public PDFTableRow addRow() {
        return addRow(new PDFTableRow(this));
    }

    /**
     * Appends the row, makes this table its parent and links it after the current last row.
     * Example: with rows A and B, adding C sets B's next row to C and C's previous row to B; a
     * first row gets a null previous link.
     */
    @NotNull
    public PDFTableRow addRow(@NotNull PDFTableRow row) {
        PDFTableRow previousRow = rows.isEmpty() ? null : rows.getLast();
        rows.add(row);
        row.setParent(this);

        if (previousRow != null) {
            previousRow.setNextRow(row);
            row.setPreviousRow(previousRow);
        } else {
            row.setPreviousRow(null);
        }

        return row;
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns null instead of throwing for out-of-range indexes, e.g. -1 or getRowCount().
     */
    @Nullable
    public PDFTableRow getRow(int index) {
        if (index >= 0 && index < getRowCount()) {
            return rows.get(index);
        }

        return null;
    }

    @NotNull
    public List<PDFTableRow> getRows() {
        // Returns the live list; rows added through it skip the parent and neighbour linking done
        // by addRow.
        return rows;
    }

    @Override
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    @Nullable
    public PDFFormattedTable getFormattedTable() {
        return formattedTable;
    }

    /**
     * Ignored for page-relative anchors, so a table placed relative to the page keeps its wrapping
     * matrix.
     */
    @Override
    public void setRawWrappingMatrixForFlowingElements(@Nullable PDFTransformationMatrix matrix) {
        if (! getAnchor().isPageRelative()) {
            setRawWrappingMatrix(matrix);
        }
    }

    @NotNull
    public PDFTable setOverflowTable(boolean overflowTable) {
        this.overflowTable = overflowTable;
        return this;
    }

    public boolean isOverflowTable() {
        return overflowTable;
    }

    /**
     * Uses List.contains, so rows match by equals, while containsCell below matches cells by
     * identity.
     */
    public boolean containsRow(@Nullable PDFTableRow row) {
        return row != null && rows.contains(row);
    }

    public boolean containsCell(@Nullable PDFTableCell cell) {
        if (cell == null) {
            return false;
        }

        for (PDFTableRow row : rows) {
            for (PDFTableCell searchCell : row) {
                if (cell == searchCell) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * False only for an empty table or one whose single row is a header row: 0 rows gives false, 1
     * header row false, 1 other row true, 2 or more rows true. writeContent adds the TABLE tag
     * only when this holds.
     */
    public boolean isTaggable() {
        PDFTableRow firstRow = getRowCount() >= 1 ? getRow(0) : null;
        return getRowCount() > 1 || (firstRow != null && ! firstRow.isHeaderRow());
    }

    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence, boolean rerenderPageOverflow) throws ConverterException {
        // Passing null attempts marks the first call, which skips the attempt limit check.
        prerender(stream, renderOriginalSequence, rerenderPageOverflow, null);
    }

    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence, boolean rerenderPageOverflow, @Nullable Integer overflowAttempts) throws ConverterException {
        // Each recursive overflow call passes the previous count plus one. With a limit of 3, the
        // first call is unchecked, overflow calls 1 to 3 pass and the call with 4 throws, which
        // stops endless overflow when content never fits.
        int overflowAttempt = 0;
        if (overflowAttempts != null) {
            overflowAttempt = overflowAttempts;
            int maxAttempts = stream.writer().getConverterArgument(ConverterArgumentKey.LINE_MAX_OVERFLOW_ATTEMPTS, Integer.class);
            if (overflowAttempt > maxAttempts) {
                throw new WriteException("Table content has reached the maximum number of rendering attempts (" + maxAttempts + "). The selected page dimensions may be not enough for the document´s contents.");
            }
        }

        PDFStoryStream target = stream.getCurrentTarget();
        if (target == null) {
            // No target means no layout; formattedTable keeps its previous value.
            return;
        }

        // Remembered so writeContent draws to the same target this layout was computed for.
        setTargetStream(target);

        formattedTable = new PDFFormattedTable(getTargetStream(), this).format();
        PDFTable overflow = formattedTable.getOverflow();
        // With rerenderPageOverflow false, an overflow bound for NEXT_SEQUENCE is left unrendered
        // here; any other overflow is always prerendered.
        if (overflow != null
            && (rerenderPageOverflow || overflow.getFlowTarget() != PDFPageFlowTarget.NEXT_SEQUENCE)
        ) {
            // For NEXT_COLUMN the write area moves on one column before the recursive call, so the
            // overflow's layout happens after that move.
            if (overflow.getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN) {
                if (target.getWriteArea() != null) {
                    target.getWriteArea().iterateColumn(false);
                }
            }
            // Passes the original stream, not the target, so the overflow looks up its own current
            // target.
            overflow.prerender(stream, renderOriginalSequence, rerenderPageOverflow, overflowAttempt + 1);
        }
    }

    @Override
    public void prerender(@NotNull PDFStoryStream stream, boolean renderOriginalSequence) throws ConverterException {
        // The two-argument form always prerenders overflow, including overflow bound for
        // NEXT_SEQUENCE.
        prerender(stream, renderOriginalSequence, true);
    }

    /**
     * Writes the border grid and returns the formatted rows to draw; without a formatted table it
     * writes nothing and returns an empty list.
     */
    @NotNull
    private List<PDFTableRow> writeTableGraphics(@NotNull PDFStoryStream stream) throws ConverterException {
        if (formattedTable == null) {
            return new ArrayList<>();
        }

        List<PDFTableRow> renderedRows = formattedTable.getRenderedRows();

        getBorderGrid().write(stream);

        return renderedRows;
    }

    @Override
    public void writeHeader(@NotNull PDFStoryStream stream) throws ConverterException {
        // Starts the column state for this table's registered write column on the current page
        // target, if there is one, before the base header is written.
        PDFWriteColumn column = getRegisteredWriteColumn();

        PDFPageStream pageStream = stream.getCurrentPageTarget();
        if (pageStream != null) {
            stream.getCurrentPageTarget().startColumnState(column);
        }

        super.writeHeader(stream);
    }

    @Override
    public void writeContent(@NotNull PDFStoryStream stream) throws ConverterException {
        // Drawing goes to the target stream saved by prerender, while the writer settings and tag
        // position come from the stream argument.
        PDFStoryStream targetStream = getTargetStream();

        content.write(targetStream);

        PDFTagElement tableGraphics = null;
        PDFTagElement structureParent;
        // In tagged documents the border graphics are wrapped in a SECT element, which goToParent
        // closes again once they are written.
        if (stream.writer().isTagDocument() && (structureParent = stream.getCurrentTagPosition()) != null) {
            tableGraphics = structureParent.addElement();
            tableGraphics.setStructureType(PDFTagStandardNodeType.SECT);
        }
        List<PDFTableRow> rows = writeTableGraphics(targetStream);
        if (tableGraphics != null) {
            tableGraphics.goToParent();
        }

        // Without a formatted table there are no rows or overflow to write.
        if (formattedTable == null) {
           return;
        }

        PDFTagElement tableTag = null;
        PDFTagElement structureParent1;
        // Rows get a TABLE element only when isTaggable holds, so a lone header row is written
        // without one.
        if (stream.writer().isTagDocument() && isTaggable() && (structureParent1 = stream.getCurrentTagPosition()) != null) {
            tableTag = structureParent1.addElement();
            tableTag.setStructureType(PDFTagStandardNodeType.TABLE);
        }
        for (PDFTableRow row : rows) {
            row.write(targetStream);
        }
        if (tableTag != null) {
            tableTag.goToParent();
        }

        // The overflow is written to the target stream chosen during its own prerender.
        PDFTable overflow = formattedTable.getOverflow();
        if (overflow != null) {
            targetStream = overflow.getTargetStream();
            overflow.write(targetStream);
        }
    }

    @Override
    @NotNull
    public PDFTable copySequence(@Nullable PDFSequence parent, @NotNull PDFDocumentPart documentPart) throws ConverterException {
        // The documentPart argument is not used here; the copy constructor takes the original's
        // document part.
        if (parent == null) {
            throw new ConverterException("Table parent must never be null.");
        }

        return new PDFTable(this, parent);
    }

    @Override
    public String toString() {
        // Lists rows one per line; an empty table gives Table{rows={ followed by two line breaks
        // and a closing brace.
        StringBuilder value = new StringBuilder();
        value.append("Table{").append("rows={\n");
        boolean first = true;
        for (PDFTableRow row : rows) {
            if (! first) {
                value.append("\n");
            }
            first = false;
            value.append(row);
        }
        value.append("\n}");
        return value.toString();
    }
}
