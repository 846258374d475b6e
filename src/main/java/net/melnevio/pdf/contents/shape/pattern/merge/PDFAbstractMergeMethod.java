package net.melnevio.pdf.contents.shape.pattern.merge;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridNode;
import net.melnevio.pdf.contents.shape.pattern.grid.PDFEdgeGridPort;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Partially implements the merge method interface. It remains for sub classes to
 * implement the abstract merge methods. These are used in the base implementation
 * of the merge method interface. The successive method invocation permits various
 * layers of line overlapping.
 */
public abstract class PDFAbstractMergeMethod implements PDFPatternMergeMethod {

    @Nullable
    private PDFEdgeGridNode node=null;

    @Nullable
    private PDFEdgeGridPort top=null;

    @Nullable
    private PDFEdgeGridPort left=null;

    @Nullable
    private PDFEdgeGridPort bottom=null;

    @Nullable
    private PDFEdgeGridPort right=null;

    @Override
    public void mergeDominantEdges(@NotNull PDFEdgeGridNode node) {
        // The node is stored before the dominant check, so getNode reports the last node passed
        // in, even when nothing was merged.
        this.node=node;
        PDFEdgeGridPort dominantPort=node.getDominantPort();
        if (dominantPort==null) {
            return;
        }
        List<PDFEdgeGridPort> mergeablePorts=new ArrayList<>();
        mergeablePorts.add(dominantPort);
        mergeablePorts.addAll(dominantPort.getMergeablePorts());
        // Reset so that ports from the previously processed node cannot take part in this node's
        // merges.
        top=null;
        left=null;
        bottom=null;
        right=null;
        // The dominant port comes first in the list. If two ports share a direction, the later one
        // overwrites it.
        for (PDFEdgeGridPort port:mergeablePorts) {
            switch (port.getDirection()) {
                case TOP -> top=port;
                case LEFT -> left=port;
                case BOTTOM -> bottom=port;
                case RIGHT -> right=port;
            }
        }
        // Issue the successive four merges
        mergeTopToLeft();
        mergeLeftToBottom();
        mergeBottomToRight();
        mergeRightToTop();
    }

    @Nullable
    public PDFEdgeGridNode getNode() {
        return node;
    }

    @Nullable
    public PDFEdgeGridPort getTop() {
        return top;
    }

    @Nullable
    public PDFEdgeGridPort getLeft() {
        return left;
    }

    @Nullable
    public PDFEdgeGridPort getBottom() {
        return bottom;
    }

    @Nullable
    public PDFEdgeGridPort getRight() {
        return right;
    }

    /**
     * Returns true, if this node is located at a top left position. A top left
     * node has no edge on either top or left direction.
     *
     * @return true, if this is a top left node
     */
    public boolean isTopLeft() {
        // The corner checks look only at the ports in the mergeable set. A direction with an edge
        // that cannot merge counts as absent.
        return (left==null) && (top==null);
    }

    /**
     * Returns true, if this node is located at a bottom left position. A bottom left
     * node has no edge on either bottom or left direction.
     *
     * @return true, if this is a bottom left node
     */
    public boolean isBottomLeft() {
        return (left==null) && (bottom==null);
    }

    /**
     * Returns true, if this node is located at a top right position. A top right
     * node has no edge on either top or right direction.
     *
     * @return true, if this is a top right node
     */
    public boolean isTopRight() {
        return (right==null) && (top==null);
    }

    /**
     * Returns true, if this node is located at a bottom right position. A bottom right
     * node has no edge on either bottom or right direction.
     *
     * @return true, if this is a bottom right node
     */
    public boolean isBottomRight() {
        return (right==null) && (bottom==null);
    }

    protected abstract void mergeTopToLeft();

    protected abstract void mergeLeftToBottom();

    protected abstract void mergeBottomToRight();

    protected abstract void mergeRightToTop();

}
