package net.melnevio.pdf.contents.table.element;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.Parameterized;
import net.melnevio.base.syntax.sequences.streams.Renderable;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagOwner;
import net.melnevio.pdf.contents.document.tags.structure.attributes.PDFTagScope;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.color.PDFBackground;
import net.melnevio.pdf.contents.graphics.color.shader.PDFSimpleColorShader;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFElementVerticalAlignment;
import net.melnevio.pdf.contents.shape.margin.PDFMargin;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.attributes.PDFNoWrap;
import net.melnevio.pdf.contents.table.grid.PDFTableGridColumn;
import net.melnevio.pdf.contents.table.position.PDFTableVerticalMerge;
import net.melnevio.pdf.contents.text.attributes.PDFVerticalAlignment;
import net.melnevio.pdf.contents.text.attributes.direction.PDFTextDirection;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextOverflowContent;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;
import net.melnevio.pdf.syntax.sequences.box.PDFRotationMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A single table cell.
 *
 * @see PDFTableRow
 */
public class PDFTableCell implements Renderable<PDFStoryStream>, Writable<PDFStoryStream>, Parameterized<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource> {
    @NotNull
    private static final String TABLE_HEADER_CELL_ID_PREFIX = "TH";
    @NotNull
    private final List<PDFTableGridColumn> columnSpan = new ArrayList<>();
    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();
    @NotNull
    private final List<PDFTableCell> consumedCells = new ArrayList<>();
    @NotNull
    private final List<PDFTableCell> associatedCells = new ArrayList<>();
    @NotNull
    private final PDFTableRow parent;
    /**
     * One-based position in the row, fixed at construction.
     */
    private final int cellNumber;
    @NotNull
    private PDFContentBox content;
    /**
     * Non-null exactly when isConsumed() is true.
     */
    @Nullable
    private PDFTableCell consumer;
    private boolean isVerticalConsumer = false;
    @Nullable
    private PDFTableCellBorder border;
    @Nullable
    private PDFSimpleColorShader background;
    private float spacingDelta = 0;

    /**
     * Creates a new cell as a child of the specified row.
     *
     * @param parent the parent of this cell
     */
    public PDFTableCell(@NotNull final PDFTableRow parent) {
        // The number is fixed here from the row's current count, so it is only correct if the cell
        // becomes the row's next cell.
        this.cellNumber = parent.getCellCount() + 1;
        this.parent = parent;
        // table() goes through row(), so parent must be assigned before this line.
        this.content = new PDFContentBox(table().sequence());
        this.content.setExpansion(PDFVerticalExpansion.EXPAND);
    }

    /**
     * Copies the specified original table cell with all parameters, attributes and contents.
     *
     * @param original the original table cell original to copy
     * @param parent   the parent of the copy cell
     * @throws ConverterException if an exception occurs due to structural problems
     * @see #PDFTableCell(PDFTableCell, PDFTableRow, boolean)
     */
    public PDFTableCell(@NotNull final PDFTableCell original, @NotNull final PDFTableRow parent) throws ConverterException {
        this(original, parent, false);
    }

