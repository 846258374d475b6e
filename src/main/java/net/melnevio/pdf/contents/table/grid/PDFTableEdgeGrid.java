package net.melnevio.pdf.contents.table.grid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.graphics.color.shader.PDFSimpleColorShader;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdge;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGrid;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridDirection;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridNode;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.element.PDFTableCell;
import net.melnevio.pdf.contents.table.element.PDFTableCellBorder;
import net.melnevio.pdf.contents.table.element.PDFTableRow;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFGraphicsInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Paints the cell backgrounds of a table and the edges of its cell borders.
public class PDFTableEdgeGrid extends PDFEdgeGrid implements PDFGraphicsInstruction {
    // The table holding the grid.
    @NotNull
    private final PDFTable table;
    // List of background shadings to be painted on background.
    @NotNull
    private final List<PDFSimpleColorShader> backgrounds = new ArrayList<>();
    // Grid nodes indexed by row, then by column.
    private PDFEdgeGridNode[][] gridNodes;

    public PDFTableEdgeGrid(@NotNull PDFTable table) {
        this.table = table;
    }

    @NotNull
    public PDFTable getTable() {
        return table;
    }

    @Nullable
    public PDFEdgeGridNode getGridNode(int verticalIndex, int horizontalIndex) {
        // Expects update() to have built the grid first. Indexes outside the grid give null rather
        // than an exception, and callers rely on that to skip positions.
        if (verticalIndex < 0 || verticalIndex >= gridNodes.length) {
            return null;
        }

        PDFEdgeGridNode[] horizontalEdge = gridNodes[verticalIndex];
        if (horizontalIndex < 0 || horizontalIndex >= horizontalEdge.length) {
            return null;
        }

        return horizontalEdge[horizontalIndex];
    }

    // Initializes or resets the grid. Returns the head element on top-left position.
    @NotNull
    private PDFEdgeGridNode initGrid() {
        // Without a formatted table the grid is a single empty slot.

        if (this.getTable().getFormattedTable() == null) {
            // This slot stays null, so every getGridNode call returns null and no edges are set or
            // written.
            this.gridNodes = new PDFEdgeGridNode[1][1];
        } else {

            // Column count is taken from the table grid.
            int rowCount = this.getTable().getFormattedTable().getRenderedRows().size();
            int columnCount = this.getTable().getGrid().getColumnCount();

            // Allocate grid nodes first.
            this.gridNodes = new PDFEdgeGridNode[rowCount + 1][columnCount + 1];
            for (int verticalIndex = 0; verticalIndex <= rowCount; verticalIndex++) {
                for (int horizontalIndex = 0; horizontalIndex <= columnCount; horizontalIndex++) {
                    this.gridNodes[verticalIndex][horizontalIndex] = new PDFEdgeGridNode(
                            this, verticalIndex, horizontalIndex
                    );
                }
            }
        }

        // Return node on top-left position.
        return this.gridNodes[0][0];
    }

