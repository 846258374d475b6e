package net.melnevio.pdf.contents.table.grid;

import net.melnevio.pdf.contents.table.element.PDFTableCell;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A column of the table grid with a fixed width.
public class PDFTableGridColumn {
    // The grid reference.
    private final @NotNull PDFTableGrid grid;
    // The width of the column.
    private final float width;
    // Optional header cell of the column.
    private @Nullable PDFTableCell headerCell;

    public PDFTableGridColumn(@NotNull PDFTableGrid grid, float width) {
        this.grid = grid;
        this.width = width;
    }

    public @NotNull PDFTableGrid getGrid() {
        return this.grid;
    }

    public int getColumnIndex() {
        // Found by searching the grid's list. Returns -1 if the grid does not contain this column.
        return this.grid.getColumnIndex(this);
    }

    public void setHeaderCell(@Nullable PDFTableCell headerCell) {
        this.headerCell = headerCell;
    }

    public @Nullable PDFTableCell getHeaderCell() {
        return this.headerCell;
    }

    public float getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        // The index comes from a lookup in the grid, so it can print -1.
        return "ColumnSpan{index=" + this.getColumnIndex() + ";width=" + this.getWidth() + ";}";
    }
}
