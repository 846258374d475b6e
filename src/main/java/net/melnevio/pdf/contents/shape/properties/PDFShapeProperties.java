/*
 * Collects the picture settings of a shape: an optional placement transformation, an optional
 * image fill, flip flags, an aspect-ratio lock and four crop percentages. Every setter stores its
 * value unchecked and returns the same instance, so calls can be chained, as in new
 * PDFShapeProperties().setFlipVertically(true).setCropLeftPercentage(10f). The copy constructor
 * gives the copy its own transformation object but shares the image fill with the original.
 */
package net.melnevio.pdf.contents.shape.properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFShapeProperties {
    private @Nullable PDFShapeTransformation shapeTransformation;
    private @Nullable PDFBlipFill fillImage;
    private boolean flipHorizontally = false;
    private boolean flipVertically = false;
    /**
     * Unlike the flip flags this has no explicit initializer, so it starts as false by Java's
     * default.
     */
    private boolean lockPictureAspectRatio;
    /**
     * Crop values start at zero, and no setter checks a range, so any float, including a negative
     * one or NaN, is stored as given.
     */
    private float cropLeftPercentage = 0.0f;
    private float cropRightPercentage = 0.0f;
    private float cropTopPercentage = 0.0f;
    private float cropBottomPercentage = 0.0f;

    public PDFShapeProperties() { }

    public PDFShapeProperties(@NotNull PDFShapeProperties original) {
        // Copied through the transformation's copy constructor, so later setter calls on one
        // object's transformation do not affect the other's; null stays null.
        this.shapeTransformation = (original.shapeTransformation != null) ? new PDFShapeTransformation(original.shapeTransformation) : null;
        // The image fill is shared, not copied; PDFBlipFill has no setters, but its byte array is
        // common to both objects.
        this.fillImage = original.fillImage;
        this.flipHorizontally = original.flipHorizontally;
        this.flipVertically = original.flipVertically;
        this.lockPictureAspectRatio = original.lockPictureAspectRatio;
        this.cropLeftPercentage = original.cropLeftPercentage;
        this.cropRightPercentage = original.cropRightPercentage;
        this.cropTopPercentage = original.cropTopPercentage;
        this.cropBottomPercentage = original.cropBottomPercentage;
    }

    // Setters
    public @NotNull PDFShapeProperties setShapeTransformation(@Nullable PDFShapeTransformation shapeTransformation) {
        this.shapeTransformation = shapeTransformation;
        return this;
    }

    public @NotNull PDFShapeProperties setFillImage(@Nullable PDFBlipFill fillImage) {
        this.fillImage = fillImage;
        return this;
    }

    public @NotNull PDFShapeProperties setLockPictureAspectRatio(boolean lockPictureAspectRatio) {
        this.lockPictureAspectRatio = lockPictureAspectRatio;
        return this;
    }

    public @NotNull PDFShapeProperties setCropLeftPercentage(float cropLeftPercentage) {
        this.cropLeftPercentage = cropLeftPercentage;
        return this;
    }

    public @NotNull PDFShapeProperties setCropRightPercentage(float cropRightPercentage) {
        this.cropRightPercentage = cropRightPercentage;
        return this;
    }

    public @NotNull PDFShapeProperties setCropBottomPercentage(float cropBottomPercentage) {
        this.cropBottomPercentage = cropBottomPercentage;
        return this;
    }

    public @NotNull PDFShapeProperties setCropTopPercentage(float cropTopPercentage) {
        this.cropTopPercentage = cropTopPercentage;
        return this;
    }

    public @NotNull PDFShapeProperties setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    public @NotNull PDFShapeProperties setFlipVertically(boolean flipVertically) {
        this.flipVertically = flipVertically;
        return this;
    }


    // Getters
    public @Nullable PDFShapeTransformation getShapeTransformation() {
        return this.shapeTransformation;
    }

    public @Nullable PDFBlipFill getFillImage() {
        return this.fillImage;
    }

    public boolean isLockPictureAspectRatio() {
        return this.lockPictureAspectRatio;
    }

    public float getCropLeftPercentage() {
        return this.cropLeftPercentage;
    }

    public float getCropRightPercentage() {
        return this.cropRightPercentage;
    }

    public float getCropBottomPercentage() {
        return this.cropBottomPercentage;
    }

    public float getCropTopPercentage() {
        return this.cropTopPercentage;
    }

    public boolean isFlipHorizontally() {
        return this.flipHorizontally;
    }

    public boolean isFlipVertically() {
        return this.flipVertically;
    }
}
