package net.melnevio.pdf.contents.shape.pattern.merge;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdge;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridPort;

/**
 * Joins single lines at a corner. Only the first rendered line of each edge is read, so one line
 * per edge is enough. An empty line list or a line of another type fails at getFirst or at the
 * cast.
 */
public class PDFSingleLineMergeMethod extends PDFAbstractMergeMethod {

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
        // Half of the TOP line's thickness is added so LEFT reaches past its centre. For example,
        // with a thickness of 3.0, the extra shift is 1.5.
        leftPosition.translate(delta.getX()+lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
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
        PDFRenderedLineComponent lineLeft=leftEdge.getLines().getFirst();
        PlanarVector leftPosition=lineLeft.getPlanarLine().getTerminus();
        PDFRenderedLineComponent lineBottom=bottomEdge.getLines().getFirst();
        PlanarVector bottomPosition=lineBottom.getPlanarLine().getPosition();
        // Must translate the LEFT in positive X direction and the BOTTOM in negative Y direction
        PlanarVector delta=bottomPosition.detDelta(leftPosition);
        leftPosition.translate(delta.getX()+lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
        bottomPosition.translate(0.0F,-delta.getY());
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
        PDFRenderedLineComponent lineBottom=bottomEdge.getLines().getFirst();
        PlanarVector bottomPosition=lineBottom.getPlanarLine().getPosition();
        PDFRenderedLineComponent lineRight=rightEdge.getLines().getFirst();
        PlanarVector rightPosition=lineRight.getPlanarLine().getPosition();
        // Must translate the RIGHT in negative X direction and the BOTTOM in negative Y direction
        PlanarVector delta=bottomPosition.detDelta(rightPosition);
        bottomPosition.translate(0.0F,-delta.getY());
        // The half thickness is subtracted because RIGHT is pulled toward negative X, past the
        // centre of the BOTTOM line.
        rightPosition.translate(delta.getX()-lineBottom.getPatternStraightLine().getThickness()/2.0F,0.0F);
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
        PDFRenderedLineComponent lineTop=topEdge.getLines().getFirst();
        PlanarVector topPosition=lineTop.getPlanarLine().getTerminus();
        // Must translate the RIGHT in negative X direction and the TOP in positive Y direction
        PlanarVector delta=topPosition.detDelta(rightPosition);
        // The half thickness is subtracted here as well, since RIGHT moves toward negative X to
        // cross the TOP line.
        rightPosition.translate(delta.getX()-lineTop.getPatternStraightLine().getThickness()/2.0F,0.0F);
        topPosition.translate(0.0F,-delta.getY());
    }

}
