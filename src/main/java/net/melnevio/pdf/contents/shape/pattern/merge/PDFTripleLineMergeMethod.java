/*
 * Aligns the ends of the lines where edges of neighbouring grid ports meet, for edges that each
 * carry three rendered lines. Each of the four merge steps takes two neighbouring ports from the
 * inherited getters, returns without change if either port or its edge is null, and then pairs the
 * lines of the two edges by index. For every pair it gets an offset from detDelta and moves the
 * top or bottom end only vertically, by the negated Y of that offset. It moves the left or right
 * end only horizontally, by the offset's X plus (left side) or minus (right side) half the
 * thickness of the top or bottom line in that pair. Two pairs are joined whenever both edges
 * exist; the third is joined only when the inherited test for one corner returns true.
 */
package net.melnevio.pdf.contents.shape.pattern.merge;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdge;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridPort;

/**
 * The PDFTripleLineMergeMethod class is a merge method for merging {@link PDFEdgeGridPort} objects whose
 * corresponding {@link PDFEdge} contains three {@link PDFRenderedLineComponent} objects.
 *
 * @see PDFAbstractMergeMethod
 * @see PDFRenderedLineComponent
 * @see PDFEdgeGridPort
 * @see PDFEdge
 */
public class PDFTripleLineMergeMethod extends PDFAbstractMergeMethod {