    // Update grid lines for every rendered table cell.
    private void updateGrid(@NotNull PDFWriteArea writeArea)
            throws ConverterException {

        if (this.table.getFormattedTable() == null) {
            return;
        }

        int rowIndex = 0;

        // Iterate table rows.
        for (PDFTableRow row : this.table.getFormattedTable().getRenderedRows()) {
            // Iterate row cells.
            for (PDFTableCell cell : row) {

                PlanarRectangle cellArea = cell.getCellArea();
                // Cells consumed by a spanning cell are skipped here. They are drawn by the
                // spanning cell, through its consumed-cell list.
                if (cellArea != null && !cell.isConsumed()) {

                    PlanarRectangle cropArea = cell.getCropArea();

                    // Normalize the cell area against the write area.
                    cellArea = writeArea.normalize(cellArea);

                    // Get background shading.
                    PDFSimpleColorShader background = cell.getBackground();
                    if (background != null) {
                        // Add background shading to to background group.
                        this.backgrounds.add(background);
                    }

                    // Restrict the shading to the crop area, if there is one.
                    if (cropArea != null && background != null) {
                        background.setPath(new PlanarPath(cropArea));
                    }

                    // Get cell border.
                    PDFTableCellBorder cellBorder = cell.getBorder();

                    // Track column and row indexes to calculate matrix edge coordinates.
                    int firstColumnIndex = cell.getColumnSpan().getFirst().getColumnIndex();
                    // This is a node index, one past the last spanned column, so it addresses the
                    // node on the cell's right border. A cell at column 2 spanning 2 columns gives
                    // 4.
                    int lastColumnIndex = firstColumnIndex + cell.getColumnSpan().size();
                    // This is also a node index, on the cell's bottom border. A cell in row 1
                    // consuming 2 cells gives 1 + 2 + 1 = 4, with middle nodes in rows 2 and 3.
                    int lastRowIndex = rowIndex + cell.getConsumedCells().size() + 1;

                    Iterator<PDFTableGridColumn> columnIterator = cell.getColumnSpan().iterator();

                    // Height of the row that contains the core cell.
                    float cellTopEdgeWidth = cell.determineHeight();

                    // Horizontal offset of the current column from the cell's left edge.
                    float cellLeftEdgeOffset = 0.0f;

                    // Iterate through columns that the cell spans.
                    int columnSpanIndex = 0;
                    for (int currentColumnIndex = firstColumnIndex;
                         currentColumnIndex <= lastColumnIndex;
                         currentColumnIndex++) {

                        // Get consumed cells.
                        Iterator<PDFTableCell> rowIterator = cell.getConsumedCells().iterator();

                        // Vertical offset of the current row from the cell's top edge.
                        float cellTopEdgeOffset = 0.0f;

                        // The loop runs one step past the spanned columns, so the iterator is
                        // empty on the last step. That step gets width 0, which sets only the
                        // right edge and no horizontal edge.
                        float cellColumnWidth = columnIterator.hasNext() ? columnIterator.next().getWidth() : 0.0f;

                        // Process core cell on N0 position.
                        float cellLeftEdgeHeight = cellTopEdgeWidth;

                        this.updateCellNodes(
                                // First row.
                                this.getGridNode(rowIndex, currentColumnIndex),
                                cellArea, cellBorder,
                                cellColumnWidth,
                                cellLeftEdgeOffset,
                                cellLeftEdgeHeight,
                                cellTopEdgeOffset,
                                // Row containing the core cell.
                                true,
                                false,
                                // Whether it is the first or last spanned column.
                                currentColumnIndex == firstColumnIndex,
                                currentColumnIndex == lastColumnIndex,
                                columnSpanIndex
                        );

                        // Rows 1..n not containing the core cell start below it.
                        cellTopEdgeOffset += cellTopEdgeWidth;

                        // Each middle row takes the next consumed cell's height for its left and
                        // right edge segments. A missing area gives height 0, and no vertical edge
                        // is drawn for that row.
                        for (int currentRowIndex = rowIndex + 1; currentRowIndex < lastRowIndex; currentRowIndex++) {

                            // Get current cell.
                            PlanarRectangle currentArea = rowIterator.hasNext() ? rowIterator.next().getCellArea() : null;

                            // If current cell is not defined use default height with zero value.
                            cellLeftEdgeHeight = currentArea != null ? currentArea.getHeight() : 0.0f;

                            this.updateCellNodes(
                                    // Middle row.
                                    this.getGridNode(currentRowIndex, currentColumnIndex),
                                    cellArea, cellBorder,
                                    cellColumnWidth,
                                    cellLeftEdgeOffset,
                                    cellLeftEdgeHeight,
                                    cellTopEdgeOffset,
                                    false,
                                    false,
                                    // Whether it is the first or last spanned column.
                                    currentColumnIndex == firstColumnIndex,
                                    currentColumnIndex == lastColumnIndex,
                                    columnSpanIndex
                            );

                            cellTopEdgeOffset += cellLeftEdgeHeight;
                        }

                        // Get current cell.
                        PlanarRectangle currentArea = rowIterator.hasNext() ? rowIterator.next().getCellArea() : null;

                        // If current cell is not defined use default height with zero value.
                        cellLeftEdgeHeight = currentArea != null ? currentArea.getHeight() : 0.0f;

                        this.updateCellNodes(
                                // Last row.
                                this.getGridNode(lastRowIndex, currentColumnIndex),
                                cellArea, cellBorder,
                                cellColumnWidth,
                                cellLeftEdgeOffset,
                                cellLeftEdgeHeight,
                                cellTopEdgeOffset,
                                false,
                                true,
                                // Whether it is the first or last spanned column.
                                currentColumnIndex == firstColumnIndex,
                                currentColumnIndex == lastColumnIndex,
                                columnSpanIndex
                        );

                        // Moves the next column's horizontal edge segments right by the width just
                        // covered.
                        cellLeftEdgeOffset += cellColumnWidth;
                        columnSpanIndex++;
                    }
                }
            }

            rowIndex++;
        }
    }

