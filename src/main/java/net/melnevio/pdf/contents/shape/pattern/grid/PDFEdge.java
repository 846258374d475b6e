/*
 * One segment of the border grid between two adjacent nodes, holding the styled border edge chosen
 * for it and the lines rendered from that edge's pattern. setEdge may be called several times for
 * the same segment, once for each border that touches it, and keeps the dominant pattern.
 * PDFEdgeGridNode then compares edges through isMergeable and moves the end points of the rendered
 * lines before write strokes them in list order.
 */
package net.melnevio.pdf.contents.shape.pattern.grid;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.pdf.contents.shape.border.PDFColoredBorderEdge;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;
import net.melnevio.pdf.contents.shape.pattern.PDFPatternStyle;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFGraphicsInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEdge implements PDFGraphicsInstruction {

    /**
     * As created by PDFEdgeGridNode.getEdgePort, the origin is the upper or left node and the
     * terminus is the lower or right one.
     */
    private final @NotNull PDFEdgeGridNode origin;
    private final @NotNull PDFEdgeGridNode terminus;

    private final @NotNull List<PDFRenderedLineComponent> lines;

    private @Nullable PDFStyledBorderEdge edge;
    /**
     * Stays null until an edge with a pattern is accepted; while it is null, any edge is accepted
     * and isMergeable returns false.
     */
    private @Nullable PDFPatternStyle patternStyle;
    private @NotNull Color color = Color.BLACK;
    private float thickness = 0f;
    private @Nullable PlanarLine edgeLine;

    public PDFEdge(
            @NotNull PDFEdgeGridNode origin,
            @NotNull PDFEdgeGridNode terminus
    ) {
        this.lines = new ArrayList<>();
        this.origin = origin;
        this.terminus = terminus;
    }

    public @NotNull PDFEdgeGridNode getOrigin() {
        return origin;
    }

    public @NotNull PDFEdgeGridNode getTerminus() {
        return terminus;
    }

    public @NotNull PDFEdge setEdge(
            @Nullable PDFStyledBorderEdge edge,
            @Nullable PlanarLine position
    ) {

        // A missing edge or position leaves everything unchanged.
        if (edge == null || position == null) {
            return this;
        }

        // Keep the current edge unless the new edge's pattern dominates it
        if (patternStyle != null && !PDFPatternStyle.isDominant(edge.getPattern(), getPattern())) {
            return this;
        }

        this.edge = edge;
        this.edgeLine = position;

        // Only a coloured border edge supplies colour and thickness; any other edge resets them to
        // black and 0.
        PDFColoredBorderEdge coloredBorderEdge = (edge instanceof PDFColoredBorderEdge) ? (PDFColoredBorderEdge) edge : null;

        this.color = coloredBorderEdge != null ?
                coloredBorderEdge.getBorderColor() :
                Color.BLACK;

        this.thickness = coloredBorderEdge != null ?
                coloredBorderEdge.getBorderThickness() :
                0f;

        PDFPattern pattern = edge.getPattern();

        // Without a pattern, the earlier rendered lines and pattern style stay in place even
        // though edge, position, colour and thickness were replaced.
        if (pattern != null) {
            lines.clear();
            this.patternStyle = pattern.getPatternStyle();
            // Lines are rendered from the new position and the colour set just above, so the
            // colour must be assigned before this call.
            lines.addAll(pattern.getRenderedLines(position, color));
        }

        return this;

    }

    public @Nullable PDFPattern getPattern() {
        return (edge != null) ? edge.getPattern() : null;
    }

    public @NotNull List<PDFRenderedLineComponent> getLines() {
        return lines;
    }

    public @NotNull Color getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    /**
     * Returns the pattern thickness of the first rendered line.
     *
     * @return rendered pattern thickness, or 0 if there are no rendered lines
     */
    public float getActualPatternThickness() {
        return getLines().isEmpty() ? 0f : getLines().getFirst().getPatternThickness();
    }

    public @Nullable PlanarLine getEdgeLine() {
        return edgeLine;
    }

    public boolean isMergeable(@Nullable PDFEdge edge) {
        return
                patternStyle != null &&
                edge != null &&
                getColor().equals(edge.getColor()) &&
                        getThickness() == edge.getThickness() &&
                        patternStyle.isMergeable(edge.getPatternStyle());
    }

    public @Nullable PDFPatternStyle getPatternStyle() {
        return patternStyle;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        for (PDFRenderedLineComponent component : lines) {
            component.write(stream);
        }
    }

}