    /**
     * Copies the specified original table cell with all parameters, attributes, and, optionally (if overflowCapture is specified), overflowing contents.
     *
     * @param original        the original table cell original to copy
     * @param overflowCapture if {@code true}, the current overflow content of the original cell is applied to the copy as its primary contents
     * @param parent          the parent of the copy cell
     * @throws ConverterException if an exception occurs due to structural problems
     * @see #PDFTableCell(PDFTableCell, PDFTableRow)
     */
    public PDFTableCell(@NotNull final PDFTableCell original, @NotNull final PDFTableRow parent, final boolean overflowCapture) throws ConverterException {
        this.parent = parent;
        this.cellNumber = parent.getCellCount() + 1;

        this.columnSpan.addAll(original.getColumnSpan());
        this.parameters.putAll(original.parameters().copy());
        if (overflowCapture) {
            final PDFOverflowCapture overflow = original.getOverflowCapture();
            this.content = new PDFContentBox(table().sequence());
            this.content.setExpansion(PDFVerticalExpansion.EXPAND);
            if (overflow != null && overflow.isOverflowing()) {
                // Only the first overflow entry receives true. The flag is cleared even when that
                // entry produced an empty paragraph.
                boolean first = true;
                for (final PDFTextOverflowContent overflowContent : overflow) {
                    final PDFParagraph overflowParagraph = overflowContent.spawnOverflowParagraph(first);
                    if (!overflowParagraph.isEmpty()) {
                        // only add if paragraph has contents: protects against adding of empty paragraphs
                        this.content.getBoxRoot().append(overflowParagraph);
                    }
                    first = false;
                }
                // A vertical consumer has no consumer of its own, so isLastConsumedCell returns
                // false for it and it always gets RESTART. A consumed cell gets RESTART unless it
                // is the final entry in its consumer's list. Either way, the copy begins a new
                // vertical merge.
                if ((original.isVerticalConsumer || original.isConsumed()) && !original.isLastConsumedCell()) {
                    // only add RESTART parameter if the original is not the last consumed cell
                    parameters.put(PDFTableVerticalMerge.RESTART);
                }
            }
        } else {
            this.content = original.content.copySequence(row().table().sequence(), original.content.getDocumentPart());
            // prerender appends border and margin thicknesses onto these insets, so keeping the
            // original's insets would count them twice in the copy.
            this.content.getInsets().clear(); // clear potential margins of original
        }
    }

    /**
     * Clears this cell's contents.
     *
     * @see PDFContentBox#reset(boolean)
     */
    public void reset(final boolean renderOriginalSequence) {
        // Keeps the same content box, consumption role, border and spacingDelta. Only the consumed
        // list, the consumer link and the background are dropped.
        this.content.reset(renderOriginalSequence);
        this.consumedCells.clear();
        this.consumer = null;
        this.background = null;
    }

    public void rebase() {
        // Unlike reset, this replaces the content with an empty box and keeps the consumed-cell
        // list.
        this.content = new PDFContentBox(table().sequence());
        this.content.setExpansion(PDFVerticalExpansion.EXPAND);
        this.consumer = null;
        this.background = null;
    }

    /**
     * Retrieves the content of this cell.
     *
     * @return a sequence consisting of the contents of this cell
     */
    @NotNull
    public PDFContentBox sequence() {
        return content;
    }

    /**
     * Retrieves the (pseudo-) anchor of this cell.
     * This anchor actually refers to the anchor of the internal content.
     *
     * @return the (pseudo-) anchor of this cell
     * @see PDFContentBox#getAnchor()
     */
    @NotNull
    public PDFAnchor getAnchor() {
        return sequence().getAnchor();
    }

    /**
     * Translates the cell's contents relative to its current position.
     *
     * @param translation the translation vector
     * @see PDFContentBox#translate(PlanarVector, boolean)
     */
    public void translate(@NotNull final PlanarVector translation) {
        content.translate(translation, true);
    }

    /**
     * Generates the rendered position of this cell's contents.
     *
     * @return the rendered position of this cell
     * @throws ConverterException if an exception occurs due to structural problems
     * @see PDFContentBox#getRenderedPosition()
     */
    @NotNull
    public PlanarPath getRenderedPosition() throws ConverterException {
        return sequence().getRenderedPosition();
    }

    /**
     * Determines the width of the cell's column span.
     *
     * @return the cell's width
     */
    public float determineWidth() {
        float width = 0;
        for (final PDFTableGridColumn column : columnSpan) {
            width += column.getWidth();
        }
        return width;
    }

    /**
     * Determines the height of the cell's row.
     *
     * @return the cell's height
     */
    public float determineHeight() {
        return row().getHeight();
    }

    /**
     * Determines the height of all cells consumed by this cell.
     *
     * @return the consumed cells' height
     * @see #determineTotalHeight()
     */
    public float determineConsumedHeight() {
        // Recursive through determineTotalHeight. For example, a row height of 20 with consumed
        // cells in rows of 15 and 10 gives a total of 45. Nested consumers add their own consumed
        // heights too.
        float consumedHeight = 0;
        for (final PDFTableCell consumedCell : getConsumedCells()) {
            consumedHeight += consumedCell.determineTotalHeight();
        }
        return consumedHeight;
    }

