/*
 * Holds a lattice of edge grid nodes with one more node on each axis than the row and column
 * counts, so a 1-by-1 grid has four corner nodes. initGrid creates all nodes at once and gives
 * each one this grid and its own row and column index. getGridNode looks nodes up and returns null
 * outside the lattice. mergeNodes asks each node to merge its edges, and the iterator visits the
 * nodes row by row.
 */
package net.melnevio.pdf.contents.shape.pattern.grid;

import java.util.Iterator;

import net.melnevio.base.syntax.geometry.PlanarRectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEdgeGrid implements Iterable<PDFEdgeGridNode> {
    private int rowCount = 1;
    private int columnCount = 1;

    /**
     * Indexed [row][column] and sized rowCount+1 by columnCount+1; each initGrid call replaces it
     * entirely.
     */
    private PDFEdgeGridNode[][] gridNodes;

    public PDFEdgeGrid() {
        this(1, 1);
    }

    /**
     * Builds the default 1-by-1 grid, then sets the horizontal median of both left nodes to the
     * baseline's start X and of both right nodes to its terminus X.
     */
    public PDFEdgeGrid(@NotNull PlanarRectangle contentPosition) {
        this(1, 1);
        PDFEdgeGridNode leftTop = getGridNode(0, 0);
        if (leftTop != null) { leftTop.setHorizontalMedian(contentPosition.getBaseline().getPosition().getX()); }

        PDFEdgeGridNode rightTop = getGridNode(0, 1);
        if (rightTop != null) { rightTop.setHorizontalMedian(contentPosition.getBaseline().getTerminus().getX()); }

        PDFEdgeGridNode leftBottom = getGridNode(1, 0);
        if (leftBottom != null) { leftBottom.setHorizontalMedian(contentPosition.getBaseline().getPosition().getX()); }

        PDFEdgeGridNode rightBottom = getGridNode(1, 1);
        if (rightBottom != null) { rightBottom.setHorizontalMedian(contentPosition.getBaseline().getTerminus().getX()); }
    }

    /**
     * Takes columns first, but initGrid takes rows first, so the arguments are swapped on the
     * call.
     */
    public PDFEdgeGrid(int columnCount, int rowCount) {
        initGrid(rowCount, columnCount);
    }

    @NotNull
    public PDFEdgeGridNode initGrid(int rowCount, int columnCount) {
        // Counts of zero or below become 1, so there are always at least 2-by-2 nodes; for
        // example, initGrid(0, 3) gives 1 row, 3 columns and 2-by-4 nodes.
        this.rowCount = rowCount <= 0 ? 1 : rowCount;
        this.columnCount = columnCount <= 0 ? 1 : columnCount;
        this.gridNodes = new PDFEdgeGridNode[this.rowCount + 1][this.columnCount + 1];

        for (int verticalIndex = 0; verticalIndex <= this.rowCount; verticalIndex++) {
            for (int horizontalIndex = 0; horizontalIndex <= this.columnCount; horizontalIndex++) {
                this.gridNodes[verticalIndex][horizontalIndex] = new PDFEdgeGridNode(this, verticalIndex, horizontalIndex);
            }
        }
        return this.gridNodes[0][0];
    }

    @NotNull
    public PDFEdgeGrid mergeNodes() {
        for (int row = 0; row <= getRowCount(); row++) {
            for (int column = 0; column <= getColumnCount(); column++) {
                PDFEdgeGridNode node = getGridNode(row, column);
                if (node != null) {
                    node.mergeEdges();
                }
            }
        }
        return this;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Nullable
    public PDFEdgeGridNode getGridNode(int verticalIndex, int horizontalIndex) {
        // Bounds come from the array sizes rather than the counts, so indices up to rowCount and
        // columnCount inclusive are valid.
        if ((verticalIndex < 0) || (verticalIndex >= this.gridNodes.length)) { return null; }
        PDFEdgeGridNode[] horizontalEdge = this.gridNodes[verticalIndex];
        if ((horizontalIndex < 0) || (horizontalIndex >= horizontalEdge.length)) { return null; }
        return horizontalEdge[horizontalIndex];
    }

    @Override
    @NotNull
    public Iterator<PDFEdgeGridNode> iterator() {
        return new PDFEdgeGridIterator(this);
    }
}
