/*
 * Bundles a Word shading pattern with its pattern color and fill color, and turns the three into a
 * PDFPatternShader. The constructor replaces a null color with black, so both color getters and
 * translateToPDF hand out non-null colors, while the pattern itself is stored as given.
 */
package net.melnevio.docx.contents.text.attributes.shader;

import java.awt.Color;

import net.melnevio.pdf.contents.graphics.color.shader.PDFPatternShader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLPatternShader {

    @NotNull
    private final OOXMLShaderPattern shaderPattern;
    @NotNull
    private final Color shaderColor;
    @NotNull
    private final Color shaderFillColor;

    public OOXMLPatternShader(
        @NotNull OOXMLShaderPattern shaderPattern,
        @Nullable Color shaderColor,
        @Nullable Color shaderFillColor
    ) {
        this.shaderPattern = shaderPattern;
        this.shaderColor = shaderColor != null ? shaderColor : Color.BLACK;
        this.shaderFillColor = shaderFillColor != null ? shaderFillColor : Color.BLACK;
    }

    @NotNull
    public OOXMLShaderPattern getShaderPattern() {
        return shaderPattern;
    }

    @NotNull
    public Color getShaderColor() {
        return shaderColor;
    }

    @NotNull
    public Color getShaderFillColor() {
        return shaderFillColor;
    }

    @NotNull
    public PDFPatternShader translateToPDF() {
        // The pattern goes through its own enum mapping, while the two colors pass unchanged in
        // the same order: pattern color, then fill color.
        return new PDFPatternShader(
            getShaderPattern().translateToPDF(),
            getShaderColor(),
            getShaderFillColor()
        );
    }

}
