/*
 * Setters and getters for the stroke color, line width and flip flags of canvas shapes that take
 * their geometry from the canvas box. Each setter returns the shape so calls can chain.
 */
package net.melnevio.pdf.contents.canvas.shape.prepared;

import java.awt.Color;

import net.melnevio.pdf.contents.canvas.PDFCanvasDrawInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PDFCanvasPreparedShape extends PDFCanvasDrawInstruction {
    /**
     * The setter takes only non-null colors, while the getter returns null until it is set. The
     * line then writes nothing, and the rectangle only its fill.
     */
    @NotNull
    PDFCanvasPreparedShape setStrokeColor(@NotNull Color strokeColor);
    @Nullable
    Color getStrokeColor();

    @NotNull PDFCanvasPreparedShape setLineStrength(float lineStrength);
    float getLineStrength();

    @NotNull PDFCanvasPreparedShape setFlipH (boolean flipH);
    boolean isFlipH();

    @NotNull PDFCanvasPreparedShape setFlipV (boolean flipV);
    boolean isFlipV();
}
