package net.melnevio.pdf.contents.shape.pattern.merge;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdge;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridPort;

/**
 * Joins double lines at a corner. Every edge taking part must hold at least two rendered lines,
 * because index 1 is read unconditionally. The outer pair is always joined. The inner pair is
 * joined only when the two opposite directions have no mergeable port.
 */
public class PDFDoubleLineMergeMethod extends PDFAbstractMergeMethod {

    @Override
    protected void mergeTopToLeft() {
        PDFEdgeGridPort top=getTop();
        PDFEdgeGridPort left=getLeft();
        // Return if there is not TOP and LEFT
        if ((top==null) || (left==null)) {
            return;
        }
        // Must be a TOP and LEFT edge
        PDFEdge topEdge=top.getEdge();
        PDFEdge leftEdge=left.getEdge();
        if ((topEdge==null) || (leftEdge==null)) {
            return;
        }
        // Get the line and their respective termini
        PDFRenderedLineComponent lineTop=topEdge.getLines().getFirst();
        PlanarVector topPosition=lineTop.getPlanarLine().getTerminus();
        PDFRenderedLineComponent lineLeft=leftEdge.getLines().getFirst();
        PlanarVector leftPosition=lineLeft.getPlanarLine().getTerminus();
        // Must translate the TOP in positive Y direction and the LEFT in positive X direction
        // Hence the two gaps are eliminated
        PlanarVector delta=topPosition.detDelta(leftPosition);
        topPosition.translate(0.0F,-delta.getY());
        // Half the thickness of the crossing line is added so the end reaches past that line's
        // centre. For example, with a thickness of 2.0, LEFT moves 1.0 further than delta.getX().
        leftPosition.translate(delta.getX()+lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
        // Invoke inner lines, if the BOTTOM-RIGHT position is detected
        if (isBottomRight()) {
            lineTop=topEdge.getLines().get(1);
            topPosition=lineTop.getPlanarLine().getTerminus();
            lineLeft=leftEdge.getLines().get(1);
            leftPosition=lineLeft.getPlanarLine().getTerminus();
            // Must translate the TOP in positive Y direction and the LEFT in positive X direction
            // Hence the two gaps are eliminated
            delta=topPosition.detDelta(leftPosition);
            topPosition.translate(0.0F,-delta.getY());
            leftPosition.translate(delta.getX()+lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
        }
    }

    @Override
    protected void mergeLeftToBottom() {
        PDFEdgeGridPort left=getLeft();
        PDFEdgeGridPort bottom=getBottom();
        // Return if there is not LEFT and BOTTOM
        if ((left==null) || (bottom==null)) {
            return;
        }
        // Must be a LEFT and BOTTOM edge
        PDFEdge leftEdge=left.getEdge();
        PDFEdge bottomEdge=bottom.getEdge();
        if ((leftEdge==null) || (bottomEdge==null)) {
            return;
        }
        // Get the line and their respective termini
        PDFRenderedLineComponent lineLeft=leftEdge.getLines().get(1);
        PlanarVector leftPosition=lineLeft.getPlanarLine().getTerminus();
        PDFRenderedLineComponent lineBottom=bottomEdge.getLines().getFirst();
        PlanarVector bottomPosition=lineBottom.getPlanarLine().getPosition();
        // Must translate the LEFT in positive X direction and the BOTTOM in negative Y direction
        PlanarVector delta=bottomPosition.detDelta(leftPosition);
        // BOTTOM's half thickness is added because BOTTOM is the line that LEFT runs into.
        leftPosition.translate(delta.getX()+lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
        bottomPosition.translate(0.0F,-delta.getY());
        // Invoke inner lines, if the TOP-RIGHT position is detected
        if (isTopRight()) {
            lineLeft=leftEdge.getLines().getFirst();
            leftPosition=lineLeft.getPlanarLine().getTerminus();
            lineBottom=bottomEdge.getLines().get(1);
            bottomPosition=lineBottom.getPlanarLine().getPosition();
            // Must translate the LEFT in positive X direction and the BOTTOM in negative Y direction
            // Hence the two gaps are eliminated
            delta=bottomPosition.detDelta(leftPosition);
            leftPosition.translate(delta.getX()+lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
            bottomPosition.translate(0.0F,-delta.getY());
        }
    }

    @Override
    protected void mergeBottomToRight() {
        PDFEdgeGridPort bottom=getBottom();
        PDFEdgeGridPort right=getRight();
        // Return if there is not BOTTOM and RIGHT
        if ((bottom==null) || (right==null)) {
            return;
        }
        // Must be a BOTTOM and RIGHT edge
        PDFEdge bottomEdge=bottom.getEdge();
        PDFEdge rightEdge=right.getEdge();
        if ((bottomEdge==null) || (rightEdge==null)) {
            return;
        }
        // Get the line and their respective positions
        PDFRenderedLineComponent lineBottom=bottomEdge.getLines().get(1);
        PlanarVector bottomPosition=lineBottom.getPlanarLine().getPosition();
        PDFRenderedLineComponent lineRight=rightEdge.getLines().get(1);
        PlanarVector rightPosition=lineRight.getPlanarLine().getPosition();
        // Must translate the RIGHT in negative X direction and the BOTTOM in negative Y direction
        PlanarVector delta=bottomPosition.detDelta(rightPosition);
        bottomPosition.translate(0.0F,-delta.getY());
        // Subtracting the half thickness moves RIGHT toward negative X, past the centre of the
        // BOTTOM line.
        rightPosition.translate(delta.getX()-lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
        // Invoke inner lines, if the TOP-LEFT position is detected
        if (isTopLeft()) {
            lineBottom=bottomEdge.getLines().getFirst();
            bottomPosition=lineBottom.getPlanarLine().getPosition();
            lineRight=rightEdge.getLines().getFirst();
            rightPosition=lineRight.getPlanarLine().getPosition();
            // Must translate the RIGHT in negative X direction and the BOTTOM in negative Y direction
            delta=bottomPosition.detDelta(rightPosition);
            bottomPosition.translate(0.0F,-delta.getY());
            rightPosition.translate(delta.getX()-lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
        }
    }

    @Override
    protected void mergeRightToTop() {
        PDFEdgeGridPort right=getRight();
        PDFEdgeGridPort top=getTop();
        // Return if there is not RIGHT and TOP
        if ((right==null) || (top==null)) {
            return;
        }
        // Must be a RIGHT and TOP edge
        PDFEdge rightEdge=right.getEdge();
        PDFEdge topEdge=top.getEdge();
        if ((rightEdge==null) || (topEdge==null)) {
            return;
        }
        // Get the line and their respective termini
        PDFRenderedLineComponent lineRight=rightEdge.getLines().getFirst();
        PlanarVector rightPosition=lineRight.getPlanarLine().getPosition();
        PDFRenderedLineComponent lineTop=topEdge.getLines().get(1);
        PlanarVector topPosition=lineTop.getPlanarLine().getTerminus();
        // Must translate the RIGHT in negative X direction and the TOP in positive Y direction
        PlanarVector delta=topPosition.detDelta(rightPosition);
        rightPosition.translate(delta.getX()-lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
        topPosition.translate(0.0F,-delta.getY());
        // Invoke inner lines, if the BOTTOM-LEFT position is detected
        if (isBottomLeft()) {
            lineRight=rightEdge.getLines().get(1);
            rightPosition=lineRight.getPlanarLine().getPosition();
            lineTop=topEdge.getLines().getFirst();
            topPosition=lineTop.getPlanarLine().getTerminus();
            // Must translate the RIGHT in negative X direction and the TOP in positive Y direction
            // Hence, the two gaps are eliminated
            delta=topPosition.detDelta(rightPosition);
            rightPosition.translate(delta.getX()-lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
            topPosition.translate(0.0F,-delta.getY());
        }
    }
}
