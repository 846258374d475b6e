/*
 * Lays out a table's rows in the story stream's current write area, one row at a time, and moves
 * whatever does not fit into a new overflow table that continues in the next column or sequence.
 * format() is the entry point: it places the table's anchor, assigns grid columns to each row's
 * cells, and then sends each row through processRow. processRow prerenders the row and passes it
 * to processContents, which decides whether the row stays where it is. Rows that fit go into
 * renderedRows and advance both the stream's write offset and the table box's write offset. Once
 * overflow is set, every later row goes straight into it, headed by copies of the rows flagged to
 * repeat on consecutive pages.
 */
package net.melnevio.pdf.contents.table;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;
import net.melnevio.pdf.contents.table.attributes.PDFColumnsBefore;
import net.melnevio.pdf.contents.table.attributes.PDFGridSpan;
import net.melnevio.pdf.contents.table.attributes.PDFIndentation;
import net.melnevio.pdf.contents.table.element.PDFTableCell;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.contents.table.grid.PDFTableGrid;
import net.melnevio.pdf.contents.table.position.PDFTableAnchor;
import net.melnevio.pdf.contents.table.position.PDFTableVerticalMerge;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextOverflowContent;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFormattedTable {

    /**
     * Rows that stayed in the current write area, in render order; only renderRow adds to this
     * list.
     */
    @NotNull
    private final List<PDFTableRow> renderedRows;
    /**
     * Rows flagged to repeat, collected by processRow as it reaches them. Each time an overflow
     * table is filled, copies of these rows are added to it first.
     */
    @NotNull
    private final List<PDFTableRow> repeatedRows;
    @NotNull
    private final PDFStoryStream stream;
    @NotNull
    private final PDFTable table;
    /**
     * Continuation table, created on first use by overflow(). Once it is non-null, processRow
     * appends the remaining non-repeat rows to it instead of rendering them.
     */
    @Nullable
    private PDFTable overflow;

    public PDFFormattedTable(@NotNull PDFStoryStream stream, @NotNull PDFTable table) {
        this.renderedRows = new ArrayList<PDFTableRow>();
        this.repeatedRows = new ArrayList<PDFTableRow>();
        this.stream = stream;
        this.table = table;
    }

    @Nullable
    public PDFTable getOverflow() {
        return overflow;
    }

    public boolean isOverflowing() {
        return overflow != null;
    }

    @NotNull
    public List<PDFTableRow> getRenderedRows() {
        return renderedRows;
    }

    @Nullable
    public PDFTableRow getLastRenderedRow() {
        return renderedRows.isEmpty() ? null : renderedRows.getLast();
    }

    @Nullable
    public PDFWriteArea getWriteArea() throws ConverterException {
        return stream.getWriteArea();
    }

    /**
     * Assigns grid columns to every row. Columns before the first cell become skipped columns, and
     * each cell then takes GRID_SPAN consecutive columns, starting right after the previous cell's
     * last column. evaluateConsumption is called on a row's cells only after every cell in that
     * row has its columns.
     */
    private void preprocessGrid() {
        PDFTableGrid grid = table.getGrid();
        for (PDFTableRow row : table.getRows()) {
            PDFColumnsBefore columnsBefore = row.parameters().get(PDFComplexTableParameter.COLUMNS_BEFORE, PDFColumnsBefore.class);
            int skipColumns = columnsBefore == null ? 0 : columnsBefore.getColumnsBefore();
            // With three columns before, columns 0 to 2 become skipped columns and the first cell
            // starts at column 3. Columns of an earlier pass, with another table's grid, are cleared
            // first, like each cell's columns below.
            row.getSkippedColumns().clear();
            row.addSkippedColumns(grid.getColumns(0, skipColumns - 1));
            int columnIndex = skipColumns;
            for (PDFTableCell cell : row) {
                cell.getColumnSpan().clear();
                PDFGridSpan gridSpan = cell.parameters().get(PDFComplexTableParameter.GRID_SPAN, PDFGridSpan.class);
                // This holds the span minus one. With no GRID_SPAN the cell covers only
                // columnIndex. A span of 2 starting at column 3 gives terminal column 4, so the
                // next cell starts at column 5.
                int gridSpanNumber = (gridSpan == null ? 1 : gridSpan.getGridSpan()) - 1;
                final int terminalColumnIndex = gridSpanNumber + columnIndex;
                // grow the grid with empty columns if the cell spans beyond it
                for (int i = terminalColumnIndex + 1 - grid.getColumns(0, terminalColumnIndex).size(); i > 0; --i) {
                    grid.addColumnWidth(0f);
                }
                cell.addColumns(grid.getColumns(columnIndex, terminalColumnIndex));
                columnIndex = terminalColumnIndex + 1;
            }
            for (PDFTableCell cell : row) {
                cell.evaluateConsumption();
            }
        }
    }

    /**
     * Runs when a row breaks away from the current area. Each cell in the previous row that is
     * consumed or is a vertical consumer, and is not the last consumed cell, has its consumer's
     * maximum height reduced by remainingHeight; the consumer's overflow capture is then cleared
     * and it is prerendered again. For example, a maximum of 300 with 120 remaining becomes 180.
     * Nothing happens for the first row, or when remainingHeight is null because the area expands.
     */
    private void processBreak(@NotNull PDFTableRow row, @Nullable Float remainingHeight) throws ConverterException {
        final PDFTableRow previousRow = row.getPreviousRow();
        if (previousRow == null || remainingHeight == null) return;
        for (PDFTableCell cell : previousRow) {
            if (!(cell.isConsumed() || cell.isVerticalConsumer()) || cell.isLastConsumedCell()) continue;
            PDFTableCell consumer = cell.getConsumer();
            final Float oldMaximumHeight = consumer == null ? null : consumer.sequence().getMaximumHeight();
            if (consumer != null && oldMaximumHeight != null) {
                consumer.sequence().setMaximumHeight(oldMaximumHeight - remainingHeight);
                consumer.sequence().getOverflowCapture().clear();
                consumer.prerender(stream);
            }
        }
    }

    /**
     * Returns the existing continuation if there is one, so repeated calls share a single table.
     * For NEXT_SEQUENCE a new page is opened first. If no page is opened outside a simulation, the
     * result is null and callers keep rendering in place. The new table takes the parent, the flow
     * target, a copy of the parameters and the grid.
     */
    @Nullable
    private PDFTable overflow(@NotNull PDFPageFlowTarget determinedTarget) throws ConverterException {
        if (this.overflow != null) {
            return overflow;
        }
        if (determinedTarget == PDFPageFlowTarget.NEXT_SEQUENCE) {
            final PDFPageStream page = stream.newPage();
            if (page == null && !stream.isSimulation()) {
                return null;
            }
        }
        this.overflow = new PDFTable(table.parent());
        this.overflow.setFlowTarget(determinedTarget);
        this.overflow.parameters().putAll(this.table.parameters().copy());
        this.overflow.getGrid().load(this.table.getGrid());
        return this.overflow;
    }

    /**
     * Records the row and widens the table box's write area when the row is wider. It then
     * advances both the stream area and the table box by rowHeight, so the next row starts below
     * this one.
     */
    private void renderRow(@NotNull PDFTableRow row, @NotNull PDFWriteArea writeArea, float rowHeight) throws ConverterException {
        renderedRows.add(row);
        float rowWidth = row.determineWidth();
        if (table.sequence().getBoxStream().getWriteArea().getWidth() < rowWidth) {
            table.sequence().getBoxStream().getWriteArea().adaptWidth(rowWidth);
        }
        writeArea.adaptWriteOffset(rowHeight);
        table.sequence().getBoxStream().getWriteArea().adaptWriteOffset(rowHeight);
    }

    private void processContents(boolean repeatingRow, @NotNull PDFTableRow row, float rowHeight, @Nullable Float remainingHeight, @NotNull final PDFWriteArea writeArea)
            throws ConverterException {
        final PDFWriteColumn currentColumn = writeArea.getCurrentColumn();
        row.isOverflowing();
        // A row that may not split but overflows goes whole to the next column or sequence, unless
        // nothing but repeated rows stands above it, where moving would not give it more room.
        float repeatedHeight = 0;
        // The row itself is excluded because processRow has already added a repeat row to
        // repeatedRows before this runs.
        for (final PDFTableRow repeatRow : repeatedRows) {
            if (repeatRow != row) repeatedHeight += repeatRow.getHeight();
        }
        final boolean keepWhole = row.isCantSplit() && row.isOverflowing()
                && writeArea.getRelativeWriteOffset().getY() - writeArea.getInsets().getTop() > repeatedHeight + 0.5f;
        // For a zero-height overflowing row, or one kept whole, determineFlowTarget is skipped.
        // The target is then the next column if the current column has one, and otherwise the next
        // sequence.
        final PDFPageFlowTarget determinedTarget = (rowHeight != 0 || !row.isOverflowing()) && !keepWhole ? writeArea.determineFlowTarget(rowHeight) :
                (currentColumn != null && currentColumn.hasNextColumn() ? PDFPageFlowTarget.NEXT_COLUMN : PDFPageFlowTarget.NEXT_SEQUENCE);
        if (determinedTarget == PDFPageFlowTarget.CURRENT) {
            renderRow(row, writeArea, rowHeight);
            return;
        }
        // Consumer heights are shrunk first, then the previous row's text overflow is handled, and
        // only then is the continuation table fetched. processOverflow may already have created
        // that table.
        processBreak(row, remainingHeight);
        PDFTableRow overflowRow = processOverflow(row.getPreviousRow(), determinedTarget);
        overflow = overflow(determinedTarget);
        // No new page was available, so the row is rendered in the current area even though it
        // does not fit.
        if (overflow == null) {
            renderRow(row, writeArea, rowHeight);
            return;
        }
        // Copies of the repeated rows go first so they head the continuation, followed by any
        // continuation row of the previous row.
        for (final PDFTableRow repeatRow : repeatedRows) {
            final PDFTableRow repeatedRow = new PDFTableRow(repeatRow, this.overflow);
            this.overflow.addRow(repeatedRow);
        }
        if (overflowRow != null && !overflowRow.isRepeatRowOnConsecutivePages()) overflow.addRow(overflowRow);
        // A repeat row is not added here because its copy was already added in the loop above.
        if (!repeatingRow) {
            // Each merged cell whose consumer is not in the overflow table is marked RESTART, and
            // its consumer's merge is cut before it. For a cell at index 3,
            // removeConsumedCellsAfter(2) is called. At index 0, or when the cell is not found,
            // the index is -1 and nothing is removed.
            for (PDFTableCell cell : row) {
                if (!cell.isConsumed()) continue;
                final PDFTableCell consumer = cell.getConsumer();
                if ((cell.getConsumer() != null && overflow.containsCell(consumer))) continue;
                int consumerIndex = consumer == null ? -1 : consumer.getConsumedCells().indexOf(cell) - 1;
                cell.parameters().put(PDFTableVerticalMerge.RESTART);
                if (consumerIndex >= 0) consumer.removeConsumedCellsAfter(consumerIndex);
            }
            overflow.addRow(new PDFTableRow(row, overflow));
        }
    }

    /**
     * Checks the row's cells for text overflow. If any overflowing cell cannot pass its text down,
     * because there is no next row, it is not consumed, or it is the last consumed cell, a
     * continuation row is built for the overflow table. Otherwise the text moves into the next
     * cell of the merge. Only the first case returns a row.
     */
    @Nullable
    private PDFTableRow processOverflow(@Nullable PDFTableRow row, @NotNull PDFPageFlowTarget determinedTarget) throws ConverterException {
        if (row == null) return null;
        PDFTableRow nextRow = row.getNextRow();
        boolean overflow = false;
        boolean requireNewRow = false;
        for (PDFTableCell cell : row) {
            if (cell.isOverflowing()) {
                overflow = true;
                if (nextRow == null || !cell.isConsumed() || cell.isLastConsumedCell()) requireNewRow = true;
            }
        }
        if (overflow) {
            if (requireNewRow) {
                // This assigns the field as well. A null result means no page was available, so no
                // continuation row is made.
                if ((this.overflow = overflow(determinedTarget)) == null) return null;
                return new PDFTableRow(row, this.overflow, true);
            } else {
                // move the overflowing text into the next cell of the vertical merge
                for (PDFTableCell cell : row) {
                    if (cell.isConsumed()) {
                        final PDFTableCell consumer = cell.getConsumer();
                        final PDFOverflowCapture overflowCapture = cell.getOverflowCapture();
                        if (consumer != null && overflowCapture != null) {
                            final int index = consumer.getConsumedCells().indexOf(cell);
                            if (index >= 0 && index + 1 < consumer.getConsumedCells().size()) {
                                // The target is the merged cell right after this one in the
                                // consumer's list of consumed cells.
                                final PDFTableCell overflowTarget = consumer.getConsumedCells().get(index + 1);
                                overflowTarget.rebase();
                                boolean first = true;
                                for (PDFTextOverflowContent overflowContent : overflowCapture) {
                                    // Only the first captured content gets first set to true, and
                                    // empty paragraphs are not appended.
                                    final PDFParagraph overflowParagraph = overflowContent.spawnOverflowParagraph(first);
                                    if (!overflowParagraph.isEmpty()) overflowTarget.sequence().getBoxRoot().append(overflowParagraph);
                                    first = false;
                                }
                                // The target starts a new merge, and the consumer's list is cut
                                // after this cell. At index 1, every cell from index 2 on,
                                // including the target, is removed.
                                overflowTarget.parameters().put(PDFTableVerticalMerge.RESTART);
                                consumer.removeConsumedCellsAfter(index);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void determineAutoTableWidth() { }

    /**
     * Sets the row's remaining height and prerenders it. A repeat row is recorded before any other
     * check.
     */
    private void processRow(@NotNull PDFTableRow row, @Nullable Float remainingHeight) throws ConverterException {
        row.setRemainingHeight(remainingHeight);
        row.prerender(stream);
        final boolean repeat = row.isRepeatRowOnConsecutivePages();
        if (repeat) {
            repeatedRows.add(row);
        }
        // Once overflowing, a non-repeat row is added to the continuation as it is. Repeat rows
        // are dropped here because their copies were already added when the continuation was
        // filled.
        if (overflow != null) {
            if (!repeat) overflow.addRow(row);
            return;
        }
        final PDFWriteArea streamWriteArea = getWriteArea();
        // Without a write area the row is neither rendered nor moved to an overflow table.
        if (streamWriteArea == null) return;
        float rowHeight = row.getHeight();
        processContents(repeat, row, rowHeight, remainingHeight, streamWriteArea);
        // After the last row fits, its cells may still overflow with text. The target is then
        // chosen from columns alone, with no height check.
        if (row.isLastRow() && !isOverflowing()) {
            final PDFWriteColumn currentColumn = streamWriteArea.getCurrentColumn();
            final PDFPageFlowTarget determinedTarget = (currentColumn != null && currentColumn.hasNextColumn()) ? PDFPageFlowTarget.NEXT_COLUMN : PDFPageFlowTarget.NEXT_SEQUENCE;
            final PDFTableRow terminalOverflowRow = processOverflow(row, determinedTarget);
            if (terminalOverflowRow != null) {
                overflow = overflow(determinedTarget);
                if (overflow != null) {
                    for (final PDFTableRow repeatRow : repeatedRows) {
                        final PDFTableRow repeatedRow = new PDFTableRow(repeatRow, this.overflow);
                        this.overflow.addRow(repeatedRow);
                    }
                    if (!terminalOverflowRow.isRepeatRowOnConsecutivePages()) overflow.addRow(terminalOverflowRow);
                }
            }
        }
    }

    @NotNull
    public PDFFormattedTable format() throws ConverterException {
        final PDFWriteArea streamWriteArea = stream.getWriteArea();
        if (streamWriteArea == null) return this;
        final PlanarVector baseOffset = new PlanarVector(streamWriteArea.getWriteOffset());
        // offset is the next snap position, where the table starts. baseOffset is kept so the
        // write offset can be restored for a floating table.
        final PlanarVector offset = new PlanarVector(streamWriteArea.findNextSnapWriteOffset());
        // Null means an expanding area with no height limit. Otherwise it is the bottom of the
        // inset area minus the start position. For example, area Y 50 plus inset height 700, minus
        // offset Y 120, gives 630.
        Float remainingHeight = streamWriteArea.getVerticalExpansion() == PDFVerticalExpansion.EXPAND ? null :
                (streamWriteArea.getAreaOffset().getY() + streamWriteArea.getInsetHeight()) - offset.getY();

        preprocessGrid();

        final PDFIndentation indentation = table.parameters().get(PDFComplexTableParameter.INDENTATION, PDFIndentation.class);
        final PDFTableAnchor floatingAnchor = table.parameters().get(PDFComplexTableParameter.FLOATING_POSITION, PDFTableAnchor.class);
        // An inline table is anchored at the base X plus indentation and at the snapped Y, with
        // square wrapping and the full inset width. The stream's write offset moves to that
        // snapped position.
        if (floatingAnchor == null) {
            final PlanarVector newOffset = new PlanarVector(baseOffset.getX(), offset.getY());
            table.getAnchor().getWrapping().setWrappingType(PDFWrappingType.SQUARE);
            table.getAnchor().setOffsetX(newOffset.getX() + (indentation == null ? 0.0f : indentation.getIndentation()));
            table.getAnchor().setOffsetY(newOffset.getY());
            table.getAnchor().setWidth(streamWriteArea.getInsetWidth());
            streamWriteArea.setWriteOffset(newOffset);
        } else {
            floatingAnchor.applyTo(table.getAnchor());
            if (indentation != null) table.getAnchor().translate(new PlanarVector(indentation.getIndentation(), 0.0f));
        }
        table.sequence().prerender(stream);

        for (PDFTableRow row : table.getRows()) {
            processRow(row, remainingHeight);
            float rowHeight = row.getHeight();
            // The remaining height drops by every row's height, including rows that were sent to
            // the overflow table.
            if (remainingHeight != null) remainingHeight -= rowHeight;
        }
        // The anchor height is the table box's write-area height, which renderRow grows row by
        // row.
        table.getAnchor().setHeight(table.sequence().getBoxStream().getWriteArea().getHeight());
        // A floating table takes its width from the box, moves up by its rendered height when it
        // flows with text, and adapts collision with the stream. The write offset is then restored
        // to baseOffset, so the text flow does not advance past the table.
        if (floatingAnchor != null) {
            table.getAnchor().setWidth(table.sequence().getBoxStream().getWriteArea().getWidth());
            final PlanarPath renderedPosition = table.getRenderedPosition();
            if (table.getAnchor().isFlowWithText()) table.getAnchor().translate(new PlanarVector(0.0f, -renderedPosition.detBoundingBox().getHeight()));
            table.getAnchor().getWrapping().adaptCollision(stream, table.getRenderedPosition().detBoundingBox(), true, true);
            streamWriteArea.setWriteOffset(baseOffset);
        }
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder value = new StringBuilder();
        value.append("FormattedTable{").append("renderedRows={\n");
        boolean first = true;
        for (PDFTableRow row : this.renderedRows) {
            if (!first) value.append("\n");
            first = false;
            value.append(row);
        }
        value.append("\n}");
        if (overflow != null) {
            value.append(";\noverflowRows={\n");
            first = true;
            for (PDFTableRow row : this.overflow.getRows()) {
                if (!first) value.append("\n");
                first = false;
                value.append(row);
            }
            value.append("\n}");
        }
        value.append("}");
        return value.toString();
    }
}
