/*
 * Holds the state shared by pattern components: the owning pattern, a median offset vector and a
 * stroke thickness that starts at 0. Subclasses override setThickness only to narrow the return
 * type for chaining.
 */
package net.melnevio.pdf.contents.shape.pattern.components;

import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.shape.pattern.PDFPattern;

import org.jetbrains.annotations.NotNull;

public abstract class PDFAbstractPatternComponent implements PDFPatternComponent {

    private @NotNull final PDFPattern pattern;
    private @NotNull final PlanarVector medianOffsets;
    private float thickness;

    public PDFAbstractPatternComponent(@NotNull PDFPattern parent) {
        this.medianOffsets = new PlanarVector();
        this.thickness = 0f;
        this.pattern = parent;
    }

    @Override
    public @NotNull PDFPattern pattern() {
        return pattern;
    }

    @Override
    public void setMedianOffsets(@NotNull PlanarVector medianOffsets) {
        // The field is final, so the given vector is applied to the existing instance through
        // translateTo instead of replacing the reference.
        this.medianOffsets.translateTo(medianOffsets);
    }

    @Override
    public @NotNull PlanarVector getMedianOffsets() {
        return medianOffsets;
    }

    @Override
    public @NotNull PlanarVector horizontalMedian() {
        // Keeps only the Y offset; offsets (2, 3) give (0, 3) here and (2, 0) from verticalMedian.
        return new PlanarVector(0f, medianOffsets.getY());
    }

    @Override
    public @NotNull PlanarVector verticalMedian() {
        return new PlanarVector(medianOffsets.getX(), 0f);
    }

    public @NotNull PDFPatternComponent setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    @Override
    public float getThickness() {
        return thickness;
    }

}