    /**
     * Determines the total height of this cell (determineHeight + determineConsumedHeight).
     *
     * @return this cell's total height
     * @see #determineHeight()
     * @see #determineConsumedHeight()
     */
    public float determineTotalHeight() {
        return determineHeight() + determineConsumedHeight();
    }

    /**
     * Determines the bounding box of the cell contents within the table layout as defined by the minimal width (column span) and height (row height + consumed cells' heights) of this cell.
     * Alignment is respected in alignment with the cell's text direction and alignment attributes.
     *
     * @return the cell area as a bounding box
     * @throws ConverterException if an exception occurs due to structural problems
     * @see #adaptVerticalAlignment()
     */
    @Nullable
    public PlanarRectangle getCellArea() throws ConverterException {
        final float columnSize = determineWidth();
        final PlanarRectangle cellArea = getRenderedPosition().detBoundingBox().adaptHeight(determineTotalHeight());
        if (getTextDirection().isSwapDimension()) {
            // Shifting by -spacingDelta undoes the anchor shift from adaptVerticalAlignment, so
            // the area covers the whole cell and not just the aligned content. It must run after
            // that method to use the current delta.
            cellArea.translate(-spacingDelta, 0).adaptWidth(columnSize);
        } else {
            cellArea.translate(0, -spacingDelta);
        }

        final PDFSimpleColorShader background = getBackground();
        if (background != null) {
            // Overwrites the path set in adaptBackground, so the background follows the latest
            // computed area.
            background.setPath(new PlanarPath(cellArea));
        }
        return cellArea;
    }

    @Nullable
    public PlanarRectangle getCropArea() throws ConverterException {
        PlanarRectangle rectangle = getCellArea();
        if (rectangle == null) {
            return null;
        }
        // Works on a copy so the rectangle given to the background shader is not changed.
        rectangle = new PlanarRectangle(rectangle);
        // Matches adaptBorder: the full top thickness and half the left thickness are taken off,
        // plus half the right. For example, a 100x50 area with left 2, right 4 and top 1 becomes
        // 97x49, shifted by (1, 1).
        final float topOffset = getBorder().getTopThickness();
        final float leftOffset = getBorder().getLeftThickness() / 2;
        getBorder().getBottomThickness();
        final float rightOffset = getBorder().getRightThickness() / 2;
        rectangle.adaptWidth(rectangle.getWidth() - leftOffset - rightOffset);
        rectangle.adaptHeight(rectangle.getHeight() - topOffset);
        rectangle.translate(leftOffset, topOffset);
        return rectangle;
    }

    /**
     * Retrieves the row in which this cell is located.
     *
     * @return the table row of this cell
     */
    @NotNull
    public PDFTableRow row() {
        return parent;
    }

    /**
     * Retrieves the table in which this cell is located.
     *
     * @return the table of this cell.
     */
    @NotNull
    public PDFTable table() {
        return row().table();
    }

    /**
     * Adds the specified column to the cell's column span.
     * <p>
     * The column is <b>NOT</b> registered with this cell's row.
     *
     * @param column the column to add to the cell's column span
     */
    public void addColumn(@NotNull final PDFTableGridColumn column) {
        // Duplicates are ignored, so a column counts toward the width only once.
        if (!columnSpan.contains(column)) {
            columnSpan.add(column);
        }
    }

    public void addColumns(@NotNull final List<PDFTableGridColumn> columns) {
        for (final PDFTableGridColumn column : columns) {
            addColumn(column);
        }
    }

    @NotNull
    public PDFTextDirection getTextDirection() {
        final PDFTextDirection textDirection = parameters.get(PDFComplexFormatParameter.TEXT_DIRECTION, PDFTextDirection.class);
        // Defaults to TOP_TO_BOTTOM when no direction is set.
        return textDirection != null ? textDirection : PDFTextDirection.TOP_TO_BOTTOM;
    }

    @NotNull
    public PDFElementVerticalAlignment getVerticalAlignment() {
        final PDFVerticalAlignment verticalAlignment = parameters().get(PDFComplexTableParameter.CELL_VERTICAL_ALIGNMENT, PDFVerticalAlignment.class);
        // Defaults to TOP when no alignment is set.
        return verticalAlignment != null ? verticalAlignment.getVerticalAlignment() : PDFElementVerticalAlignment.TOP;
    }

