/*
 * Wraps one int as a table parameter that can be stored in a parameter map and copied; copy
 * returns a new instance with the same value.
 */
package net.melnevio.pdf.contents.table.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable integer table parameter. It reports COLUMNS_BEFORE as its operator. equals compares the
 * value only.
 */
public class PDFBeforeGrid extends PDFOperation implements PDFParameter {

    /**
     * Any int is accepted; nothing here checks the range.
     */
    private final int beforeGrid;

    public PDFBeforeGrid(int beforeGrid) {
        this.beforeGrid = beforeGrid;
    }

    public int getBeforeGrid() {
        return beforeGrid;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.COLUMNS_BEFORE;
    }

    @Override
    @NotNull
    public PDFBeforeGrid copy() throws ConverterException {
        return new PDFBeforeGrid(getBeforeGrid());
    }

    /**
     * A PDFColumnsBefore with the same value and operator is still unequal, because the instanceof
     * check requires this class.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFBeforeGrid other) {
            return this.beforeGrid == other.beforeGrid;
        }

        return false;
    }

    /**
     * Prints only the number, e.g. a value of 2 prints as 2.
     */
    @Override
    public String toString() {
        return String.valueOf(beforeGrid);
    }
}