    /**
     * Merges, if possible, the top PDFRenderedLineComponent object with the left PDFRenderedLineComponent
     * object to merge with the latter.
     */
    @Override
    protected void mergeTopToLeft() {
        PDFEdgeGridPort P_top = getTop(), P_left = getLeft();
        // Without both ports there is nothing to pair, so the lines are left unchanged.
        if(P_top == null || P_left == null) return;
        PDFEdge E_top = P_top.getEdge(), E_left = P_left.getEdge();
        // An edge-less port is skipped the same way; past this check both edges need at least two
        // lines, and three when isBottomRight() returns true, since the indices below are not
        // checked against the line count.
        if(E_top == null || E_left == null) return;
        // Index 0 of the top edge pairs with index 0 of the left edge, and both sides use the
        // terminus of their lines.
        final PDFRenderedLineComponent top_line_1 = E_top.getLines().getFirst();
        PlanarVector top_pos_1 = top_line_1.getPlanarLine().getTerminus();
        final PDFRenderedLineComponent left_line_1 = E_left.getLines().getFirst();
        PlanarVector left_pos_1 = left_line_1.getPlanarLine().getTerminus();
        // The offset is taken once, before either end moves, so both translations below use the
        // same original difference.
        PlanarVector det_1 = top_pos_1.detDelta(left_pos_1);
        // With det_1 = (3, 2) and a top line thickness of 1, top_pos_1 shifts by (0, -2) and
        // left_pos_1 by (3.5, 0), the extra 0.5 being half the top line's thickness.
        top_pos_1.translate(0.0F, -det_1.getY());
        left_pos_1.translate(det_1.getX() + top_line_1.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        // The middle lines, index 1 on both edges, are aligned in the same way.
        final PDFRenderedLineComponent top_line_2 = E_top.getLines().get(1);
        PlanarVector top_pos_2 = top_line_2.getPlanarLine().getTerminus();
        final PDFRenderedLineComponent left_line_2 = E_left.getLines().get(1);
        PlanarVector left_pos_2 = left_line_2.getPlanarLine().getTerminus();
        PlanarVector det_2 = top_pos_2.detDelta(left_pos_2);
        top_pos_2.translate(0.0F, -det_2.getY());
        left_pos_2.translate(det_2.getX() + top_line_2.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        // The third pair, index 2 on both edges, is joined only when isBottomRight() returns true;
        // otherwise those ends keep their positions.
        if(isBottomRight()) {
            final PDFRenderedLineComponent top_line_3 = E_top.getLines().get(2);
            PlanarVector top_pos_3 = top_line_3.getPlanarLine().getTerminus();
            final PDFRenderedLineComponent left_line_3 = E_left.getLines().get(2);
            PlanarVector left_pos_3 = left_line_3.getPlanarLine().getTerminus();
            PlanarVector det_3 = top_pos_3.detDelta(left_pos_3);
            top_pos_3.translate(0.0F, -det_3.getY());
            left_pos_3.translate(det_3.getX() + top_line_3.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        }
    }

    /**
     * Merges, if possible, the left PDFRenderedLineComponent object with the bottom PDFRenderedLineComponent
     * object to merge with the latter.
     */
    @Override
    protected void mergeLeftToBottom() {
        PDFEdgeGridPort P_left = getLeft(), P_bottom = getBottom();
        if(P_left == null || P_bottom == null) return;
        PDFEdge E_left = P_left.getEdge(), E_bottom = P_bottom.getEdge();
        // Beyond this check both edges need at least two lines, and three when isTopRight()
        // returns true.
        if(E_left == null || E_bottom == null) return;
        // Pairing is crossed here: the left edge's index 2 meets the bottom edge's index 0, index
        // 1 meets index 1, and in the optional third step index 0 meets index 2. The left side
        // uses line termini, the bottom side line start positions.
        final PDFRenderedLineComponent left_line_1 = E_left.getLines().get(2);
        PlanarVector left_pos_1 = left_line_1.getPlanarLine().getTerminus();
        final PDFRenderedLineComponent bottom_line_1 = E_bottom.getLines().getFirst();
        PlanarVector bottom_pos_1 = bottom_line_1.getPlanarLine().getPosition();
        // The bottom start is the receiver of detDelta here, and the half thickness added to the
        // left end comes from the bottom line of the pair.
        PlanarVector det_1 = bottom_pos_1.detDelta(left_pos_1);
        left_pos_1.translate(det_1.getX() + bottom_line_1.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        bottom_pos_1.translate(0.0F, -det_1.getY());
        final PDFRenderedLineComponent left_line_2 = E_left.getLines().get(1);
        PlanarVector left_pos_2 = left_line_2.getPlanarLine().getTerminus();
        final PDFRenderedLineComponent bottom_line_2 = E_bottom.getLines().get(1);
        PlanarVector bottom_pos_2 = bottom_line_2.getPlanarLine().getPosition();
        PlanarVector det_2 = bottom_pos_2.detDelta(left_pos_2);
        left_pos_2.translate(det_2.getX() + bottom_line_2.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        bottom_pos_2.translate(0.0F, -det_2.getY());
        // Only when isTopRight() returns true are the left index 0 and bottom index 2 lines
        // joined.
        if(isTopRight()) {
            final PDFRenderedLineComponent left_line_3 = E_left.getLines().getFirst();
            PlanarVector left_pos_3 = left_line_3.getPlanarLine().getTerminus();
            final PDFRenderedLineComponent bottom_line_3 = E_bottom.getLines().get(2);
            PlanarVector bottom_pos_3 = bottom_line_3.getPlanarLine().getPosition();
            PlanarVector det_3 = bottom_pos_3.detDelta(left_pos_3);
            left_pos_3.translate(det_3.getX() + bottom_line_3.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
            bottom_pos_3.translate(0.0F, -det_3.getY());
        }
    }

    /**
     * Merges, if possible, the bottom PDFRenderedLineComponent object with the right
     * PDFRenderedLineComponent object to merge with the latter.
     */
    @Override
    protected void mergeBottomToRight() {
        PDFEdgeGridPort P_bottom = getBottom(), P_right = getRight();
        if(P_bottom == null || P_right == null) return;
        PDFEdge E_bottom = P_bottom.getEdge(), E_right = P_right.getEdge();
        if(E_bottom == null || E_right == null) return;
        // Both edges use start positions here and pair by equal index: index 2 first, then index
        // 1, then index 0 only when isTopLeft() returns true.
        final PDFRenderedLineComponent bottom_line_1 = E_bottom.getLines().get(2);
        PlanarVector bottom_pos_1 = bottom_line_1.getPlanarLine().getPosition();
        final PDFRenderedLineComponent right_line_1 = E_right.getLines().get(2);
        PlanarVector right_pos_1 = right_line_1.getPlanarLine().getPosition();
        PlanarVector det_1 = bottom_pos_1.detDelta(right_pos_1);
        bottom_pos_1.translate(0.0F, -det_1.getY());
        // Half the bottom line's thickness is subtracted rather than added: with det_1 = (3, 2)
        // and a thickness of 1, right_pos_1 moves by (2.5, 0) while bottom_pos_1 moves by (0, -2).
        right_pos_1.translate(det_1.getX() - bottom_line_1.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        final PDFRenderedLineComponent bottom_line_2 = E_bottom.getLines().get(1);
        PlanarVector bottom_pos_2 = bottom_line_2.getPlanarLine().getPosition();
        final PDFRenderedLineComponent right_line_2 = E_right.getLines().get(1);
        PlanarVector right_pos_2 = right_line_2.getPlanarLine().getPosition();
        PlanarVector det_2 = bottom_pos_2.detDelta(right_pos_2);
        bottom_pos_2.translate(0.0F, -det_2.getY());
        right_pos_2.translate(det_2.getX() - bottom_line_2.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        // The index 0 lines are joined only when isTopLeft() returns true.
        if(isTopLeft()) {
            final PDFRenderedLineComponent bottom_line_3 = E_bottom.getLines().getFirst();
            PlanarVector bottom_pos_3 = bottom_line_3.getPlanarLine().getPosition();
            final PDFRenderedLineComponent right_line_3 = E_right.getLines().getFirst();
            PlanarVector right_pos_3 = right_line_3.getPlanarLine().getPosition();
            PlanarVector det_3 = bottom_pos_3.detDelta(right_pos_3);
            bottom_pos_3.translate(0.0F, -det_3.getY());
            right_pos_3.translate(det_3.getX() - bottom_line_3.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        }
    }

    /**
     * Merges, if possible, the right PDFRenderedLineComponent object with the top
     * PDFRenderedLineComponent object to merge with the latter.
     */
    @Override
    protected void mergeRightToTop() {
        PDFEdgeGridPort P_right = getRight(), P_top = getTop();
        if(P_right == null || P_top == null) return;
        PDFEdge E_right = P_right.getEdge(), E_top = P_top.getEdge();
        if(E_right == null || E_top == null) return;
        // Right index 0 (start position) pairs with top index 2 (terminus), index 1 with index 1,
        // and right index 2 with top index 0 only when isBottomLeft() returns true.
        final PDFRenderedLineComponent right_line_1 = E_right.getLines().getFirst();
        PlanarVector right_pos_1 = right_line_1.getPlanarLine().getPosition();
        final PDFRenderedLineComponent top_line_1 = E_top.getLines().get(2);
        PlanarVector top_pos_1 = top_line_1.getPlanarLine().getTerminus();
        // The top terminus is the receiver of detDelta. As in the bottom-to-right step, half the
        // top line's thickness is subtracted from the right end's horizontal shift.
        PlanarVector det_1 = top_pos_1.detDelta(right_pos_1);
        right_pos_1.translate(det_1.getX() - top_line_1.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        top_pos_1.translate(0.0F, -det_1.getY());
        final PDFRenderedLineComponent right_line_2 = E_right.getLines().get(1);
        PlanarVector right_pos_2 = right_line_2.getPlanarLine().getPosition();
        final PDFRenderedLineComponent top_line_2 = E_top.getLines().get(1);
        PlanarVector top_pos_2 = top_line_2.getPlanarLine().getTerminus();
        PlanarVector det_2 = top_pos_2.detDelta(right_pos_2);
        right_pos_2.translate(det_2.getX() - top_line_2.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
        top_pos_2.translate(0.0F, -det_2.getY());
        // The third pair is optional in the same way as in the other three merge steps; both edges
        // need three lines for it to succeed.
        if(isBottomLeft()) {
            final PDFRenderedLineComponent right_line_3 = E_right.getLines().get(2);
            PlanarVector right_pos_3 = right_line_3.getPlanarLine().getPosition();
            final PDFRenderedLineComponent top_line_3 = E_top.getLines().getFirst();
            PlanarVector top_pos_3 = top_line_3.getPlanarLine().getTerminus();
            PlanarVector det_3 = top_pos_3.detDelta(right_pos_3);
            right_pos_3.translate(det_3.getX() - top_line_3.getPatternStraightLine().getThickness() / 2.0F, 0.0F);
            top_pos_3.translate(0.0F, -det_3.getY());
        }
    }
}