    /**
     * Retrieves a list of all top neighbour cells that are associated with this cell.
     * The size of the list thus depends on the column span of this cell and the cell count of the top row.
     * In best case, only one top neighbour cell found. However, top neighbours can also be consumed cells, which are not listed in the table's grid.
     * Additionally, this cell may lay on top of more than one other cell in a column because of "vertically" merged cells.
     *
     * @return a list of top neighbours of this cell (associated with its column span)
     */
    @NotNull
    public List<PDFTableCell> getTopNeighbours() {
        final PDFTableRow previousRow = row().getPreviousRow();
        if (previousRow == null) {
            return new ArrayList<>(); // return empty list
        }
        final List<Integer> neighbourColumnIndices = getColumnIndices(); // indices of columns above this cell
        final List<PDFTableCell> neighbours = new ArrayList<>(); // return value list

        for (final Integer columnIndex : neighbourColumnIndices) {
            PDFTableCell topNeighbour = null; // assume no top neighbour
            for (final PDFTableCell top : previousRow) { // iterate through top row
                final List<Integer> topCellColumnIndices = top.getColumnIndices();
                if (topCellColumnIndices.contains(columnIndex)) {
                    topNeighbour = top;
                    break; // break once a neighbour of this cell has been found
                }
            }
            if (topNeighbour != null && topNeighbour.isConsumed()) {
                topNeighbour = topNeighbour.getConsumer();
            }
            // The result has one entry per spanned column, so it may hold nulls. A top cell that
            // covers several of these columns appears once for each of them.
            neighbours.add(topNeighbour); // topNeighbour could still be null - add anyways
        }
        return neighbours;
    }

    /**
     * Retrieves a list of all bottom neighbour cells that are associated with this cell.
     * The size of the list thus depends on the column span of this cell and the cell count of the bottom row.
     * In best case, only one bottom neighbour cell is found. However, bottom neighbours can also be cells, which are not listed in the table's grid.
     * Additionally, this cell may lay on top of more than one other cell in a column because of "vertically" merged cells.
     *
     * @return a list of bottom neighbours of this cell (associated with its column span)
     */
    @NotNull
    public List<PDFTableCell> getBottomNeighbours() {
        final PDFTableRow nextRow = row().getNextRow();
        if (nextRow == null) {
            return new ArrayList<>(); // return empty list
        }
        final List<Integer> neighbourColumnIndices = getColumnIndices(); // indices of columns spanned by this cell
        final List<PDFTableCell> neighbours = new ArrayList<>(); // return value list

        for (final Integer columnIndex : neighbourColumnIndices) {
            neighbours.add(getUnconsumedBottomNeighbour(nextRow, columnIndex)); // find bottom neighbour and add to list
        }
        return neighbours;
    }

    /**
     * Unlike getTopNeighbours, a consumed cell is skipped rather than replaced by its consumer.
     * The search moves down one row per call and returns null once it runs past the last row.
     */
    private PDFTableCell getUnconsumedBottomNeighbour(@Nullable final PDFTableRow row, final int columnIndex) {
        if (row == null) {
            return null;
        }
        getColumnIndices();

        PDFTableCell bottomNeighbour = null; // assume no bottom neighbour
        for (final PDFTableCell bottom : row) { // iterate through bottom row
            final List<Integer> bottomCellColumnIndices = bottom.getColumnIndices();
            if (bottomCellColumnIndices.contains(columnIndex)) {
                bottomNeighbour = bottom;
                break; // break once a neighbour of this cell has been found
            }
        }
        if (bottomNeighbour == null || bottomNeighbour.isConsumed()) {
            // either there is no bottom neighbour for this cell
            // or the bottom neighbour cell is consumed by another cell and no neighbour for (this) cell
            return getUnconsumedBottomNeighbour(row.getNextRow(), columnIndex); // continue search in next row
        } else {
            return bottomNeighbour; // bottomNeighbour is neither consumed nor null
        }
    }

    @Nullable
    public PDFTableCell getLeftNeighbour() {
        // cellNumber is one-based. This lookup and the one in getRightNeighbour use the slots one
        // either side of cellNumber - 1.
        PDFTableCell left = row().getCell(cellNumber - 2);
        if (left != null && left.isConsumed()) {
            left = left.getConsumer();
        }
        return left;
    }

