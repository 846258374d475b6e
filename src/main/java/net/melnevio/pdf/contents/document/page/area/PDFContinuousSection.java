/*
 * Holds the columns of one section within a write area and tracks which column is being written.
 * Both constructors pass this object to the section's PDFColumns through prepareColumns; columns
 * added with addColumn are chained by their next links, and iterateColumn walks that chain.
 * Sequences registered here are tied to the section, sections can be chained through nextSection,
 * and write emits each column that has content and outlines its crop area.
 */
package net.melnevio.pdf.contents.document.page.area;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.column.PDFColumns;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.shape.PDFPlanarRectangle;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFContinuousSection implements Writable<PDFStoryStream> {
    private final List<PDFSequence> registeredSequences = new ArrayList<>();
    @NotNull
    private final List<PDFWriteColumn> columns = new ArrayList<>();
    @NotNull
    private final PDFSection section;
    @NotNull
    private PDFWriteArea parent;
    @Nullable
    private PDFWriteColumn currentColumn = null;
    @Nullable
    private PDFContinuousSection nextSection;
    private boolean finalized = false;
    /**
     * This height is forced onto every column, both when it is set and after reset.
     */
    private float continuousSectionHeight = 0;

    /**
     * The fields are assigned before prepareColumns, which receives this object.
     */
    public PDFContinuousSection(@NotNull PDFWriteArea parent, @NotNull PDFSection section, float continuousSectionHeight) {
        this.parent = parent;
        this.section = section;
        this.continuousSectionHeight = continuousSectionHeight;

        PDFColumns columns = section.getColumns();
        columns.prepareColumns(this);
    }

    /**
     * Copies only the parent, section, height and finalized flag; the current column and next
     * section start empty, registered sequences are not carried over, and the columns are prepared
     * afresh.
     */
    public PDFContinuousSection(@NotNull PDFContinuousSection section) {
        this.parent = section.getParent();
        this.section = section.getSection();
        this.currentColumn = null;
        this.nextSection = null;
        this.continuousSectionHeight = section.getContinuousSectionHeight();
        this.finalized = section.isFinalized();

        PDFColumns columns = this.section.getColumns();
        columns.prepareColumns(this);
    }

    /**
     * Each column's height is forced again after its reset. Clearing the current column makes
     * getCurrentColumn pick the first column again.
     */
    public void reset() {
        for (PDFWriteColumn column : columns) {
            column.reset();
            column.forceHeight(continuousSectionHeight);
        }
        currentColumn = null;
    }

    public void setParent(@NotNull PDFWriteArea parent) {
        this.parent = parent;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public void setContinuousSectionHeight(float continuousSectionHeight) {
        this.continuousSectionHeight = continuousSectionHeight;
        for (PDFWriteColumn column : columns) {
            column.forceHeight(continuousSectionHeight);
        }
    }

    public float getContinuousSectionHeight() {
        return continuousSectionHeight;
    }

    /**
     * Duplicates by equals are ignored; each new sequence is pointed at this section's PDFSection.
     */
    public void register(@NotNull PDFSequence sequence) {
        if(registeredSequences.contains(sequence)) return;

        registeredSequences.add(sequence);
        sequence.setRegisteredSection(getSection());
    }

    /**
     * The sequence's section link is cleared even when the sequence was not in this list.
     */
    public void unregister(@NotNull PDFSequence sequence) {
        registeredSequences.remove(sequence);
        sequence.setRegisteredSection(null);
    }

    /**
     * Returns the live list.
     */
    public @NotNull List<PDFSequence> getRegisteredSequences() {
        return registeredSequences;
    }

    public void setNextSection(@Nullable PDFContinuousSection nextSection) {
        this.nextSection = nextSection;
    }

    public @Nullable PDFContinuousSection getNextSection() {
        return nextSection;
    }

    public boolean hasNextSection() {
        return nextSection != null;
    }

    public @NotNull PDFWriteArea getParent() {
        return parent;
    }

    public @NotNull PDFSection getSection() {
        return section;
    }

    public @NotNull List<PDFWriteColumn> getColumns() {
        return columns;
    }

    public @Nullable PDFWriteColumn getCurrentColumn() {
        // When no column is current, the first column becomes current and is kept; null is
        // returned only when there are no columns.
        return currentColumn = currentColumn == null && !columns.isEmpty() ? columns.getFirst() : currentColumn;
    }

    /**
     * A column already present is ignored. The first column becomes current, and each later one is
     * linked from the previous last column.
     */
    public void addColumn(@NotNull PDFWriteColumn column) {
        if(columns.contains(column)) return;

        if (columns.isEmpty()) {
            columns.add(column);
            currentColumn = column;
        } else {
            PDFWriteColumn lastColumn = columns.getLast();
            lastColumn.setNextColumn(column);
            columns.add(column);
        }
    }

    public boolean hasColumns() {
        return !getColumns().isEmpty();
    }

    /**
     * Marks the column being left with the break flag and moves to its next column, returning null
     * at the last column. It reads the field directly, so after reset it returns null until
     * getCurrentColumn has set a column again.
     */
    public @Nullable PDFWriteColumn iterateColumn(boolean terminatedByBreak) {
        if (currentColumn != null && currentColumn.hasNextColumn()) {
            currentColumn.setTerminatedByBreak(terminatedByBreak);
            return currentColumn = currentColumn.getNextColumn();
        } else return null;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // Only columns that are PDFPageContentSubArea and have a positive raw content height are
        // written. Each is followed by a 0.5-wide outline of its crop area in the parent's debug
        // margin color, wrapped in the START and END graphics-state operators.
        for (PDFWriteArea column : columns) {
            if(!(column instanceof PDFPageContentSubArea subArea)) continue;

            float usedHeight = column.getRawContentHeight();
            if(usedHeight <= 0) continue;

            column.write(stream);
            stream.write(PDFGraphicsStateOperator.START)
                    .write(new PDFPlanarRectangle()
                            .setShape(subArea.determineCropArea())
                            .setStrokeColor(parent.getDebugMarginColor())
                            .setLineWidth(0.5f)
                    )
                    .write(PDFGraphicsStateOperator.END);
        }

    }

}
