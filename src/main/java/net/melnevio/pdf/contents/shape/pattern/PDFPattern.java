package net.melnevio.pdf.contents.shape.pattern;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.lineformat.PDFLineDashPattern;
import net.melnevio.pdf.contents.shape.pattern.components.PDFPatternComponent;
import net.melnevio.pdf.contents.shape.pattern.components.PDFPatternGap;
import net.melnevio.pdf.contents.shape.pattern.components.PDFPatternStraightLine;
import net.melnevio.pdf.contents.shape.pattern.components.PDFRenderedLineComponent;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link PDFPattern} class represents a pattern of a line edge.
 */
public class PDFPattern implements Iterable<PDFPatternComponent> {

    /** The edge position of the pattern */
    private final @NotNull PDFEdgePosition edgePosition;

    /** A list of all the components the pattern consists of */
    private final @NotNull List<PDFPatternComponent> patternComponents = new ArrayList<>();

    /** The content offset that describes the translation of the painted content */
    private final @NotNull PlanarVector contentOffset = new PlanarVector();

    /** The pattern style of the pattern */
    private @NotNull PDFPatternStyle patternStyle = PDFPatternStyle.SINGLE;

    /** The thickness of the pattern. (Initial value is zero and will be set later) */
    private float thickness = 0f;

    /**
     * @param edgePosition the edge position of the pattern
     */
    PDFPattern(@NotNull PDFEdgePosition edgePosition) {

        // Store the edge position
        this.edgePosition = edgePosition;
    }

    /**
     * @param patternStyle the pattern style of the pattern
     * @return self-reference
     */
    public @NotNull PDFPattern setPatternStyle(@NotNull PDFPatternStyle patternStyle) {

        // Update field
        this.patternStyle = patternStyle;
        // Producers build patterns with the default SINGLE style. determinePattern sets the actual
        // style, which both dominance checks and the unsupported-style warning in write read.
        return this;
    }

    /**
     * @return the edge position of the pattern
     */
    public @NotNull PDFEdgePosition getEdgePosition() {
        return this.edgePosition;
    }

    /**
     * @return the thickness of the pattern
     */
    public float getThickness() {
        // This is zero until construct has run. isDominant compares this value when two styles
        // share a border number.
        return thickness;
    }

    /**
     * @return the pattern style of the pattern
     */
    public @NotNull PDFPatternStyle getPatternStyle() {
        return this.patternStyle;
    }

    /**
     * @return the list of all pattern components
     */
    public @NotNull List<PDFPatternComponent> getComponents() {
        // This is the live list, not a copy. Changes made through it after construct leave the
        // thickness and the median offsets out of date.
        return this.patternComponents;
    }

    /**
     * @param component a pattern component
     * @return self-reference
     */
    public @NotNull PDFPattern addComponent(@NotNull PDFPatternComponent component) {

        // Add to the list
        this.patternComponents.add(component);

        // Adding only appends the component. The thickness and offsets stay unchanged until
        // construct runs.
        return this;
    }

    /**
     * @param thickness the thickness of the line
     * @return self-reference
     */
    public @NotNull PDFPattern addStraightLine(float thickness) {

        // Add the line
        return addComponent(new PDFPatternStraightLine(this).setThickness(thickness));
    }

    /**
     * @param thickness the thickness of the line
     * @param dashPattern dash pattern of the line
     * @return self-reference
     */
    public @NotNull PDFPattern addStraightLine(float thickness, @NotNull PDFLineDashPattern dashPattern) {

        // Add the line
        return addComponent(new PDFPatternStraightLine(this).setThickness(thickness).setDashPattern(dashPattern));
    }

    /**
     * @param thickness value indicating the thickness of the gap
     * @return self-reference
     */
    public @NotNull PDFPattern addGap(float thickness) {

        // Add the gap
        return addComponent(new PDFPatternGap(this).setThickness(thickness));
    }

    /**
     * Call after adding components to update values.
     *
     * @return self-reference
     */
    public @NotNull PDFPattern construct() {

        // Calculate the thickness of the pattern
        for (PDFPatternComponent component : this) this.thickness += component.getThickness();

        // Move the offset
        this.contentOffset.translateTo(thickness / 2f, thickness);

        // Traverse through all the components and set offset
        PlanarVector offset = new PlanarVector(thickness / 2f, -thickness);
        for (int i = getComponents().size() - 1; i >= 0; i--) {

            // Get the component
            PDFPatternComponent component = getComponents().get(i);
            // This local shadows the field. Inside the loop, thickness is the component's own
            // value, while the starting offset above used the pattern total.
            float thickness = component.getThickness();

            // Move to the center of the component and use it as offset
            component.setMedianOffsets(new PlanarVector(offset).translate(-thickness / 2f, thickness / 2f));

            // Move past the component
            offset.translate(-thickness, thickness);
        }

        // The thickness is added onto its current value rather than reset. construct must
        // therefore run exactly once, after the last component has been added. A second call
        // counts every component again and moves both offsets.
        return this;
    }