    @Nullable
    public PDFTableCell getRightNeighbour() {
        final PDFTableCell right = row().getCell(cellNumber);
        if (right != null && right.isConsumed()) {
            return right.getConsumer();
        } else {
            return right;
        }
    }

    @NotNull
    public List<PDFTableGridColumn> getColumnSpan() {
        return columnSpan;
    }

    @NotNull
    public List<Integer> getColumnIndices() {
        final List<Integer> columnIndices = new ArrayList<>();
        for (final PDFTableGridColumn column : columnSpan) {
            columnIndices.add(column.getColumnIndex());
        }
        return columnIndices;
    }

    public boolean isConsumed() {
        return consumer != null;
    }

    @Nullable
    public PDFTableCell getConsumer() {
        return consumer;
    }

    public void setVerticalConsumer(final boolean verticalConsumer) {
        isVerticalConsumer = verticalConsumer;
    }

    public boolean isVerticalConsumer() {
        return isVerticalConsumer;
    }

    /**
     * Only records the consumed cell. Its consumer field is set separately, by evaluateConsumption
     * on that cell.
     */
    public void consume(@NotNull final PDFTableCell consumed) {
        consumedCells.add(consumed);
    }

    @NotNull
    public List<PDFTableCell> getConsumedCells() {
        return consumedCells;
    }

    public void removeConsumedCellsAfter(final int index) {
        final List<PDFTableCell> removedConsumedCells = new ArrayList<>();
        // Keeps entries 0..index and drops the rest. With index -1 everything is removed. With
        // index -2 or lower, i starts below zero and nothing is removed. With index at or past the
        // last position, nothing is removed either.
        for (int i = index + 1; i >= 0 && i < consumedCells.size(); i++) {
            removedConsumedCells.add(consumedCells.get(i));
        }
        // removeAll removes every matching element, so an equal cell listed before index is
        // removed as well.
        consumedCells.removeAll(removedConsumedCells);
    }

    public void evaluateConsumption() {
        final PDFTableVerticalMerge verticalMerge = parameters.get(PDFComplexTableParameter.CELL_VERTICAL_MERGE, PDFTableVerticalMerge.class);
        if (verticalMerge != null) {
            switch (verticalMerge) {
                case RESTART -> {
                    setVerticalConsumer(true);
                    row().addVerticalConsumer(this);
                }
                // findConsumer may return null, in which case the cell stays unconsumed.
                case CONTINUE -> consumer = row().findConsumer(this);
                default -> {
                }
            }
        }
    }

    public boolean isLastConsumedCell() {
        final PDFTableCell consumer = getConsumer();
        if (consumer == null) {
            return false;
        }
        final List<PDFTableCell> consumedCells = consumer.getConsumedCells();
        // If this cell is missing from the consumer's list, indexOf gives -1. That matches size()
        // - 1 only when the list is empty, so an empty list yields true.
        return consumedCells.indexOf(this) == consumedCells.size() - 1;
    }

    public boolean isFirstCell() {
        return cellNumber == 1;
    }

    public boolean isLastCell() {
        // Compares against the row's current count, so the result changes as cells are added.
        return cellNumber == row().getCellCount();
    }

    private void adaptBackground(@NotNull final PlanarRectangle backgroundArea) {
        // The first background built wins. reset and rebase clear it so the next prerender
        // rebuilds it.
        if (this.background != null) {
            return;
        }
        final PDFBackground background = parameters().get(PDFComplexTableParameter.BACKGROUND, PDFBackground.class);
        if (background != null && background.getBackground() != null) {
            this.background = new PDFSimpleColorShader();
            this.background.setFillColor(background.getBackground());
            this.background.setPath(new PlanarPath(backgroundArea));
        }
    }

