/*
 * Gives a table cell's role in a vertical merge, RESTART or CONTINUE, as a parameter under the
 * cell vertical merge operator. The chosen constant is the whole value, so the parameter has no
 * operands and produces no stream output of its own.
 */
package net.melnevio.pdf.contents.table.position;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;

public enum PDFTableVerticalMerge implements PDFParameter {

    RESTART,
    CONTINUE;

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexTableParameter.CELL_VERTICAL_MERGE;
    }

    /**
     * Enum constants are singletons with no mutable state, so copy returns the constant itself,
     * and comparing a copy with == still matches.
     */
    @Override
    @NotNull
    public PDFTableVerticalMerge copy() throws ConverterException {
        return this;
    }

    /**
     * There are no operands, because the constant alone carries the meaning.
     */
    @Override
    @NotNull
    public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
        return Collections.emptyIterator();
    }

    /**
     * Writes nothing to the story stream.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

    }

    @Override
    public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {

    }
}