    /**
     * @return the content offset that describes the translation of the painted content
     */
    public @NotNull PlanarVector getContentOffset() {
        // construct sets this to (t/2, t) for total thickness t, for example (3, 6) for DOUBLE
        // with line thickness 2. The vector itself is returned, so changes made by a caller alter
        // the pattern.
        return contentOffset;
    }

    /**
     * @param lineIndex the index of the component among all components (including gaps). Starting at zero
     * @return the line at the given component index, null if the component at the index is no line strip
     */
    public @Nullable PDFPatternStraightLine getLine(int lineIndex) {

        // The counter for the current component index (including other components like gaps)
        int containedLineIndex = 0;

        // The index counts every component, gaps included. In DOUBLE, indexes 0 and 2 give lines,
        // while 1 (the gap), negative indexes and indexes past the end give null.
        for (PDFPatternComponent component : this) {

            // Check if the component is a line and the index matches
            if (component instanceof PDFPatternStraightLine && lineIndex == containedLineIndex) return (PDFPatternStraightLine) component;

            containedLineIndex++;
        }

        // No line strip matched the given index
        return null;
    }

    /**
     * @return the number of straight lines contained in this pattern
     */
    public int getNumberOfLines() {

        // The counter for the number of contained straight lines
        int count = 0;

        // Unlike getLine, gaps are not counted here: DOUBLE gives 2 and TRIPLE gives 3. This count
        // is therefore not an upper bound for getLine's index.
        for (PDFPatternComponent component : this) {

            // Skip all non-line components
            if (!(component instanceof PDFPatternStraightLine)) continue;

            // Add a count
            count++;
        }

        // Return the counter
        return count;
    }

    /**
     * @return iterator of the {@link PDFPatternComponent}s contained in the pattern
     */
    @Override
    public @NotNull Iterator<PDFPatternComponent> iterator() {
        // This iterates the live list, so removing through the iterator changes the pattern
        // itself.
        return this.patternComponents.iterator();
    }

    /**
     * Returns a list of {@link PDFRenderedLineComponent}s that correspond to the situation described
     * by the method arguments. The returned list contains only components that are rendered lines.
     *
     * @param planarLine value indicating the linear function that describes the border
     * @param strokeColor value indicating the color of the stroked border
     * @return a list of {@link PDFRenderedLineComponent}s that correspond to the situation described by the method arguments
     */
    public @NotNull List<PDFRenderedLineComponent> getRenderedLines(@NotNull PlanarLine planarLine, @NotNull Color strokeColor) {

        // Traverse through each of the pattern components
        List<PDFRenderedLineComponent> renderedComponents = new ArrayList<>();
        // Rendered lines keep component order and skip gaps. Each one receives the whole pattern's
        // thickness, not only its own, and is updated before it is added.
        for (PDFPatternComponent component : this) {

            // Skip components that are no rendered lines
            if (!(component instanceof PDFPatternStraightLine)) continue;

            // Create the component and add it to the list
            renderedComponents.add(new PDFRenderedLineComponent(
                    planarLine,
                    this.getEdgePosition(),
                    (PDFPatternStraightLine) component,
                    strokeColor,
                    this.getThickness()
            ).update());
        }

        // The list is empty when the pattern holds only gaps or no components at all.
        return renderedComponents;
    }

    /**
     * @param stream the stream writer of the output stream
     * @param planarLine a value indicating the linear function that describes the border
     * @param strokeColor the color of the stroke of the border
     * @throws ConverterException converter exception
     */
    public void write(@NotNull PDFStoryStream stream, @NotNull PlanarLine planarLine, @NotNull Color strokeColor) throws ConverterException {

        // Report border patterns that are not supported
        if (Arrays.asList(
                PDFPatternStyle.DASH_DOT_STROKED,
                PDFPatternStyle.THREE_D_EMBOSS,
                PDFPatternStyle.THREE_D_ENGRAVE,
                PDFPatternStyle.WAVE,
                PDFPatternStyle.DOUBLE_WAVE
        ).contains(this.patternStyle)) stream.writer().report(
                "LINE_STYLE_" + this.patternStyle.name(),
                ProblemCategory.UNSUPPORTED_RENDERING,
                ReportLevel.WARNING,
                "Rendering of the line style \"" + this.patternStyle.name() + "\" is not supported."
        );

        // Write the rendered lines
        for (PDFRenderedLineComponent renderedComponent : getRenderedLines(planarLine, strokeColor)) renderedComponent.write(stream);
    }

    @Override
    public String toString() {
        return "Pattern{" +
                "style=" + getPatternStyle() +
                "; edge=" + getEdgePosition() +
                "; thickness=" + thickness +
                ";}";
    }
}
