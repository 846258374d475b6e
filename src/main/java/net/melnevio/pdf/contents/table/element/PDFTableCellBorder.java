/*
 * Works out which border edge is drawn on each side of one table cell, and how thick that side is.
 * Each side first takes a defined edge from the cell's own border or, failing that, from the table
 * border, picked by the cell's row or column position. It then compares that edge with the facing
 * defined edge of the neighbouring cell and keeps the dominant pattern. Top and bottom give one
 * edge per neighbour or per spanned column, while left and right give a single edge. Results are
 * cached in fields on first use, so evaluateNeighbours must be set before any getter runs.
 */
package net.melnevio.pdf.contents.table.element;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.shape.border.PDFBorder;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;
import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;
import net.melnevio.pdf.contents.table.grid.PDFTableGridColumn;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the border drawn on each side of one table cell. A side is taken from the cell's own
 * border, or else from the table border. It is then weighed against the facing edge of the
 * neighbouring cell, and the dominant pattern wins, unless the argument tablesNeighbouringBorders is false.
 */
public class PDFTableCellBorder {
    @NotNull
    private final PDFTableCell tableCell;

    @Nullable
    private final PDFBorder cellBorder;

    /**
     * Both borders come from the BORDER parameter and may be null; a null border makes every
     * lookup on it yield null.
     */
    @Nullable
    private final PDFBorder tableBorder;

    /**
     * The defined-edge fields only ever cache non-null results, so a side that has no edge
     * anywhere is looked up again on each call.
     */
    @Nullable
    private PDFStyledBorderEdge definedTopEdge;

    /**
     * One entry per top neighbour, or one per spanned column when there are no neighbours; an
     * entry may be null where neither cell defines an edge.
     */
    @Nullable
    private List<PDFStyledBorderEdge> topEdge;

    @Nullable
    private PDFStyledBorderEdge definedBottomEdge;

    @Nullable
    private List<PDFStyledBorderEdge> bottomEdge;

    @Nullable
    private PDFStyledBorderEdge definedLeftEdge;

    @Nullable
    private PDFStyledBorderEdge leftEdge;

    @Nullable
    private PDFStyledBorderEdge definedRightEdge;

    @Nullable
    private PDFStyledBorderEdge rightEdge;

    /** The tablesNeighbouringBorders argument, set by PDFTableCell.adaptBorder before any side is resolved. */
    boolean evaluateNeighbours = true;

    PDFTableCellBorder(@NotNull PDFTableCell tableCell) { //Kapselungs constructor
        this.tableCell = tableCell;

        // Both borders are read once here, and every side lookup works from these two fields.
        this.tableBorder = this.tableCell.tableProperties().get(PDFComplexFormatParameter.BORDER, PDFBorder.class);
        this.cellBorder = this.tableCell.parameters().get(PDFComplexFormatParameter.BORDER, PDFBorder.class);
    }

    @NotNull
    public PDFTableCell getCell() {
        return tableCell;
    }

