/*
 * The four sides of a grid node; each quadrant value is the index of that side's port in
 * PDFEdgeGridNode.
 */
package net.melnevio.pdf.contents.shape.pattern.grid;

public enum PDFEdgeGridDirection {

    TOP(0),
    LEFT(1),
    BOTTOM(2),
    RIGHT(3);

    private final int quadrant;

    PDFEdgeGridDirection(int quadrant) {
        this.quadrant = quadrant;
    }

    public int getQuadrant() {
        return quadrant;
    }

}
