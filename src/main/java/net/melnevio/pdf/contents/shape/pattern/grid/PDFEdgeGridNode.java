/*
 * One crossing point of the border grid, with a port on each of its four sides that links it to
 * the edge toward the neighbouring node. Edges are created lazily on first lookup and shared with
 * the neighbour's opposite port, so each segment has a single PDFEdge. mergeEdges ties the parts
 * together: it makes sure all four edges exist, picks a dominant port either by weight or by
 * pairwise pattern dominance, and then moves the end points of the rendered lines of unmerged
 * edges so they meet around the node's horizontal median. The dominant port is cached after the
 * first non-null result.
 */
package net.melnevio.pdf.contents.shape.pattern.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEdgeGridNode implements Iterable<PDFEdgeGridPort> {

    private final @NotNull PDFEdgeGrid borderGrid;

    /**
     * List order follows the quadrant values TOP 0, LEFT 1, BOTTOM 2, RIGHT 3, which getEdgePort
     * relies on when it indexes by quadrant; Arrays.asList gives a fixed-size list.
     */
    private final @NotNull List<PDFEdgeGridPort> ports = Arrays.asList(
            new PDFEdgeGridPort(this, PDFEdgeGridDirection.TOP),
            new PDFEdgeGridPort(this, PDFEdgeGridDirection.LEFT),
            new PDFEdgeGridPort(this, PDFEdgeGridDirection.BOTTOM),
            new PDFEdgeGridPort(this, PDFEdgeGridDirection.RIGHT)
    );

    private final int horizontalIndex;
    private final int verticalIndex;

    /**
     * Used by mergeEdges as the X coordinate where left and right edge lines meet; it stays 0
     * until set.
     */
    private float horizontalMedian = 0f;

    private @Nullable PDFEdgeGridPort dominantPort;

    public PDFEdgeGridNode(
            @NotNull PDFEdgeGrid parent,
            int verticalIndex,
            int horizontalIndex
    ) {
        this.borderGrid = parent;
        this.verticalIndex = verticalIndex;
        this.horizontalIndex = horizontalIndex;
    }

    public int getHorizontalIndex() {
        return horizontalIndex;
    }

    public int getVerticalIndex() {
        return verticalIndex;
    }

    public void setHorizontalMedian(float horizontalMedian) {
        this.horizontalMedian = horizontalMedian;
    }

    public float getHorizontalMedian() {
        return horizontalMedian;
    }

    public @Nullable PDFEdgeGridNode getNeighbouringNode(
            @NotNull PDFEdgeGridDirection quadrant
    ) {
        return switch (quadrant) {
            // A null result from the grid means there is no neighbour, and getEdgePort then
            // returns null without creating an edge.
            case TOP -> borderGrid.getGridNode(verticalIndex - 1, horizontalIndex);
            case LEFT -> borderGrid.getGridNode(verticalIndex, horizontalIndex - 1);
            case BOTTOM -> borderGrid.getGridNode(verticalIndex + 1, horizontalIndex);
            case RIGHT -> borderGrid.getGridNode(verticalIndex, horizontalIndex + 1);
        };
    }

    public @Nullable PDFEdgeGridPort getEdgePort(
            @NotNull PDFEdgeGridDirection quadrant
    ) {

        PDFEdgeGridNode neighbour = getNeighbouringNode(quadrant);

        if (neighbour == null) {
            return null;
        }

        PDFEdgeGridPort port = ports.get(quadrant.getQuadrant());

        PDFEdge edge = port.getEdge();

        // Returns an edge already created here, or by the neighbour through its opposite port.
        if (edge != null) {
            return port;
        }

        // Create the edge lazily and share it with the opposite port of the neighbour
        switch (quadrant) {
            // Edges toward TOP or LEFT start at the neighbour and edges toward BOTTOM or RIGHT
            // start here, so the origin is the upper or left node whichever side asks first.
            case TOP -> {
                edge = new PDFEdge(neighbour, this);
                port.setEdge(edge);
                neighbour.ports.get(PDFEdgeGridDirection.BOTTOM.getQuadrant()).setEdge(edge);
            }
            case LEFT -> {
                edge = new PDFEdge(neighbour, this);
                port.setEdge(edge);
                neighbour.ports.get(PDFEdgeGridDirection.RIGHT.getQuadrant()).setEdge(edge);
            }
            case BOTTOM -> {
                edge = new PDFEdge(this, neighbour);
                port.setEdge(edge);
                neighbour.ports.get(PDFEdgeGridDirection.TOP.getQuadrant()).setEdge(edge);
            }
            case RIGHT -> {
                edge = new PDFEdge(this, neighbour);
                port.setEdge(edge);
                neighbour.ports.get(PDFEdgeGridDirection.LEFT.getQuadrant()).setEdge(edge);
            }
        }

        return port;

    }

    public @Nullable PDFEdge getEdge(@NotNull PDFEdgeGridDirection quadrant) {
        PDFEdgeGridPort port = getEdgePort(quadrant);
        if (port == null) {
            return null;
        }
        return port.getEdge();
    }

    public @Nullable PDFPatternStyle getStyle(
            @NotNull PDFEdgeGridDirection quadrant
    ) {
        PDFEdgeGridPort port = getEdgePort(quadrant);
        if (port == null) {
            return null;
        }
        PDFEdge edge = port.getEdge();
        if (edge == null) {
            return null;
        }
        return edge.getPatternStyle();
    }

    public @Nullable PDFEdgeGridPort getDominantPort() {

        // A cached port is returned as is, without refreshing port relations; a null result is
        // recomputed on every call.
        if (dominantPort != null) {
            return dominantPort;
        }

        // Starting at 0 with a strict comparison means a port needs a positive weight to be
        // chosen, and on equal weights the earlier port in TOP, LEFT, BOTTOM, RIGHT order wins.
        int currentWeight = 0;

        for (PDFEdgeGridPort port : this) {

            port.updateRelations();

            if (port.getMergeablePortCount() <= 0) {
                continue;
            }

            PDFPatternStyle style = port.getEdgeStyle();

            if (style == null) {
                continue;
            }

            // Weight grows with the number of ports that can merge with this one and with the
            // style's border number: 2 mergeable ports and a border number of 3 give (2 + 1) * 3 =
            // 9.
            int weight = (port.getMergeablePortCount() + 1) * style.getBorderNumber();

            if (weight > currentWeight) {
                currentWeight = weight;
                // The stored value is the port's first mergeable quadrant, not the port that was
                // weighed.
                dominantPort = port.getFirstMergeableQuadrant();
            }

        }

        return dominantPort;

    }

    public void mergeEdges() {

        // Looking up all four ports first creates any missing edges, so the later steps work on
        // shared edges.
        PDFEdgeGridPort topPort = getEdgePort(PDFEdgeGridDirection.TOP);
        PDFEdge topEdge = getEdge(PDFEdgeGridDirection.TOP);
        getStyle(PDFEdgeGridDirection.TOP);

        PDFEdgeGridPort leftPort = getEdgePort(PDFEdgeGridDirection.LEFT);
        PDFEdge leftEdge = getEdge(PDFEdgeGridDirection.LEFT);
        getStyle(PDFEdgeGridDirection.LEFT);

        PDFEdgeGridPort bottomPort = getEdgePort(PDFEdgeGridDirection.BOTTOM);
        PDFEdge bottomEdge = getEdge(PDFEdgeGridDirection.BOTTOM);
        getStyle(PDFEdgeGridDirection.BOTTOM);

        PDFEdgeGridPort rightPort = getEdgePort(PDFEdgeGridDirection.RIGHT);
        PDFEdge rightEdge = getEdge(PDFEdgeGridDirection.RIGHT);
        getStyle(PDFEdgeGridDirection.RIGHT);

        PDFEdgeGridPort dominant = getDominantPort();

        List<PDFEdgeGridPort> mergedPorts = new ArrayList<>();

        PDFEdgeGridPort dominantHorizontalPort;
        PDFEdge dominantHorizontalEdge;

        PDFEdgeGridPort dominantVerticalPort;
        PDFEdge dominantVerticalEdge;

        float hThickness, vThickness;

        // With a dominant port, its style's merge method handles the dominant edges, and only
        // ports outside the merged set are adjusted below.
        if (dominant != null && dominant.getEdgeStyle() != null) {

            dominant.getEdgeStyle().getEdgePatternMergeMethod().mergeDominantEdges(this);

            mergedPorts.add(dominant);
            mergedPorts.addAll(dominant.getMergeablePorts());

            // hThickness is the larger actual pattern thickness of the merged left and right
            // edges, and vThickness that of the merged top and bottom edges; a side that is not
            // merged adds 0.
            hThickness =
                    mergedPorts.contains(leftPort) && leftEdge != null ?
                            leftEdge.getActualPatternThickness() :
                            0f;
            hThickness =
                    Math.max(
                            hThickness,
                            mergedPorts.contains(rightPort) && rightEdge != null ?
                                    rightEdge.getActualPatternThickness() :
                                    0f
                    );

            vThickness =
                    mergedPorts.contains(topPort) && topEdge != null ?
                            topEdge.getActualPatternThickness() :
                            0f;
            vThickness =
                    Math.max(
                            vThickness,
                            mergedPorts.contains(bottomPort) && bottomEdge != null ?
                                    bottomEdge.getActualPatternThickness() :
                                    0f
                    );

        } else {

            // Without a dominant port nothing is merged, so all four edges are adjusted. The
            // stronger edge of each opposite pair is chosen, then the stronger of those two
            // becomes the dominant port, and each pair's winner supplies that direction's
            // thickness.
            dominantHorizontalPort = PDFPatternStyle.isDominant(leftEdge, rightEdge) ? leftPort : rightPort;
            dominantHorizontalEdge = dominantHorizontalPort != null ? dominantHorizontalPort.getEdge() : null;

            dominantVerticalPort = PDFPatternStyle.isDominant(topEdge, bottomEdge) ? topPort : bottomPort;
            dominantVerticalEdge = dominantVerticalPort != null ? dominantVerticalPort.getEdge() : null;

            dominant = PDFPatternStyle.isDominant(dominantHorizontalEdge, dominantVerticalEdge) ?
                    dominantHorizontalPort :
                    dominantVerticalPort;

            hThickness = (dominantHorizontalEdge != null) ? dominantHorizontalEdge.getActualPatternThickness() : 0f;
            vThickness = (dominantVerticalEdge != null) ? dominantVerticalEdge.getActualPatternThickness() : 0f;

        }

        // A top edge is moved only when it is the dominant port, shifting its terminus by
        // -hThickness in Y; otherwise it stays as rendered.
        if (topEdge != null && !mergedPorts.contains(topPort)) {
            if (dominant == topPort) {
                for (PDFRenderedLineComponent component : topEdge.getLines()) {
                    component.getPlanarLine().getTerminus().translate(0f, -hThickness);
                }
            }
        }

        if (leftEdge != null && !mergedPorts.contains(leftPort)) {

            for (PDFRenderedLineComponent component : leftEdge.getLines()) {
                // Sets the terminus X to the median minus half of vThickness: with X 50, median 48
                // and vThickness 4, the deviation is 2, the move is -4 and the end lands at 46.
                float medianDeviation = component.getPlanarLine().getTerminus().getX() - getHorizontalMedian();
                component.getPlanarLine().getTerminus().translate(-(vThickness/2f + medianDeviation), 0f);
            }

            // The dominant left edge moves forward by vThickness and ends at the median plus half
            // of vThickness, here 50.
            if (dominant == leftPort) {
                for (PDFRenderedLineComponent component : leftEdge.getLines()) {
                    component.getPlanarLine().getTerminus().translate(vThickness, 0f);
                }
            }
        }

        if (bottomEdge != null && !mergedPorts.contains(bottomPort)) {

            for (PDFRenderedLineComponent component : bottomEdge.getLines()) {
                // The start moves by -hThickness in Y, and a dominant bottom edge is then moved
                // straight back, so its start stays where it was rendered.
                component.getPlanarLine().getPosition().translate(0f, -hThickness);
            }

            if (dominant == bottomPort) {
                for (PDFRenderedLineComponent component : bottomEdge.getLines()) {
                    component.getPlanarLine().getPosition().translate(0f, hThickness);
                }
            }

        }

        if (rightEdge != null && !mergedPorts.contains(rightPort)) {

            for (PDFRenderedLineComponent component : rightEdge.getLines()) {
                // Sets the start X to the median plus half of vThickness: with X 45, median 48 and
                // vThickness 4, the move is 2 + 3 = 5, giving 50. A dominant right edge then moves
                // back by vThickness to 46.
                float medianDeviation = getHorizontalMedian() - component.getPlanarLine().getPosition().getX();
                component.getPlanarLine().getPosition().translate(vThickness/2f + medianDeviation, 0f);
            }

            if (dominant == rightPort) {

                for (PDFRenderedLineComponent component : rightEdge.getLines()) {
                    component.getPlanarLine().getPosition().translate(-vThickness, 0f);
                }

            }

        }

    }

    public @NotNull List<PDFEdgeGridPort> getEdgePorts() {
        return ports;
    }

    /**
     * Returns the edges rather than the ports, creating them as needed; an entry is null where
     * there is no neighbour.
     */
    public @NotNull List<PDFEdge> getPorts() {
        return Arrays.asList(
                getEdge(PDFEdgeGridDirection.TOP),
                getEdge(PDFEdgeGridDirection.LEFT),
                getEdge(PDFEdgeGridDirection.BOTTOM),
                getEdge(PDFEdgeGridDirection.RIGHT)
        );
    }

    @Override
    public @NotNull Iterator<PDFEdgeGridPort> iterator() {
        return ports.iterator();
    }

}
