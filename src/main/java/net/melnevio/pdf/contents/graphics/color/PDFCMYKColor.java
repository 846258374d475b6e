/*
 * Builds a CMYK color setting operation. The constructor checks the four components, adds them as
 * named float operands and keeps them as fields. getOperator picks the stroking or non-stroking
 * CMYK operator from the draw mode, while copy, equals and toString work from the fields only.
 */
package net.melnevio.pdf.contents.graphics.color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operands.PDFFloatOperand;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsColorOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * A CMYK-color is contained inside a CMYK color space
 * and provides a color to a following draw-commands.
 * A stroking color is used for drawing lines and a
 * non-stroking is used for filling closed forms.
 */
public class PDFCMYKColor extends PDFOperation implements PDFParameter {

    /**
     * Operand names for the four components.
     */
    @NotNull
    private static final String CYAN = "cyan";

    @NotNull
    private static final String MAGENTA = "magenta";

    @NotNull
    private static final String YELLOW = "yellow";

    @NotNull
    private static final String KEY = "key";

    @NotNull
    private final PDFDrawMode drawMode;

    private final float cyan;

    private final float magenta;

    private final float yellow;

    private final float key;

    /*
     * Values between 0 and 1.
     */
    public PDFCMYKColor(float cyan, float magenta, float yellow, float key, @NotNull PDFDrawMode drawMode) throws ConverterException {
        // Both bounds are inclusive, so 0 and 1 are accepted while 1.2 or -0.1 throws
        // WriteException before any operand is added.
        if (cyan < 0 || cyan > 1 || magenta < 0 || magenta > 1 || yellow < 0 || yellow > 1 || key < 0 || key > 1) {
            throw new WriteException("Color values must be within the bounds (0,1).");
        }
        // Operands are added in cyan, magenta, yellow, key order, the order in which they are
        // kept.
        addOperand(new PDFFloatOperand(CYAN, cyan));
        addOperand(new PDFFloatOperand(MAGENTA, magenta));
        addOperand(new PDFFloatOperand(YELLOW, yellow));
        addOperand(new PDFFloatOperand(KEY, key));
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.key = key;
        this.drawMode = drawMode;
    }

    @Override
    @NotNull
    public PDFGraphicsColorOperator getOperator() {
        // Any mode other than STROKING, that is NON_STROKING, maps to the non-stroking operator.
        return PDFDrawMode.STROKING.equals(drawMode)
                ? PDFGraphicsColorOperator.STROKING_CMYK
                : PDFGraphicsColorOperator.NON_STROKING_CMYK;
    }

    @Override
    @NotNull
    public PDFCMYKColor copy() throws ConverterException {
        // The stored values already passed the bounds check, so the copy passes it again.
        return new PDFCMYKColor(cyan, magenta, yellow, key, drawMode);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFCMYKColor other) {
            // Floats are compared exactly with ==, so 0.5 and a computed 0.49999997 differ.
            return drawMode == other.drawMode &&
                    cyan == other.cyan &&
                    magenta == other.magenta &&
                    yellow == other.yellow &&
                    key == other.key;
        }
        return false;
    }

    @Override
    public String toString() {
        return "color{drawMode=" + drawMode + "; cmyk=[" + cyan + ", " + magenta + ", " + yellow + ", " + key + "]}";
    }
}
