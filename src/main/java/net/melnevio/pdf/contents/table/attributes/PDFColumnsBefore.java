/*
 * Holds one int as a table parameter reported under COLUMNS_BEFORE, fixed at construction; copy
 * makes a new instance with the same value, and equality and toString use that value alone.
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

public class PDFColumnsBefore extends PDFOperation implements PDFParameter {

    /**
     * Any int is accepted, including zero or negatives; nothing here checks the range.
     */
    private final int columnsBefore;

    public PDFColumnsBefore(int columnsBefore) {
        this.columnsBefore = columnsBefore;
    }

    public int getColumnsBefore() {
        return columnsBefore;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.COLUMNS_BEFORE;
    }

    @Override
    @NotNull
    public PDFColumnsBefore copy() throws ConverterException {
        return new PDFColumnsBefore(getColumnsBefore());
    }

    /**
     * Only another PDFColumnsBefore can match, so a PDFBeforeGrid with the same value and operator
     * is unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFColumnsBefore other) {
            return this.columnsBefore == other.columnsBefore;
        }

        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(columnsBefore);
    }
}