    // Sets the edges of the node that belong to the given position of the cell.
    private void updateCellNodes(
            @Nullable PDFEdgeGridNode node,
            @Nullable PlanarRectangle cellArea,
            @Nullable PDFTableCellBorder cellBorder,
            float cellColumnWidth,
            float cellLeftEdgeOffset,
            float cellLeftEdgeHeight,
            float cellTopEdgeOffset,
            // Whether the node lies on the top-most edge of the cell.
            boolean firstRow,
            // Whether the node lies on the bottom-most edge of the cell.
            boolean lastRow,
            // Whether the node lies on the left-most edge of the cell.
            boolean firstColumn,
            // Whether the node lies on the right-most edge of the cell.
            boolean lastColumn,
            // Current column index in columnSpan list.
            int columnSpanIndex) {

        // If the node is not defined, skip the process.
        if (node == null || cellArea == null || cellBorder == null) {
            // A null node covers spans that reach past the allocated grid.
            return;
        }

        // Measure the horizontal position of the node vector median.
        node.setHorizontalMedian(cellLeftEdgeOffset + cellArea.getLeftEdge().getPosition().getX());

        // Process top edge element.
        if (firstRow && !lastColumn) {
            PDFEdge cellTopEdge = node.getEdge(PDFEdgeGridDirection.RIGHT);
            if (cellTopEdge != null && cellColumnWidth > 0.0f) {

                PlanarLine edge = new PlanarLine(cellArea.getTopEdge())
                        .translate(cellLeftEdgeOffset, 0.0f).adaptLength(cellColumnWidth);

                List<PDFStyledBorderEdge> topEdge = cellBorder.getTopEdge();

                // Check whether the top edge exists.
                if (topEdge != null && columnSpanIndex >= 0 && columnSpanIndex < topEdge.size()) {
                    // Set the cell element.
                    cellTopEdge.setEdge(topEdge.get(columnSpanIndex), edge);
                }
            }
        }

        // Process left edge element.
        if (firstColumn && !lastRow) {
            PDFEdge cellLeftEdge = node.getEdge(PDFEdgeGridDirection.BOTTOM);
            if (cellLeftEdge != null && cellLeftEdgeHeight > 0.0f) {

                // The negative y offset shifts the segment below the rows already covered.
                PlanarLine edge = new PlanarLine(cellArea.getLeftEdge().reverse())
                        .translate(0.0f, -cellTopEdgeOffset).adaptLength(cellLeftEdgeHeight);

                cellLeftEdge.setEdge(cellBorder.getLeftEdge(), edge);
            }
        }

        // Process bottom edge element.
        if (lastRow && !lastColumn) {
            // This uses the same RIGHT port as the top edge of the cell below, so both cells set
            // that edge of the shared node.
            PDFEdge cellBottomEdge = node.getEdge(PDFEdgeGridDirection.RIGHT);
            if (cellBottomEdge != null && cellColumnWidth > 0.0f) {

                PlanarLine edge = new PlanarLine(cellArea.getBottomEdge())
                        .translate(cellLeftEdgeOffset, 0.0f).adaptLength(cellColumnWidth);

                List<PDFStyledBorderEdge> bottomEdge = cellBorder.getBottomEdge();

                // Check whether the bottom edge exists.
                if (bottomEdge != null && columnSpanIndex >= 0 && columnSpanIndex < bottomEdge.size()) {
                    // Set the cell element.
                    cellBottomEdge.setEdge(bottomEdge.get(columnSpanIndex), edge);
                }
            }
        }

        // Process right edge element.
        if (lastColumn && !lastRow) {
            PDFEdge cellRightEdge = node.getEdge(PDFEdgeGridDirection.BOTTOM);
            if (cellRightEdge != null && cellLeftEdgeHeight > 0.0f) {
                // It is built like the left edge but from the right side, so a spanning cell gets
                // one vertical segment per covered row.
                PlanarLine edge = new PlanarLine(cellArea.getRightEdge().reverse())
                        .translate(0.0f, -cellTopEdgeOffset).adaptLength(cellLeftEdgeHeight);

                cellRightEdge.setEdge(cellBorder.getRightEdge(), edge);
            }
        }
    }

    /**
     * Rebuilds the grid from scratch on every call. With no write area it stops after the reset,
     * and the nodes carry no edges.
     */
    public void update()
            throws ConverterException {

        // Initialize or reset the table grid.
        this.initGrid();

        // Allocate PDF write area reference.
        PDFWriteArea writeArea = this.table.getTargetStream().getWriteArea();
        if (writeArea == null) {
            return;
        }

        // Update grid lines for every rendered table cell.
        this.updateGrid(writeArea);

        // Merge the edges.
        for (int verticalIndex = 0; verticalIndex <= this.table.getRowCount(); verticalIndex++) {
            // The bounds are inclusive because there is one more node than rows or columns. Any
            // index the grid lacks returns null and is skipped.
            for (int horizontalIndex = 0; horizontalIndex <= this.table.getGrid().getColumnCount(); horizontalIndex++) {

                PDFEdgeGridNode node = this.getGridNode(verticalIndex, horizontalIndex);
                if (node != null) {
                    node.mergeEdges();
                }
            }
        }
    }

    @Override
    public void write(@NotNull PDFStoryStream stream)
            throws ConverterException {

        // Update the grid.
        this.update();

        // Paint backgrounds.
        for (PDFSimpleColorShader background : this.backgrounds) {
            // Backgrounds are painted before edges so borders end up on top of the shading.
            background.write(this.table.getTargetStream());
        }

        // Store written edges to avoid double writing.
        List<PDFEdge> writtenEdges = new ArrayList<>();

        // Paint the edges.
        for (int verticalIndex = 0; verticalIndex <= this.table.getRowCount(); verticalIndex++) {
            for (int horizontalIndex = 0; horizontalIndex <= this.table.getGrid().getColumnCount(); horizontalIndex++) {

                PDFEdgeGridNode node = this.getGridNode(verticalIndex, horizontalIndex);
                if (node != null) {
                    // For each node iterate its ports and write the edge.
                    for (PDFEdge edge : node.getPorts()) {
                        if (edge != null && !writtenEdges.contains(edge)) {
                            // Add edge to list of written ones.
                            writtenEdges.add(edge);
                            edge.write(this.table.getTargetStream());
                        }
                    }
                }
            }
        }
    }
}
