package net.melnevio.pdf.contents.shape.pattern.grid;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a grid node in a single direction. It holds the edge leaving that way, if any, and a
 * cached list of sibling ports whose edges can merge with it.
 */
public class PDFEdgeGridPort {

    @NotNull
    private final PDFEdgeGridNode node;

    @NotNull
    private final PDFEdgeGridDirection direction;

    /**
     * Present edge, if it exists. If not, null is returned.
     */
    @Nullable
    private PDFEdge edge;

    /**
     * List of mergeable ports. This list does not reflect later updates of the
     * edges; it has to be refreshed by updateRelations().
     */
    private final List<PDFEdgeGridPort> mergeablePorts=new ArrayList<>();

    public PDFEdgeGridPort(@NotNull PDFEdgeGridNode node,@NotNull PDFEdgeGridDirection direction) {
        this.node=node;
        this.direction=direction;
    }

    @NotNull
    public PDFEdgeGridNode getNode() {
        return node;
    }

    @NotNull
    public PDFEdgeGridDirection getDirection() {
        return direction;
    }

    public void setEdge(@Nullable PDFEdge edge) {
        this.edge=edge;
    }

    @Nullable
    public PDFEdge getEdge() {
        return edge;
    }

    /**
     * Returns the style of the present edge, null otherwise
     * @return style of the port's entry, null if there is no edge
     */
    @Nullable
    public PDFPatternStyle getEdgeStyle() {
        if (edge==null) {
            return null;
        }
        return edge.getPatternStyle();
    }

    /**
     * Returns true, if this port can merge positions with the port given as
     * argument. Both ports must have an edge in order to allow merge.
     *
     * @param otherPort other port
     * @return true, if merge is possible
     */
    public boolean isMergeable(@Nullable PDFEdgeGridPort otherPort) {
        if ((edge==null) || (otherPort==null) || (otherPort.getEdge()==null)) {
            return false;
        }
        return edge.isMergeable(otherPort.getEdge());
    }

    /**
     * Convenience method that returns the number of entries in the list of
     * mergeable ports.
     *
     * @return number of entries in the mergeable list
     */
    public int getMergeablePortCount() {
        return mergeablePorts.size();
    }

    /**
     * Returns the list of mergeable ports.
     * Caution! The list may or may not have been updated, depending on the use
     * in code. This method may therefore issue a wrong list.
     *
     * @return list of mergeable ports
     */
    @NotNull
    public List<PDFEdgeGridPort> getMergeablePorts() {
        // The internal list itself is returned, so changes made by the caller alter this port's
        // relations.
        return mergeablePorts;
    }

    /**
     * Returns the port with the lowest quadrant among this port and its
     * mergeable ports. On equal quadrants the later port in the list wins.
     *
     * @return first mergeable quadrant
     */
    @Nullable
    public PDFEdgeGridPort getFirstMergeableQuadrant() {
        // Starting from this port means the result is this port when the list is empty, so it is
        // never null.
        PDFEdgeGridPort firstMergeableQuadrant=this;
        for (PDFEdgeGridPort port:mergeablePorts) {
            // The strict comparison lets a port with an equal quadrant replace the current choice,
            // which is why the later port in the list wins a tie.
            if (firstMergeableQuadrant.getDirection().getQuadrant()<port.getDirection().getQuadrant()) {
                continue;
            }
            firstMergeableQuadrant=port;
        }
        return firstMergeableQuadrant;
    }

    /**
     * Iterates through the ports of the node and stores those whose edges are
     * mergeable with this port's edge. All ports must have been set beforehand,
     * and the method must not be invoked prematurely. Otherwise, relations are
     * incomplete or invalid.
     */
    public void updateRelations() {
        // Clearing first keeps repeated calls from adding the same port twice.
        mergeablePorts.clear();
        for (PDFEdgeGridPort port:node) {
            // A port is never listed as mergeable with itself.
            if (port==this) {
                continue;
            }
            // Ports without an edge fail this check, so the list only ever holds ports that have
            // edges.
            if (isMergeable(port)) {
                mergeablePorts.add(port);
            }
        }
    }

}
