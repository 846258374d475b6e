/*
 * Describes where a shape sits: optional offsets and extent as planar vectors and an optional
 * rotation, each null until set. Setters return the same instance for chaining.
 */
package net.melnevio.pdf.contents.shape.properties;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFShapeTransformation {
    private @Nullable PlanarVector offsets;
    private @Nullable PlanarVector extent;
    private @Nullable Float rotation;

    public PDFShapeTransformation() { }

    public PDFShapeTransformation(@NotNull PDFShapeTransformation original) {
        this.offsets = (original.offsets != null) ? new PlanarVector(original.offsets) : null;
        this.extent = (original.extent != null) ? new PlanarVector(original.extent) : null;
        // The stored rotation is copied as is, without negating again, so a copy reports the same
        // value as the original.
        this.rotation = (original.rotation != null) ? original.rotation : null;
    }

    // Setters
    public @NotNull PDFShapeTransformation setOffsets(@Nullable PlanarVector offsets) {
        this.offsets = offsets;
        return this;
    }

    public @NotNull PDFShapeTransformation setExtents(@Nullable PlanarVector extent) {
        this.extent = extent;
        return this;
    }

    public @NotNull PDFShapeTransformation setRotation(@Nullable Float rotation) {
        // The rotation is stored negated, so setRotation(30f) makes getRotation() return -30;
        // feeding a getter result back into this setter flips the sign again.
        this.rotation = (rotation != null) ? -rotation : null;
        return this;
    }

    // Getters
    public @Nullable PlanarVector getOffsets() {
        return this.offsets;
    }

    public @Nullable PlanarVector getExtents() {
        return this.extent;
    }

    public @Nullable Float getRotation() {
        return this.rotation;
    }
}