    /**
     * Adapts the alignment of this cell's contents.
     * From this method on, the cell's contents are completely rendered.
     * This in turn the bounding box of the contents represents its actual area and dimension.
     *
     * @return the applied spacing delta
     * @throws ConverterException if an exception occurs due to structural problems
     */
    public float adaptVerticalAlignment() throws ConverterException {
        final float rowHeight = row().getHeight();
        final float colWidth = determineWidth();
        final float cellHeight = sequence().getRawContentHeight();

        final PDFTextDirection textDirection = getTextDirection();
        final PDFElementVerticalAlignment verticalAlignment = getVerticalAlignment();

        // For example, with a row height of 40 and content of 25, CENTER gives 7.5, BOTTOM gives
        // 15 and TOP gives 0. Content taller than the row is clamped to 0. Rotated directions
        // measure against the column width instead.
        float spacingDelta = textDirection.isSwapDimension() ? colWidth - cellHeight : rowHeight - cellHeight;
        spacingDelta = Math.max(spacingDelta, 0);

        switch (verticalAlignment) {
            case CENTER -> spacingDelta /= 2.0f;
            case BOTTOM -> {
            }
            default -> spacingDelta = 0;
        }

        if (textDirection == PDFTextDirection.RIGHT_TO_LEFT || textDirection == PDFTextDirection.BOTTOM_TO_TOP) {
            // these directions shift the contents in the opposite direction
            spacingDelta *= -1.0f;
        }

        if (textDirection.isSwapDimension()) {
            getAnchor().translate(new PlanarVector(spacingDelta, 0));
        } else {
            getAnchor().translate(new PlanarVector(0, spacingDelta));
        }
        // Kept so getCellArea can reverse this shift.
        this.spacingDelta = spacingDelta;
        return spacingDelta;
    }

    @Nullable
    public PDFSimpleColorShader getBackground() {
        return background;
    }

    @NotNull
    public PDFTableCellBorder getBorder() {
        // Created lazily once and kept for the cell's lifetime. Neither reset nor rebase drops it.
        return border = border == null ? new PDFTableCellBorder(this) : border;
    }

    @NotNull
    public Perimeter getMargin() {
        return content.getInsets();
    }

    /**
     * Appends to the insets, so each call adds the thickness again. The left side gets half its
     * thickness, matching getCropArea.
     */
    public void adaptBorder(@NotNull final PDFStoryStream stream) throws ConverterException {
        getBorder().evaluateNeighbours = stream.writer().getConverterArgument(ConverterArgumentKey.TABLES_EVALUATE_NEIGHBOURING_CELL_BORDERS, Boolean.class);
        final float topOffset = getBorder().getTopThickness();
        final float leftOffset = getBorder().getLeftThickness();
        content.getInsets().appendTop(topOffset);
        content.getInsets().appendLeft(leftOffset / 2);
    }

    public void adaptMargin(@NotNull final PDFStoryStream stream) throws ConverterException {
        PDFMargin cellMargin = parameters().get(PDFComplexFormatParameter.MARGIN, PDFMargin.class);
        // Copied so the merge below leaves the stored cell parameter unchanged.
        cellMargin = cellMargin != null ? new PDFMargin(cellMargin) : new PDFMargin();
        cellMargin.merge(tableProperties().get(PDFComplexFormatParameter.MARGIN, PDFMargin.class));

        final float left = cellMargin.getLeft();
        final float right = cellMargin.getRight();
        final float top = cellMargin.getTop();
        final float bottom = cellMargin.getBottom();

        // map the margins onto the insets according to the cell's rotation
        switch (getTextDirection()) {
            case TOP_TO_BOTTOM -> {
                this.content.getInsets().appendLeft(left).appendRight(right).appendTop(top).appendBottom(bottom).lock(true);
            }
            case BOTTOM_TO_TOP -> {
                this.content.getInsets().appendLeft(right).appendRight(left).appendTop(bottom).appendBottom(top).lock(true);
            }
            case LEFT_TO_RIGHT -> {
                this.content.getInsets().appendLeft(bottom).appendRight(top).appendTop(left).appendBottom(right).lock(true);
            }
            case RIGHT_TO_LEFT -> {
                this.content.getInsets().appendLeft(top).appendRight(bottom).appendTop(right).appendBottom(left).lock(true);
            }
        }
    }

    public int cellNumber() {
        return cellNumber;
    }

    @Override
    @NotNull
    public PDFParameterMap parameters() {
        return parameters;
    }

    @NotNull
    public PDFParameterMap tableProperties() {
        return row().tableProperties();
    }