    @Nullable
    private PDFStyledBorderEdge getDefinedTopEdge() {
        if(definedTopEdge != null) return definedTopEdge;

        definedTopEdge = cellBorder != null ? cellBorder.getEdge(PDFEdgePosition.TOP) : null;

        // The cell's own edge wins. Only in the first row does the table's outer TOP edge apply;
        // inner rows fall back to the table's HORIZONTAL edge.
        if(definedTopEdge == null) {
            if(tableCell.row().isFirstRow()) {
                definedTopEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.TOP) : null;
            } else {
                definedTopEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.HORIZONTAL) : null;
            }
        }

        return definedTopEdge;
    }

    @Nullable
    public List<PDFStyledBorderEdge> getTopEdge() {
        if(topEdge != null) return topEdge;

        // The list is stored before it is filled, so later calls return it unchanged even if
        // evaluateNeighbours is changed afterwards.
        topEdge = new ArrayList<>();

        PDFStyledBorderEdge current = getDefinedTopEdge();

        // When evaluateNeighbours is false the list is empty, which sends control to the
        // column-span branch below.
        List<PDFTableCell> topNeighbours = evaluateNeighbours ? getCell().getTopNeighbours() : List.of();

        if(!topNeighbours.isEmpty()) {
            for (PDFTableCell topNeighbour : topNeighbours) {
                // This uses the neighbour's defined bottom edge, not its resolved one, so two
                // cells never recurse into each other's neighbour comparison.
                PDFStyledBorderEdge top = topNeighbour != null ? topNeighbour.getBorder().getDefinedBottomEdge() : null;

                // Whichever edge is null gives way to the other. When both exist,
                // isDominant(current, top) returning true keeps this cell's edge, otherwise the
                // neighbour's edge is kept.
                if(current == null) {
                    topEdge.add(top);
                } else if(top == null) {
                    topEdge.add(current);
                } else {
                    topEdge.add(PDFPatternStyle.isDominant(current.getPattern(), top.getPattern()) ? current : top);
                }
            }
        } else {
            // Example: a cell spanning three columns with no top neighbours gets [current,
            // current, current], one slot per column, all null if no edge is defined.
            for (PDFTableGridColumn column : getCell().getColumnSpan()) {
                topEdge.add(current);
            }
        }

        return topEdge;
    }

    public float getTopThickness() {
        List<PDFStyledBorderEdge> topEdge = getTopEdge();
        float thickness = 0;
        if(topEdge == null) return thickness;

        // Keeps the thickest pattern and skips null edges and null patterns; for example,
        // thicknesses 0.5, none and 2 give 2, and a list of only nulls gives 0.
        for (PDFStyledBorderEdge edge : topEdge) {
            if(edge == null) continue;
            PDFPattern currentPattern = edge.getPattern();
            if(currentPattern == null) continue;

            thickness = Math.max(currentPattern.getThickness(), thickness);
        }

        return thickness;
    }

    @Nullable
    private PDFStyledBorderEdge getDefinedBottomEdge() {
        if(definedBottomEdge != null) return definedBottomEdge;

        definedBottomEdge = cellBorder != null ? cellBorder.getEdge(PDFEdgePosition.BOTTOM) : null;

        if(definedBottomEdge == null) {
            // Mirrors the top rule: the table's outer BOTTOM edge applies only to the last row,
            // and other rows use HORIZONTAL.
            if(tableCell.row().isLastRow()) {
                definedBottomEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.BOTTOM) : null;
            } else {
                definedBottomEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.HORIZONTAL) : null;
            }
        }

        return definedBottomEdge;
    }

    @Nullable
    public List<PDFStyledBorderEdge> getBottomEdge() {
        // Same caching and same fallback to one entry per spanned column as getTopEdge, but facing
        // downward.
        if(bottomEdge != null) return bottomEdge;

        bottomEdge = new ArrayList<>();

        PDFStyledBorderEdge current = getDefinedBottomEdge();

        List<PDFTableCell> bottomNeighbours = evaluateNeighbours ? getCell().getBottomNeighbours() : List.of();

        if(!bottomNeighbours.isEmpty()) {
            for (PDFTableCell bottomNeighbour : bottomNeighbours) {
                // The facing side of the cell below is its defined top edge.
                PDFStyledBorderEdge bottom = bottomNeighbour != null ? bottomNeighbour.getBorder().getDefinedTopEdge() : null;

                if(current == null) {
                    bottomEdge.add(bottom);
                } else if(bottom == null) {
                    bottomEdge.add(current);
                } else {
                    bottomEdge.add(PDFPatternStyle.isDominant(current.getPattern(), bottom.getPattern()) ? current : bottom);
                }
            }
        } else {
            for (PDFTableGridColumn column : getCell().getColumnSpan()) {
                bottomEdge.add(current);
            }
        }

        return bottomEdge;
    }

    public float getBottomThickness() {
        List<PDFStyledBorderEdge> bottomEdge = getBottomEdge();
        float thickness = 0;
        if(bottomEdge == null) return thickness;

        for (PDFStyledBorderEdge edge : bottomEdge) {
            if(edge == null) continue;
            PDFPattern currentPattern = edge.getPattern();
            if(currentPattern == null) continue;

            thickness = Math.max(currentPattern.getThickness(), thickness);
        }

        return thickness;
    }

    @Nullable
    private PDFStyledBorderEdge getDefinedLeftEdge() {
        if(definedLeftEdge != null) return definedLeftEdge;

        definedLeftEdge = cellBorder != null ? cellBorder.getEdge(PDFEdgePosition.LEFT) : null;

        if(definedLeftEdge == null) {
            // The table's outer LEFT edge applies only to the first cell in its row; other cells
            // use the table's VERTICAL edge.
            if(tableCell.isFirstCell()) {
                definedLeftEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.LEFT) : null;
            } else {
                definedLeftEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.VERTICAL) : null;
            }
        }

        return definedLeftEdge;
    }

    @Nullable
    public PDFStyledBorderEdge getLeftEdge() {
        if(leftEdge != null) return leftEdge;

        PDFStyledBorderEdge current = getDefinedLeftEdge();
        PDFTableCell leftNeighbour = evaluateNeighbours ? getCell().getLeftNeighbour() : null;
        PDFStyledBorderEdge left = leftNeighbour != null ? leftNeighbour.getBorder().getDefinedRightEdge() : null;

        // Returns a single edge instead of a list. When neither side defines an edge, null is
        // returned without caching, so the lookup repeats on later calls.
        if(current == null && left == null) return null;
        if(current == null) return (leftEdge = left);
        if(left == null) return (leftEdge = current);

        // As with top and bottom, isDominant true keeps this cell's edge over the left neighbour's
        // defined right edge.
        return (leftEdge = PDFPatternStyle.isDominant(current.getPattern(), left.getPattern()) ? current : left);
    }

    public float getLeftThickness() {
        PDFStyledBorderEdge leftEdge = getLeftEdge();

        if(leftEdge == null) return 0;
        // The result is zero when there is no edge or the edge carries no pattern.
        return leftEdge.getPattern() != null ? leftEdge.getPattern().getThickness() : 0;
    }

    @Nullable
    private PDFStyledBorderEdge getDefinedRightEdge() {
        if(definedRightEdge != null) return definedRightEdge;

        definedRightEdge = cellBorder != null ? cellBorder.getEdge(PDFEdgePosition.RIGHT) : null;

        if(definedRightEdge == null) {
            // The table's outer RIGHT edge applies only to the last cell in its row; other cells
            // use VERTICAL.
            if(tableCell.isLastCell()) {
                definedRightEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.RIGHT) : null;
            } else {
                definedRightEdge = tableBorder != null ? tableBorder.getEdge(PDFEdgePosition.VERTICAL) : null;
            }
        }

        return definedRightEdge;
    }

    @Nullable
    public PDFStyledBorderEdge getRightEdge() {
        if(rightEdge != null) return rightEdge;

        PDFStyledBorderEdge current = getDefinedRightEdge();
        PDFTableCell rightNeighbour = evaluateNeighbours ? getCell().getRightNeighbour() : null;
        // The facing side of the right neighbour is its defined left edge.
        PDFStyledBorderEdge right = rightNeighbour != null ? rightNeighbour.getBorder().getDefinedLeftEdge() : null;

        if(current == null && right == null) return null;
        if(current == null) return (rightEdge = right);
        if(right == null) return (rightEdge = current);

        return (rightEdge = PDFPatternStyle.isDominant(current.getPattern(), right.getPattern())? current : right);
    }

    public float getRightThickness() {
        PDFStyledBorderEdge rightEdge = getRightEdge();

        if(rightEdge == null) return 0;
        return rightEdge.getPattern() != null ? rightEdge.getPattern().getThickness() : 0;
    }

    @Override
    public String toString() {
        // Resolving all four sides here fills the same caches the getters use.
        List<PDFStyledBorderEdge> top = getTopEdge();
        List<PDFStyledBorderEdge> bottom = getBottomEdge();
        PDFStyledBorderEdge left = getLeftEdge();
        PDFStyledBorderEdge right = getRightEdge();

        StringBuilder retVal = new StringBuilder();

        // The output takes the form edges{ top:{...}, bottom:{...}, left:{...}, right:{...} },
        // with list entries separated by a comma and a newline.
        retVal.append("edges{\n")
                .append("top:{\n");

        if(top != null) {
            boolean first = true;
            for (PDFStyledBorderEdge edge : top) {
                if(!first) retVal.append(",\n");
                first = false;
                if(edge != null) retVal.append(edge);
            }
        }

        retVal.append("\n},\n")
                .append("bottom:{\n");

        if(bottom != null) {
            boolean first = true;
            for (PDFStyledBorderEdge edge : bottom) {
                if(!first) retVal.append(",\n");
                first = false;
                retVal.append(edge);
            }
        }

        retVal.append("\n},\n")
                .append("left:{\n");

        if(left != null) retVal.append(left);

        retVal.append("\n},\n")
                .append("right:{\n");

        if(right != null) retVal.append(right);

        retVal.append("\n}\n");

        return retVal.toString();
    }
}
