package net.melnevio.pdf.contents.table.grid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.contents.table.PDFTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// PDFTableGrid handles width references for table cells.
// It defines the grid columns holding no height information.
public class PDFTableGrid implements Iterable<PDFTableGridColumn> {
    // Belongs to table object.
    @NotNull
    private final PDFTable table;
    // The list of columns in this grid.
    @NotNull
    private final List<PDFTableGridColumn> columns = new ArrayList<>();

    public PDFTableGrid(@NotNull PDFTable table) {
        this.table = table;
    }

    @NotNull
    public PDFTable getTable() {
        return table;
    }

    // Adds grid column.
    public void addColumnWidth(@Nullable Float value) {
        // A null width is stored as 0.
        this.columns.add(new PDFTableGridColumn(this, value == null ? 0.0f : value));
    }

    // Returns column number starting from 0.
    public int getColumnIndex(@NotNull PDFTableGridColumn column) {
        // Returns -1 for a column not held by this grid.
        return this.columns.indexOf(column);
    }

    public List<PDFTableGridColumn> getColumns(int offsetIndex, int terminalIndex) {
        List<PDFTableGridColumn> columns = new ArrayList<>();
        // The terminal index is inclusive and clipped to the column count. With 3 columns,
        // getColumns(1, 5) returns columns 1 and 2.
        for (int i = offsetIndex; i <= terminalIndex && i < this.columns.size(); i++) {
            columns.add(this.columns.get(i));
        }

        return columns;
    }

    // Copies the column structure from another one and creates new elements with another references.
    public void load(@NotNull PDFTableGrid grid) {
        // Appends to any existing columns. The new columns point to this grid, so their indexes
        // are looked up here.
        for (PDFTableGridColumn column : grid) {
            this.columns.add(new PDFTableGridColumn(this, column.getWidth()));
        }
    }

    public int getColumnCount() {
        // An empty grid still reports one column, so tables without column widths get a one-column
        // grid.
        return this.columns.isEmpty() ? 1 : this.columns.size();
    }

    @Override
    @NotNull
    public Iterator<PDFTableGridColumn> iterator() {
        return this.columns.iterator();
    }
}
