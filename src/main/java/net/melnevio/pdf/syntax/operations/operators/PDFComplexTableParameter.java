/*
 * Table, row and cell parameter keys (indentation, background, grid widths and spans, merges,
 * header and repeat flags) kept as PDFOperator constants that are never output; isWritable returns
 * false and the two write methods are empty.
 */
package net.melnevio.pdf.syntax.operations.operators;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public enum PDFComplexTableParameter implements PDFOperator {

    INDENTATION,
    BACKGROUND,
    GRID_WIDTH,
    GRID_SPAN,
    WIDTH_BEFORE,
    COLUMNS_BEFORE,
    FLOATING_POSITION,
    CELL_VERTICAL_ALIGNMENT,
    CELL_VERTICAL_MERGE,
    CELL_HIDE_MARK,
    CELL_NO_WRAP,
    ROW_REPEAT,
    ROW_HEADER,
    ROW_TABLE_PROPERTIES_OVERRIDE,
    CONDITIONAL_FORMAT,
    WIDTH_AFTER,
    GRID_AFTER,
    COLUMN_HEADER,
    ROW_CANT_SPLIT;

    /**
     * Every constant gets the same answer; writability is not set per key.
     */
    @Override
    public boolean isWritable() {
        return false;
    }

    /**
     * Because nothing is written, no line end is added either, unlike the token-writing operator
     * enums in this package.
     */
    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // not writable
    }

    @Override
    public void writeDiscontinuous(@NotNull final PDFDiscontinuousStream stream) throws ConverterException {
        // not writable
    }
}
