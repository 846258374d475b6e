package net.melnevio.pdf.contents.shape.pattern;

import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link PDFPatternProducer} produces {@link PDFPattern}s.
 */
public interface PDFPatternProducer {

    /**
     * Creates a pattern for a specific edge and line thickness.
     *
     * @param lineThickness the thickness of the line
     * @param patternEdgePosition the edge position of the pattern
     * @return the pattern for the specific edge and line thickness
     */
    @Nullable PDFPattern produce(float lineThickness, @NotNull PDFEdgePosition patternEdgePosition);
}
