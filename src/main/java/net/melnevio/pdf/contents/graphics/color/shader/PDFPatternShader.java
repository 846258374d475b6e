/*
 * Holds a shader pattern together with a color and a fill color in final fields, and reports
 * PATTERN_SHADER as its parameter operator. copy goes through the copy constructor, so a copy
 * refers to the same pattern and Color objects as its source and nothing is cloned.
 */
package net.melnevio.pdf.contents.graphics.color.shader;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;

/**
 * Shader with a pattern, a color and a fill color.
 *
 * @see PDFShaderPattern patterns summary
 */
public class PDFPatternShader extends PDFOperation implements PDFParameter {
    @NotNull
    private final PDFShaderPattern pattern;
    @NotNull
    private final Color color;
    @NotNull
    private final Color fillColor;

    public PDFPatternShader(@NotNull PDFShaderPattern pattern, @NotNull Color color, @NotNull Color fillColor) {
        this.pattern = pattern;
        this.color = color;
        this.fillColor = fillColor;
    }

    @SuppressWarnings("CopyConstructorMissesField")
    public PDFPatternShader(@NotNull PDFPatternShader shader) {
        // Shares the source's pattern and Color references. java.awt.Color values are immutable,
        // but a change to the shared pattern object is seen through both shaders.
        this(shader.pattern, shader.color, shader.fillColor);
    }

    @NotNull
    public PDFShaderPattern getPattern() {
        return pattern;
    }

    @NotNull
    public Color getColor() {
        return color;
    }

    @NotNull
    public Color getFillColor() {
        return fillColor;
    }

    @NotNull
    @Override
    public PDFPatternShader copy() throws ConverterException {
        return new PDFPatternShader(this);
    }

    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        // This PATTERN_SHADER constant is what tells this parameter apart from
        // PDFSimpleColorShader, which reports SHADER.
        return PDFComplexFormatParameter.PATTERN_SHADER;
    }

    @Override
    public String toString() {
        return "patternShader{pattern="+pattern+"; color="+color+"; fillColor="+fillColor+"}";
    }
}
