/*
 * Contract for one piece of a border pattern: its owning pattern, its thickness, and a median
 * offset vector read whole or split into X and Y parts.
 */
package net.melnevio.pdf.contents.shape.pattern.components;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;

import org.jetbrains.annotations.NotNull;

public interface PDFPatternComponent {

    @NotNull
    PDFPattern pattern();

    float getThickness();

    void setMedianOffsets(@NotNull PlanarVector medianOffsets);

    PlanarVector getMedianOffsets();

    @NotNull PlanarVector horizontalMedian();

    @NotNull PlanarVector verticalMedian();

}
