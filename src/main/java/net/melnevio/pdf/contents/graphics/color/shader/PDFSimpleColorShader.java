/*
 * A mutable parameter operation that strokes and fills a planar path with optional colors. Fluent
 * setters build it up. write hands the path and both colors to a fresh PDFPlanarPath that is
 * normalized on write, and copy produces an independent path. equals compares the colors and the
 * path's text form, while differs looks only at the two colors.
 */
package net.melnevio.pdf.contents.graphics.color.shader;

import java.awt.Color;
import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.shape.PDFPlanarPath;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFSimpleColorShader extends PDFOperation implements PDFParameter {

    /**
     * Starts as an empty PlanarPath, so getPath and write have a path even when setPath was never
     * called.
     */
    @NotNull
    private PlanarPath path = new PlanarPath();
    /**
     * Either color may be null. write passes a null color to PDFPlanarPath exactly as stored.
     */
    @Nullable
    private Color strokeColor;
    @Nullable
    private Color fillColor;

    @NotNull
    public PDFSimpleColorShader setPath(@NotNull PlanarPath path) {
        this.path = path;
        return this;
    }

    @NotNull
    public PlanarPath getPath() {
        return path;
    }

    @NotNull
    public PDFSimpleColorShader setStrokeColor(@Nullable Color strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    @Nullable
    public Color getStrokeColor() {
        return strokeColor;
    }

    @NotNull
    public PDFSimpleColorShader setFillColor(@Nullable Color fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Nullable
    public Color getFillColor() {
        return fillColor;
    }

    @NotNull
    @Override
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexFormatParameter.SHADER;
    }

    @NotNull
    @Override
    public PDFSimpleColorShader copy() throws ConverterException {
        PDFSimpleColorShader shader = new PDFSimpleColorShader();
        // The path is copied through its copy constructor, so later edits to either shader's path
        // leave the other alone. The immutable Color objects are shared.
        shader.path = new PlanarPath(path);
        shader.strokeColor = this.strokeColor;
        shader.fillColor = this.fillColor;
        return shader;
    }

    /**
     * Compares only the stroke and fill colors, so two shaders with different paths but the same
     * colors do not differ. Two null colors count as equal, and a null argument always differs.
     */
    public boolean differs(@Nullable PDFSimpleColorShader shader) {
        if (shader == null)
            return true;

        return !Objects.equals(strokeColor, shader.strokeColor) || !Objects.equals(fillColor, shader.fillColor);
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {

        // A new PDFPlanarPath is built on every call, so no drawing state is carried from one
        // write to the next.
        new PDFPlanarPath()
                .setStrokeColor(getStrokeColor())
                .setFillColor(getFillColor())
                .setShape(getPath())
                .normalizeOnWrite(true)
                .write(stream);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFSimpleColorShader other) {
            // Paths are compared by their toString output, so two paths count as equal here
            // exactly when they print the same text.
            return TypeUtils.objectsEqual(this.getStrokeColor(), other.getStrokeColor()) &&
                    TypeUtils.objectsEqual(this.getFillColor(), other.getFillColor()) &&
                    TypeUtils.objectsEqual(this.getPath().toString(), other.getPath().toString());
        }

        return false;
    }

    @NotNull
    @Override
    public String toString() {
        return "shader{path="+path+"; strokeColor="+strokeColor+"; fillColor="+fillColor+"}";
    }
}
