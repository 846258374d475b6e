package net.melnevio.pdf.contents.table.element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.parameters.Parameterized;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.graphics.height.PDFHeightRule;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustification;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;
import net.melnevio.pdf.contents.table.PDFTable;
import net.melnevio.pdf.contents.table.attributes.PDFTablePropertiesOverride;
import net.melnevio.pdf.contents.table.attributes.PDFWidthBefore;
import net.melnevio.pdf.contents.table.grid.PDFTableGridColumn;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class representing a row in a PDF table.
 */
public class PDFTableRow implements Iterable<PDFTableCell>, PDFTableElement,
                                    Parameterized<PDFParameter, PDFStoryStream, PDFDiscontinuousStream, PDFFontSource>
{
    @NotNull
    private final List<PDFTableGridColumn> skippedColumns = new ArrayList<PDFTableGridColumn>();
    
    @NotNull
    private final PDFParameterMap parameters = new PDFParameterMap();
    
    @NotNull
    private final List<PDFTableCell> cells = new ArrayList<PDFTableCell>();
    
    @NotNull
    private final List<PDFTableCell> verticalConsumers = new ArrayList<PDFTableCell>();
    
    @NotNull
    private final PDFTable originalParent;
    
    @Nullable
    private PDFParameterMap tableProperties;
    
    @Nullable
    private PDFTableRow previousRow;
    
    @Nullable
    private PDFTableRow nextRow;
    
    @NotNull
    private PDFTable parent;
    
    private final int rowNumber;

    @Nullable
    private Float height;
    
    @Nullable
    private Float remainingHeight;
    
    /**
     * Creates a new instance of this class and attaches it to the given
     * parent table.
     *
     * @param parent Parent table or table header.
     */
    public PDFTableRow(@NotNull PDFTable parent)
    {
        originalParent = parent;
        // Link to the parent's current last row. The index is -1 when the parent has no rows yet.
        previousRow = parent.getRow(parent.getRowCount() - 1);
        // Numbers start at 1: a parent already holding 3 rows gives this row number 4. The number
        // never changes afterwards, even on reset or setParent.
        rowNumber = parent.getRowCount() + 1;
        this.parent = parent;

        if(previousRow != null)
        {
            previousRow.nextRow = this;
            // Copies the predecessor's active consumers into this row's own list, so cells
            // spanning down from above still apply here.
            verticalConsumers.addAll(previousRow.getVerticalConsumers());
        }
    }
    
    /**
     * Copy constructor.
     *
     * @param original       Original table row.
     * @param parent         Parent table.
     * @throws ConverterException On errors with subobjects.
     */
    public PDFTableRow(@NotNull PDFTableRow original, @NotNull PDFTable parent) throws ConverterException
    {
        this(original, parent, false);
    }
    
    /**
     * Copy constructor.
     *
     * @param original       Original table row.
     * @param parent         Parent table.
     * @param overflowCapture Whether to enable an overflow capture.
     * @throws ConverterException On errors with subobjects.
     */
    public PDFTableRow(@NotNull PDFTableRow original, @NotNull PDFTable parent, boolean overflowCapture)
            throws ConverterException
    {
        // Chain into the parent and inherit consumers first, then copy the parameters. The cells
        // are copied with this row as their owner.
        this(parent);
        parameters().putAll(original.parameters());

        for(PDFTableCell cell : original.cells)
            cells.add(new PDFTableCell(cell, this, overflowCapture));
    }

    /**
     * Resets the table row for another page.
     */
    public void reset(boolean renderOriginalSequence)
    {
        // Reset forgets the active consumers and the height. It returns to the original parent
        // that setParent may have replaced.
        verticalConsumers.clear();
        parent = originalParent;
        height = null;
        remainingHeight = null;

        for(PDFTableCell cell : this)
            cell.reset(renderOriginalSequence);
    }
    
    /**
     * Sets the previous row.
     *
     * @param previousRow Previous row.
     */
    public void setPreviousRow(@Nullable PDFTableRow previousRow)
    {
        this.previousRow = previousRow;
    }
    
    /**
     * Returns the previous row in relation to the current one (if any).
     *
     * @return Previous row or null.
     */
    @Nullable
    public PDFTableRow getPreviousRow()
    {
        return previousRow;
    }
    
    /**
     * Sets the next row.
     *
     * @param nextRow Next row.
     */
    public void setNextRow(@Nullable PDFTableRow nextRow)
    {
        this.nextRow = nextRow;
    }
    
    /**
     * Returns the next row in relation to the current one (if any).
     *
     * @return Next row or null.
     */
    @Nullable
    public PDFTableRow getNextRow()
    {
        return nextRow;
    }
    
    /**
     * Sets the parent of this row.
     *
     * @param parent Parent of the row.
     */
    public void setParent(@NotNull PDFTable parent)
    {
        this.parent = parent;
    }
    
    /**
     * Returns the parent table or table header of this row.
     *
     * @return Parent of the row.
     */
    @NotNull
    public PDFTable table()
    {
        return parent;
    }
    
    /**
     * This method creates a new cell and appends it to the row.
     *
     * @return Created cell.
     */
    @NotNull
    public PDFTableCell addCell()
    {
        PDFTableCell cell = new PDFTableCell(this);
        cells.add(cell);
        
        return cell;
    }

    /**
     * Adds an active vertical consumer.
     *
     * @param consumer Cell whose content spans across multiple rows.
     */
    public void addVerticalConsumer(@NotNull PDFTableCell consumer)
    {
        // Collisions are gathered first and removed after the loop, so the list is not changed
        // while it is iterated. Any existing consumer sharing a column with the new one is
        // replaced, so each column has at most one active consumer.
        final List<PDFTableCell> collidingConsumers = new ArrayList<PDFTableCell>();

        for(PDFTableCell activeConsumer : verticalConsumers)
        {
            for(PDFTableGridColumn consumedColumn : activeConsumer.getColumnSpan())
                for(PDFTableGridColumn column : consumer.getColumnSpan())
                {
                    if(consumedColumn.equals(column))
                    {
                        collidingConsumers.add(activeConsumer);
                    }
                }
        }

        verticalConsumers.removeAll(collidingConsumers);
        verticalConsumers.add(consumer);
    }

    /**
     * This method verifies whether the given consumed cell is located in a
     * column whose column data is being consumed by an active vertical
     * consumer.
     *
     * @param consumed Consumed cell to check the vertical consumers against.
     * @return Consuming cell from a previous row if the predicate matches.
     */
    @Nullable
    public PDFTableCell findConsumer(@NotNull PDFTableCell consumed)
    {
        for(PDFTableCell activeConsumer : verticalConsumers)
        {
            for(PDFTableGridColumn consumedColumn : activeConsumer.getColumnSpan())
                for(PDFTableGridColumn column : consumed.getColumnSpan())
                {
                    if(consumedColumn.equals(column))
                    {
                        // The first matching consumer wins and is told about the consumed cell
                        // here. Calling this method therefore has a side effect and is not a pure
                        // lookup.
                        activeConsumer.consume(consumed);
                        return activeConsumer;
                    }
                }
        }

        // Walk back through the earlier rows, so a consumer that is only listed on an earlier row
        // is still found. The result is null only if no row back to the first one matches.
        if(previousRow != null)
            return previousRow.findConsumer(consumed);
        return null;
    }

    /**
     * Returns a list of all current active vertical consumers on this row.
     *
     * @return Vertical consumers.
     */
    @NotNull
    public List<PDFTableCell> getVerticalConsumers()
    {
        // The live list is returned, so changes made by callers affect this row.
        return verticalConsumers;
    }

    /**
     * Returns the width of the table row.
     *
     * @return Width of the row.
     */
    public float determineWidth() throws ConverterException
    {
        final PDFWidthBefore widthBefore = parameters().get(PDFComplexTableParameter.WIDTH_BEFORE, PDFWidthBefore.class);
        // A missing width-before counts as 0. For example, a width-before of 20 and cells of 100
        // and 150 give 270.
        float width = widthBefore == null ? 0 : widthBefore.getWidth();

        for(PDFTableCell cell : cells)
            width += cell.determineWidth();

        return width;
    }

    /**
     * Returns the maximum perimeter margin height inside this row.
     *
     * @return Maximum margin height.
     */
    private float getPerimeterHeight()
    {
        // Without cells the perimeter height is 0.
        float perimeterHeight = 0;

        for(PDFTableCell cell : cells)
            perimeterHeight = Math.max(cell.getMargin().getPerimeterHeight(), perimeterHeight);

        return perimeterHeight;
    }

    /**
     * Sets the height of the row, taking the row's height rule into account.
     *
     * @param height Row height.
     */
    public void setHeight(float height)
    {
        final PDFHeightRule heightRule = parameters.get(PDFComplexFormatParameter.HEIGHT_RULE,
                                                         PDFHeightRule.class);
        final float perimeterHeight = getPerimeterHeight();

        if(heightRule != null)
        {
            switch(heightRule.getHeightRule())
            {
                // EXACT ignores both the measured height and the cell margins.
                case EXACT:
                    this.height = heightRule.getValue();
                    break;

                case AT_LEAST:
                    // For AT_LEAST the rule value is raised by the largest cell margin. For
                    // example, a value of 30 with a perimeter of 4 gives at least 34, and a
                    // measured 40 is kept as 40.
                    float h = heightRule.getValue() + perimeterHeight;
                    this.height = Math.max(heightRule.getValue() + perimeterHeight, height);
                    break;

                default:
                    this.height = height;
                    break;
            }
        }
        else
            this.height = height;

    }

    /**
     * Returns the height of the row.
     *
     * @return Height of the row.
     */
    public float getHeight()
    {
        // An unset height reads as 0, so the first max in renderCells takes the cell's own height.
        return height == null ? 0 : height;
    }

    /**
     * Sets the remaining height available for this row and all cells. This is
     * set before the cells are prerendered. Note that this is not enforced
     * and the row and any sub-elements will determine for themselves how much
     * height is required.
     *
     * @param remainingHeight Remaining height available for the row.
     */
    public void setRemainingHeight(@Nullable Float remainingHeight)
    {
        this.remainingHeight = remainingHeight;
        
        // Each cell's sequence gets the same limit. Null is passed through unchanged.
        for(PDFTableCell cell : cells)
            cell.sequence().setMaximumHeight(remainingHeight);
    }

    /**
     * Returns the remaining height available for this row.
     *
     * @return Remaining height.
     */
    @Nullable
    public Float getRemainingHeight()
    {
        return remainingHeight;
    }
    
    /**
     * Returns the table cell at the given index.
     *
     * @param index Index of the cell within the row.
     * @return Table cell.
     */
    @Nullable
    public PDFTableCell getCell(int index)
    {
        // An out-of-range index yields null instead of throwing.
        if(index >= 0 && index < cells.size())
            return cells.get(index);
        
        return null;
    }
    
    /**
     * Returns the number of cells inside the row.
     *
     * @return Number of cells.
     */
    public int getCellCount()
    {
        return cells.size();
    }
    
    /**
     * Adds the given skipped column into the list.
     *
     * @param column Skipped column.
     */
    public void addSkippedColumn(@NotNull PDFTableGridColumn column)
    {
        // Duplicates are detected with equals. The list keeps the order in which columns were
        // first added.
        if(!skippedColumns.contains(column))
            skippedColumns.add(column);
    }
    
    /**
     * Adds the given skipped columns into the list.
     *
     * @param columns Skipped columns.
     */
    public void addSkippedColumns(@NotNull List<PDFTableGridColumn> columns)
    {
        for(PDFTableGridColumn column : columns)
            addSkippedColumn(column);
    }
    
    /**
     * Returns all skipped columns in this row.
     *
     * @return Skipped columns.
     */
    @NotNull
    public List<PDFTableGridColumn> getSkippedColumns()
    {
        return skippedColumns;
    }

    /**
     * Returns whether this row is the first row in the table.
     *
     * @return {@code true} if the row is the first row, {@code false} otherwise.
     */
    public boolean isFirstRow()
    {
        // Compared against the current parent, which may differ from the original one after
        // setParent.
        return equals(table().getRow(0));
    }

    /**
     * Returns whether this row is the last row in the table.
     *
     * @return {@code true} if the row is the last row, {@code false} otherwise.
     */
    public boolean isLastRow()
    {
        return equals(table().getRow(table().getRowCount() - 1));
    }

    /**
     * Checks whether this row is to be repeated on the next page.
     *
     * @return {@code true} if it is to be repeated, {@code false} otherwise.
     */
    public boolean isRepeatRowOnConsecutivePages()
    {
        return parameters.isSet(PDFComplexTableParameter.ROW_REPEAT);
    }

    /**
     * Checks whether this row must not be split over a page or column break.
     *
     * @return {@code true} if the row is kept whole, {@code false} otherwise.
     */
    public boolean isCantSplit()
    {
        return parameters.isSet(PDFComplexTableParameter.ROW_CANT_SPLIT);
    }

    /**
     * Returns the number of the row within the table.
     *
     * @return Row number.
     */
    public int rowNumber()
    {
        return rowNumber;
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public Iterator<PDFTableCell> iterator()
    {
        return cells.iterator();
    }
    
    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public PDFParameterMap parameters()
    {
        return parameters;
    }

    /**
     * Creates a merged list of parameters from the parent table and the
     * row overrides, if any.
     *
     * @return Parameter map for the row's table.
     */
    @NotNull
    public PDFParameterMap tableProperties()
    {
        // The merged map is built once and cached, so later changes to the table or override
        // parameters are not picked up.
        if(tableProperties != null) return tableProperties;

        tableProperties = new PDFParameterMap();

        // Add all global table properties for convenience:
        tableProperties.putAll(table().parameters());

        // Required for row-specific overrides:
        final PDFTablePropertiesOverride tablePropertiesOverride =
                parameters().get(PDFComplexTableParameter.ROW_TABLE_PROPERTIES_OVERRIDE, PDFTablePropertiesOverride.class);

        // The override is put after the table parameters, so for keys present in both, the row's
        // value is applied last.
        if(tablePropertiesOverride != null)
            tableProperties.putAll(tablePropertiesOverride.parameters());

        return tableProperties;
    }

    /**
     * This method checks whether any cell is overflowing.
     *
     * @return {@code true} if one of the cells is overflowing,
     *         {@code false} otherwise.
     */
    public boolean isOverflowing()
    {
        for(PDFTableCell cell : this)
            if(cell.isOverflowing()) return true;

        return false;
    }

    /**
     * Returns whether this row is a header row.
     *
     * @return {@code true} if this row is a header row, {@code false} otherwise.
     */
    public boolean isHeaderRow()
    {
        return parameters().isSet(PDFComplexTableParameter.ROW_HEADER);
    }

    /**
     * Renders all cells inside this row. They are directly rendered onto the
     * write area so that any other elements which want to couple to it can do
     * so before they are prerendered.
     *
     * @throws ConverterException On errors with subobjects.
     */
    public void renderCells() throws ConverterException
    {
        // The first cell starts after the grid columns that the row skips.
        float previousWidth = 0;
        for(PDFTableGridColumn column : skippedColumns)
            previousWidth += column.getWidth();
        
        // Adapt write area to the required width if necessary:
        final PDFWriteArea writeArea = table().sequence().getBoxStream().getWriteArea();
        final float availableWidth = writeArea.getInsetWidth();
        float requiredWidth = previousWidth;

        for(PDFTableCell cell : this)
            requiredWidth += cell.determineWidth();

        // Any difference, even a tiny one, adapts the area because the floats are compared
        // exactly.
        if(requiredWidth != availableWidth)
        {
            // A positive delta means the cells need more than the area offers. For example,
            // available 400 and required 500 give a delta of 100: a right-aligned area moves 100
            // left and a centred one moves 50 left, so the right edge or the centre stays put.
            final float widthDelta = requiredWidth - availableWidth;
            final PDFHorizontalJustification justification =
                    tableProperties().get(PDFComplexFormatParameter.JUSTIFICATION, PDFHorizontalJustification.class);

            // A justification from the table properties overwrites the anchor alignment before it
            // is read below. Without one, the alignment the anchor already has is used. LEFT moves
            // nothing, so the area only grows to the right.
            if(justification != null)
            {
                switch(justification.getJustification())
                {
                    case LEFT:
                        table().getAnchor().setHorizontalAnchorAlignment(PDFHorizontalAnchorAlignment.LEFT);
                        break;

                    case CENTER:
                        table().getAnchor().setHorizontalAnchorAlignment(PDFHorizontalAnchorAlignment.CENTER);
                        break;

                    case RIGHT:
                        table().getAnchor().setHorizontalAnchorAlignment(PDFHorizontalAnchorAlignment.RIGHT);
                        break;
                    
                    default:
                }
            }

            switch(table().getAnchor().getHorizontalAnchorAlignment())
            {
                case RIGHT:
                    writeArea.translate(new PlanarVector(-widthDelta, 0), true);
                    break;

                case CENTER:
                    writeArea.translate(new PlanarVector(-widthDelta / 2, 0), true);
                    break;
                    
                default:
            }
            
            writeArea.adaptWidth(requiredWidth);
        }

        for(PDFTableCell cell : this)
        {
            final float columnExtent = cell.determineWidth();
            final PlanarVector writeOffset = writeArea.getWriteOffset();

            // Set anchor properties:
            cell.getAnchor().setOffsetX(writeOffset.getX() + previousWidth);
            cell.getAnchor().setOffsetY(writeOffset.getY());

            // With swapped dimensions the column extent becomes the anchor's height instead of its
            // width.
            if(cell.getTextDirection().isSwapDimension())
                cell.getAnchor().setHeight(columnExtent);
            else
                cell.getAnchor().setWidth(columnExtent);

            cell.getAnchor().getWrapping().setWrappingType(PDFWrappingType.SQUARE);

            previousWidth += columnExtent;

            // Render contents:
            cell.prerender(table().sequence().getBoxStream());
            
            final PDFTableCell consumer = cell.getConsumer();
            final boolean terminalConsumedCell = cell.isConsumed() && consumer != null && cell.isLastConsumedCell();

            // Only ordinary cells stretch the row to their rendered height. A vertical consumer's
            // height belongs to several rows, so it is settled on its last consumed cell instead.
            if(!cell.isVerticalConsumer() && !terminalConsumedCell)
                setHeight(Math.max(getHeight(), cell.getRenderedPosition().detBoundsDimensions().getY()));

            // Increase the row height by the height the consuming cell still lacks:
            else if(terminalConsumedCell)
            {
                // Make up only the height the spanning cell still lacks once its last spanned row
                // is reached. For example, a consumer rendered 120 high over rows that total 90
                // gives a delta of 30. A negative delta leaves the height as it is, because of the
                // max.
                final float requiredHeight = consumer.getRenderedPosition().detBoundsDimensions().getY();
                final float totalHeight = consumer.determineTotalHeight();
                final float delta = requiredHeight - totalHeight;

                setHeight(Math.max(getHeight(), getHeight() + delta));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prerender(@NotNull PDFStoryStream stream) throws ConverterException
    {
        // Render all cells once to obtain the minimum possible
        // dimensions of this element:
        renderCells();

        // Prerender the cells to capture any overflowing elements:
        for(PDFTableCell cell : this)
        {
            // Clear what the first render captured, so overflow is not collected twice. Vertical
            // alignment is adapted only after renderCells has settled the row height.
            cell.sequence().getOverflowCapture().clear();
            cell.adaptVerticalAlignment();
            cell.prerender(stream);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException
    {
        PDFTagElement tableRow = null;
        PDFTagElement structureParent;
        PDFTagVirtualPage page;

        // Tagging needs a tagged document, a page target, a taggable table and both tag positions.
        // The assignments inside the condition run only while the earlier checks pass.
        if(stream.writer().isTagDocument() && stream.getCurrentPageTarget() != null && table().isTaggable() &&
           (structureParent = stream.getCurrentTagPosition()) != null &&
           (page = stream.getCurrentPageTagTarget()) != null)
        {
            final boolean tableHeader = isHeaderRow();

            // Header rows directly below the table open a table head; a header row following
            // a table head joins it and any other row following a table head opens a table
            // body; otherwise the row is added to the current table or table body.
            if(tableHeader && structureParent.getStructureType() == PDFTagStandardNodeType.TABLE)
            {
                final PDFTagElement tableHead = structureParent.addElement();
                tableHead.setStructureType(PDFTagStandardNodeType.TABLE_HEAD);

                tableRow = tableHead.addElement();
                tableRow.setStructureType(PDFTagStandardNodeType.TABLE_ROW);
            }

            else if(tableHeader && structureParent.getStructureType() == PDFTagStandardNodeType.TABLE_HEAD)
            {
                tableRow = structureParent.addElement();
                tableRow.setStructureType(PDFTagStandardNodeType.TABLE_ROW);
            }

            else if(structureParent.getStructureType() == PDFTagStandardNodeType.TABLE_HEAD)
            {
                structureParent.goToParent();
                // Re-read the position from the page after leaving the head, so the body is added
                // beside the head rather than inside it.
                structureParent = page.getCurrentPosition();

                final PDFTagElement tableBody = structureParent.addElement();
                tableBody.setStructureType(PDFTagStandardNodeType.TABLE_BODY);

                tableRow = tableBody.addElement();
                tableRow.setStructureType(PDFTagStandardNodeType.TABLE_ROW);
            }

            else if(structureParent.getStructureType() == PDFTagStandardNodeType.TABLE_BODY)
            {
                tableRow = structureParent.addElement();
                tableRow.setStructureType(PDFTagStandardNodeType.TABLE_ROW);
            }

            else if(structureParent.getStructureType() == PDFTagStandardNodeType.TABLE)
            {
                tableRow = structureParent.addElement();
                tableRow.setStructureType(PDFTagStandardNodeType.TABLE_ROW);
            }
        }

        // Write cells:
        for(PDFTableCell cell : cells)
            cell.write(table().sequence().getBoxStream());

        // Only the row element is left. A head or body opened above stays current, which is what
        // lets the next row's write see TABLE_HEAD or TABLE_BODY.
        if(tableRow != null)
            tableRow.goToParent();
    }
    
    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder value = new StringBuilder();
        value.append("Row{").append("cells={\n");
        
        boolean first = true;

        for(PDFTableCell cell : cells)
        {
            // Newlines go only between cells.
            if(!first) value.append("\n"); first = false;
            value.append(cell);
        }
        
        value.append("\n}").append("}");
        
        return value.toString();
    }
}
