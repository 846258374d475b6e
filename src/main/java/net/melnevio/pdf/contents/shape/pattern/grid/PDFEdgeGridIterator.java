/*
 * Walks a grid's nodes row by row, left to right, over rows 0 to rowCount and columns 0 to
 * columnCount inclusive; a 1-by-1 grid yields (0,0), (0,1), (1,0), (1,1).
 */
package net.melnevio.pdf.contents.shape.pattern.grid;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEdgeGridIterator implements Iterator<PDFEdgeGridNode> {
    @NotNull
    private final PDFEdgeGrid grid;

    /**
     * -1 marks that next has not yet been called.
     */
    private int rowIndex = -1;
    private int columnIndex = -1;

    public PDFEdgeGridIterator(@NotNull PDFEdgeGrid grid) {
        this.grid = grid;
    }

    @NotNull
    public PDFEdgeGrid getGrid() {
        return grid;
    }

    @Override
    public boolean hasNext() {
        // Turns false only after the last node (rowCount, columnCount) has been returned.
        return ((this.rowIndex + 1) <= this.grid.getRowCount()) || ((this.columnIndex + 1) <= this.grid.getColumnCount());
    }

    @Nullable
    @Override
    public PDFEdgeGridNode next() {
        // The first call starts at the top-left node; later calls move right, then wrap to column
        // 0 of the next row.
        if (this.rowIndex < 0) { this.rowIndex = 0; this.columnIndex = 0; }
        else if (this.columnIndex < this.grid.getColumnCount()) { this.columnIndex += 1; }
        else if (this.rowIndex < this.grid.getRowCount()) { this.rowIndex += 1; this.columnIndex = 0; }

        return this.grid.getGridNode(this.rowIndex, this.columnIndex);
    }
}
