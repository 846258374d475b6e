/*
 * Holds twelve independent boolean flags, all false by default, as one table parameter reported
 * under CONDITIONAL_FORMAT. Fluent setters change the flags in place, the copy constructor and
 * copy duplicate them, and or builds a new object from the flag-wise OR of two sets. Equality
 * compares all twelve flags, so two objects built through different setter calls are equal when
 * every flag matches.
 */
package net.melnevio.pdf.contents.table.attributes;

import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFConditionalFormatting extends PDFOperation implements PDFParameter {

    /**
     * No flag implies another: setting firstRow and firstColumn leaves firstRowFirstColumn false
     * unless it is set itself.
     */
    private boolean firstRow = false;
    private boolean lastRow = false;
    private boolean firstColumn = false;
    private boolean lastColumn = false;
    private boolean oddVerticalBand = false;
    private boolean evenVerticalBand = false;
    private boolean oddHorizontalBand = false;
    private boolean evenHorizontalBand = false;
    private boolean firstRowLastColumn = false;
    private boolean firstRowFirstColumn = false;
    private boolean lastRowLastColumn = false;
    private boolean lastRowFirstColumn = false;

    /**
     * All twelve flags start false, so a new instance equals any other instance whose flags are
     * all false.
     */
    public PDFConditionalFormatting() {
    }

    /**
     * Copies every flag; since they are primitives, later setter calls on either object leave the
     * other unchanged.
     */
    public PDFConditionalFormatting(@NotNull PDFConditionalFormatting original) {
        this.firstRow = original.firstRow;
        this.lastRow = original.lastRow;
        this.firstColumn = original.firstColumn;
        this.lastColumn = original.lastColumn;
        this.oddVerticalBand = original.oddVerticalBand;
        this.evenVerticalBand = original.evenVerticalBand;
        this.oddHorizontalBand = original.oddHorizontalBand;
        this.evenHorizontalBand = original.evenHorizontalBand;
        this.firstRowLastColumn = original.firstRowLastColumn;
        this.firstRowFirstColumn = original.firstRowFirstColumn;
        this.lastRowLastColumn = original.lastRowLastColumn;
        this.lastRowFirstColumn = original.lastRowFirstColumn;
    }

    /**
     * Each setter changes this object and returns it for chaining, so every holder of the same
     * instance sees the change; copy first when a shared instance must stay as it is.
     */
    @NotNull
    public PDFConditionalFormatting setFirstRow(boolean firstRow) {
        this.firstRow = firstRow;
        return this;
    }

    public boolean isFirstRow() {
        return firstRow;
    }

    @NotNull
    public PDFConditionalFormatting setLastRow(boolean lastRow) {
        this.lastRow = lastRow;
        return this;
    }

    public boolean isLastRow() {
        return lastRow;
    }

    @NotNull
    public PDFConditionalFormatting setFirstColumn(boolean firstColumn) {
        this.firstColumn = firstColumn;
        return this;
    }

    public boolean isFirstColumn() {
        return firstColumn;
    }

    @NotNull
    public PDFConditionalFormatting setLastColumn(boolean lastColumn) {
        this.lastColumn = lastColumn;
        return this;
    }

    public boolean isLastColumn() {
        return lastColumn;
    }

    @NotNull
    public PDFConditionalFormatting setOddVerticalBand(boolean oddVerticalBand) {
        this.oddVerticalBand = oddVerticalBand;
        return this;
    }

    public boolean isOddVerticalBand() {
        return oddVerticalBand;
    }

    @NotNull
    public PDFConditionalFormatting setEvenVerticalBand(boolean evenVerticalBand) {
        this.evenVerticalBand = evenVerticalBand;
        return this;
    }

    public boolean isEvenVerticalBand() {
        return evenVerticalBand;
    }

    @NotNull
    public PDFConditionalFormatting setOddHorizontalBand(boolean oddHorizontalBand) {
        this.oddHorizontalBand = oddHorizontalBand;
        return this;
    }

    public boolean isOddHorizontalBand() {
        return oddHorizontalBand;
    }

    @NotNull
    public PDFConditionalFormatting setEvenHorizontalBand(boolean evenHorizontalBand) {
        this.evenHorizontalBand = evenHorizontalBand;
        return this;
    }

    public boolean isEvenHorizontalBand() {
        return evenHorizontalBand;
    }

    @NotNull
    public PDFConditionalFormatting setFirstRowLastColumn(boolean firstRowLastColumn) {
        this.firstRowLastColumn = firstRowLastColumn;
        return this;
    }

    public boolean isFirstRowLastColumn() {
        return firstRowLastColumn;
    }

    @NotNull
    public PDFConditionalFormatting setFirstRowFirstColumn(boolean firstRowFirstColumn) {
        this.firstRowFirstColumn = firstRowFirstColumn;
        return this;
    }

    public boolean isFirstRowFirstColumn() {
        return firstRowFirstColumn;
    }

    @NotNull
    public PDFConditionalFormatting setLastRowLastColumn(boolean lastRowLastColumn) {
        this.lastRowLastColumn = lastRowLastColumn;
        return this;
    }

    public boolean isLastRowLastColumn() {
        return lastRowLastColumn;
    }

    @NotNull
    public PDFConditionalFormatting setLastRowFirstColumn(boolean lastRowFirstColumn) {
        this.lastRowFirstColumn = lastRowFirstColumn;
        return this;
    }

    public boolean isLastRowFirstColumn() {
        return lastRowFirstColumn;
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        // Every instance reports CONDITIONAL_FORMAT whichever flags are set.
        return PDFComplexTableParameter.CONDITIONAL_FORMAT;
    }

    @Override
    @NotNull
    public PDFConditionalFormatting copy() {
        return new PDFConditionalFormatting(this);
    }

    /**
     * Neither operand is changed; a null argument counts as all flags false and yields a plain
     * copy. Example: this with firstRow true, or'ed with one that has firstRow and lastColumn
     * true, gives firstRow and lastColumn true and the other ten false.
     */
    @NotNull
    public PDFConditionalFormatting or(@Nullable PDFConditionalFormatting merged) {
        if (merged == null) {
            return copy();
        }

        return new PDFConditionalFormatting()
                .setFirstRow(firstRow || merged.firstRow)
                .setLastRow(lastRow || merged.lastRow)
                .setFirstColumn(firstColumn || merged.firstColumn)
                .setLastColumn(lastColumn || merged.lastColumn)
                .setOddVerticalBand(oddVerticalBand || merged.oddVerticalBand)
                .setEvenVerticalBand(evenVerticalBand || merged.evenVerticalBand)
                .setOddHorizontalBand(oddHorizontalBand || merged.oddHorizontalBand)
                .setEvenHorizontalBand(evenHorizontalBand || merged.evenHorizontalBand)
                .setFirstRowLastColumn(firstRowLastColumn || merged.firstRowLastColumn)
                .setFirstRowFirstColumn(firstRowFirstColumn || merged.firstRowFirstColumn)
                .setLastRowLastColumn(lastRowLastColumn || merged.lastRowLastColumn)
                .setLastRowFirstColumn(lastRowFirstColumn || merged.lastRowFirstColumn);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any other type, null included, is unequal, and a difference in a single flag makes two
        // instances unequal.
        if (obj instanceof PDFConditionalFormatting other) {
            return this.firstRow == other.firstRow
                   && this.lastRow == other.lastRow
                   && this.firstColumn == other.firstColumn
                   && this.lastColumn == other.lastColumn
                   && this.oddVerticalBand == other.oddVerticalBand
                   && this.evenVerticalBand == other.evenVerticalBand
                   && this.oddHorizontalBand == other.oddHorizontalBand
                   && this.evenHorizontalBand == other.evenHorizontalBand
                   && this.firstRowLastColumn == other.firstRowLastColumn
                   && this.firstRowFirstColumn == other.firstRowFirstColumn
                   && this.lastRowLastColumn == other.lastRowLastColumn
                   && this.lastRowFirstColumn == other.lastRowFirstColumn;
        }

        return false;
    }

    @Override
    public String toString() {
        // Lists every flag by name in declaration order, e.g. a default instance gives
        // ConditionalFormat{firstRow=false, and so on up to lastRowFirstColumn=false}.
        return "ConditionalFormat{" +
                "firstRow=" + firstRow +
                ", lastRow=" + lastRow +
                ", firstColumn=" + firstColumn +
                ", lastColumn=" + lastColumn +
                ", oddVerticalBand=" + oddVerticalBand +
                ", evenVerticalBand=" + evenVerticalBand +
                ", oddHorizontalBand=" + oddHorizontalBand +
                ", evenHorizontalBand=" + evenHorizontalBand +
                ", firstRowLastColumn=" + firstRowLastColumn +
                ", firstRowFirstColumn=" + firstRowFirstColumn +
                ", lastRowLastColumn=" + lastRowLastColumn +
                ", lastRowFirstColumn=" + lastRowFirstColumn +
                '}';
    }
}
