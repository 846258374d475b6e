/*
 * Holds one int as a table parameter reported under GRID_SPAN, fixed at construction; copy makes a
 * new instance with the same value.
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

public class PDFGridSpan extends PDFOperation implements PDFParameter {

    /**
     * Any int is accepted, including zero or negatives; nothing here validates it.
     */
    private final int gridSpan;

    public PDFGridSpan(int gridSpan) {
        this.gridSpan = gridSpan;
    }

    public int getGridSpan() {
        return gridSpan;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.GRID_SPAN;
    }

    @Override
    @NotNull
    public PDFGridSpan copy() throws ConverterException {
        return new PDFGridSpan(getGridSpan());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares the span value only, so two instances with span 3 are equal; any other type,
        // null included, is unequal.
        if (obj instanceof PDFGridSpan other) {
            return this.gridSpan == other.gridSpan;
        }

        return false;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints only the number, e.g. a span of 3 prints as 3.
        return String.valueOf(gridSpan);
    }
}
