/*
 * Builds an RGB color setting operation. Components in the range 0 to 1 are checked, added as
 * named float operands and kept as fields, and the draw mode selects the stroking or non-stroking
 * RGB operator. A second constructor converts an AWT Color, and toColor converts back.
 */
package net.melnevio.pdf.contents.graphics.color;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * A RGB-color is contained inside a RGB color space
 * and provides a color to a following draw-commands.
 * A stroking color is used for drawing lines and a
 * non-stroking is used for filling closed forms.
 */
public class PDFRGBColor extends PDFOperation implements PDFParameter {

    @NotNull
    private static final String RED = "red";

    @NotNull
    private static final String GREEN = "green";

    @NotNull
    private static final String BLUE = "blue";

    private final float red;

    private final float green;

    private final float blue;

    @NotNull
    private final PDFDrawMode drawMode;

    public PDFRGBColor(@NotNull Color color, @NotNull PDFDrawMode drawMode) throws ConverterException {
        // Scales 0 to 255 channel values to 0 to 1, e.g. a red of 128 becomes 128 / 255 = 0.50196.
        // The AWT alpha is dropped, and each result lies within bounds, so the check below does
        // not fail on this path.
        this(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, drawMode);
    }

    /*
     * Values between 0 and 1.
     */
    public PDFRGBColor(float red, float green, float blue, @NotNull PDFDrawMode drawMode) throws WriteException {
        // Bounds are inclusive: 0 and 1 pass, while 1.01 throws WriteException before any operand
        // is added.
        if (red < 0 || red > 1 || green < 0 || green > 1 || blue < 0 || blue > 1) {
            throw new WriteException("Color values must be within the bounds (0,1).");
        }
        // Operands are kept in red, green, blue order.
        addOperand(new PDFFloatOperand(RED, red));
        addOperand(new PDFFloatOperand(GREEN, green));
        addOperand(new PDFFloatOperand(BLUE, blue));
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.drawMode = drawMode;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    @NotNull
    public PDFDrawMode getDrawMode() {
        return drawMode;
    }

    @Override
    @NotNull
    public PDFGraphicsColorOperator getOperator() {
        // NON_STROKING, the only other mode, selects the non-stroking operator.
        return PDFDrawMode.STROKING.equals(drawMode)
                ? PDFGraphicsColorOperator.STROKING_RGB
                : PDFGraphicsColorOperator.NON_STROKING_RGB;
    }

    @Override
    @NotNull
    public PDFRGBColor copy() throws ConverterException {
        return new PDFRGBColor(red, green, blue, drawMode);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFRGBColor other) {
            // Floats are compared exactly, so colors built from 0.5f and from 128 / 255f are
            // different.
            return drawMode == other.drawMode && red == other.red && green == other.green && blue == other.blue;
        }
        return false;
    }

    /*
     * This returns a Java AWT Color object from
     * the RGB-values.
     */
    @NotNull
    public Color toColor() {
        // The float constructor rounds each component back to 0 to 255 and makes the color fully
        // opaque, so 0.50196 returns to 128, and any alpha of a source Color stays lost.
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        return "color{" +
                "drawMode=" + drawMode +
                "; rgb=[" + red + ", " + green + ", " + blue + "]}";
    }
}