    @Nullable
    public PDFOverflowCapture getOverflowCapture() {
        PDFTableCell contentHolder = this;
        // A consumed cell's visible content belongs to its consumer, so the consumer's overflow is
        // reported.
        if (this.isConsumed()) {
            contentHolder = getConsumer();
        }
        if (contentHolder != null) {
            return contentHolder.sequence().getOverflowCapture();
        } else {
            return null;
        }
    }

    public boolean isOverflowing() {
        final PDFOverflowCapture overflowCapture = getOverflowCapture();
        return overflowCapture != null && overflowCapture.isOverflowing();
    }

    @Override
    public void prerender(@NotNull final PDFStoryStream stream) throws ConverterException {
        final PDFNoWrap noWrap = parameters().get(PDFComplexTableParameter.CELL_NO_WRAP, PDFNoWrap.class);
        if (noWrap != null) {
            content.setNoWrap(true);
        }
        // Border and margin must reach the insets before content.prerender so the layout includes
        // them.
        adaptBorder(stream);
        adaptMargin(stream);

        final PDFTextDirection textDirection = getTextDirection();
        content.getRenderedPosition().detBoundsPosition();
        content.setRotation(textDirection.getRotation());
        content.setRotationMode(PDFRotationMode.REALIGN);

        final boolean swapDims = textDirection.isSwapDimension();
        // The content is rotated, so its line width runs along the row height.
        if (swapDims) {
            getAnchor().setWidth(row().getHeight());
        }
        content.prerender(stream);
        // Runs after content.prerender so the rendered position is final. The height is forced to
        // the row height so short content still gets a full background.
        adaptBackground(getRenderedPosition().detBoundingBox().adaptHeight(row().getHeight()));
    }

    @Override
    public void write(@NotNull final PDFStoryStream stream) throws ConverterException {
        // A consumed cell writes nothing; its area is drawn by its consumer.
        if (isConsumed()) {
            return;
        }
        PDFTagElement tableCell = null;
        final PDFTagElement structureParent;

        // Structure tags are added only in tagged documents whose current tag position is a table
        // row. Otherwise the content is written without a cell element.
        if (stream.writer().isTagDocument() && (structureParent = stream.getCurrentTagPosition()) != null && structureParent.getStructureType() == PDFTagStandardNodeType.TABLE_ROW) {
            tableCell = structureParent.addElement();

            if (row().parameters().isSet(PDFComplexTableParameter.ROW_HEADER)) {
                tableCell.setStructureType(PDFTagStandardNodeType.TABLE_HEADER_CELL);
                tableCell.getAdditionalAttributes().setScope(PDFTagScope.COLUMN).setOwner(PDFTagOwner.TABLE);

                final int colSpan = getColumnSpan().size();
                if (colSpan > 1) {
                    tableCell.getAdditionalAttributes().setColumnSpan(colSpan);
                }
                // Every spanned column records this cell as its header.
                for (final PDFTableGridColumn column : getColumnSpan()) {
                    column.setHeaderCell(this);
                }
            } else {
                tableCell.setStructureType(PDFTagStandardNodeType.TABLE_DATA_CELL);
                // getFirst throws on an empty span, so a data cell in a tagged row needs at least
                // one column.
                final PDFTableGridColumn column = getColumnSpan().getFirst();
                column.getHeaderCell();
                tableCell.getAdditionalAttributes().setScope(PDFTagScope.ROW).setOwner(PDFTagOwner.TABLE);

                final int colSpan = getColumnSpan().size();
                if (colSpan > 1) {
                    tableCell.getAdditionalAttributes().setColumnSpan(colSpan);
                }
            }
        }

        this.content.write(stream);
        if (tableCell != null) {
            // Returns to the row element so the next cell attaches as a sibling.
            tableCell.goToParent();
        }
    }

    @Override
    public String toString() {
        return "Cell{" +
                "contents=\"" + content + "\"; " +
                "width=" + determineWidth() + "f; " +
                "height=" + determineHeight() + "f; " +
                "consumedHeight=" + determineConsumedHeight() + "f; " +
                "totalHeight=" + determineTotalHeight() + "f; " +
                "columnSpans=" + getColumnSpan() + "; " +
                "consumeState=" + ((isVerticalConsumer() ? "CONSUMER" : (isConsumed() ? "CONSUMED" : "null"))) +
                "}";
    }
}
