/*
 * Pairs one straight pattern line with its drawn position, the edge side it belongs to, a stroke
 * colour and the thickness of the whole pattern, and emits it as a stroked path. update recomputes
 * the drawn position from the pattern thickness and median offsets, so it is meant to run before
 * write. PDFEdgeGridNode.mergeEdges may also move the line's end points in place between the two
 * calls.
 */
package net.melnevio.pdf.contents.shape.pattern.components;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFGraphicsInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFRenderedLineComponent implements PDFGraphicsInstruction {

    private @NotNull PlanarLine planarLine;
    private final @NotNull PDFPatternStraightLine patternStraightLine;
    private final @NotNull PDFEdgePosition edgePosition;
    private final @NotNull Color strokeColor;
    /**
     * Thickness of the entire pattern, used to extend horizontal lines in update; the stroke width
     * comes from the straight line's own thickness instead.
     */
    private final float patternThickness;

    public PDFRenderedLineComponent(
            @NotNull PlanarLine planarLine,
            @NotNull PDFEdgePosition edgePosition,
            @NotNull PDFPatternStraightLine patternStraightLine,
            @NotNull Color strokeColor,
            float patternThickness
    ) {
        this.planarLine = planarLine;
        this.patternStraightLine = patternStraightLine;
        this.strokeColor = strokeColor;
        this.edgePosition = edgePosition;
        this.patternThickness = patternThickness;
    }

    public void setPlanarLine(@NotNull PlanarLine planarLine) {
        this.planarLine = planarLine;
    }

    public @NotNull PlanarLine getPlanarLine() {
        return planarLine;
    }

    public @NotNull PDFPatternStraightLine getPatternStraightLine() {
        return patternStraightLine;
    }

    public @NotNull Color getStrokeColor() {
        return strokeColor;
    }

    public @NotNull PDFEdgePosition getEdgePosition() {
        return edgePosition;
    }

    public float getPatternThickness() {
        return patternThickness;
    }

    public @NotNull PDFRenderedLineComponent update() {

        // Works on a new line built from the current one and swaps it in at the end, so the field
        // changes only after both steps.
        PlanarLine componentLine = new PlanarLine(getPlanarLine());

        switch (getEdgePosition()) {
            case TOP, BOTTOM, HORIZONTAL -> {
                componentLine.adaptLength(componentLine.detLength() + getPatternThickness());
                componentLine.translate(
                        -getPatternThickness() / 2f,
                        getPatternStraightLine().getMedianOffsets().getY()
                );
            }
            case LEFT, RIGHT, VERTICAL -> {
                // Vertical lines keep their length and move only sideways by the X median offset.
                componentLine.adaptLength(componentLine.detLength());
                componentLine.translate(getPatternStraightLine().getMedianOffsets().getX(), 0f);
            }
        }

        planarLine = componentLine;

        return this;

    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

        // A straight line with zero or negative thickness writes nothing.
        if (getPatternStraightLine().getThickness() <= 0f) {
            return;
        }

        PDFPlanarPath path = new PDFPlanarPath();

        path.setShape(new PlanarPath(getPlanarLine()))
                .setLineDashPattern(getPatternStraightLine().getDashPattern())
                .setLineWidth(getPatternStraightLine().getThickness())
                .setStrokeColor(getStrokeColor())
                .write(stream);

    }

}
