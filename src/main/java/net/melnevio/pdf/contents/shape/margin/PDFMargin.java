/*
 * Holds four optional margin sides as a complex format parameter whose operator is the MARGIN
 * entry. Each side is a nullable Float, where null means unset. The getters turn an unset side
 * into 0, while the isSet methods tell an unset side apart from an explicit value. merge fills in
 * only the unset sides from another margin, so sides that are already set take precedence. copy
 * and the copy constructor duplicate all four sides, including unset ones.
 */
package net.melnevio.pdf.contents.shape.margin;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFGraphicsInstruction;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFMargin extends PDFOperation implements PDFGraphicsInstruction, PDFParameter {

    /**
     * Null marks this side as unset, and the other three side fields follow the same rule.
     */
    private @Nullable Float left;
    private @Nullable Float right;
    private @Nullable Float top;
    private @Nullable Float bottom;

    public PDFMargin() {

    }

    /**
     * Copies the four Float references. Float is immutable and the setters replace references
     * rather than change values, so the copy changes independently of the source.
     */
    public PDFMargin(@NotNull PDFMargin margin) {
        this.left = margin.left;
        this.right = margin.right;
        this.top = margin.top;
        this.bottom = margin.bottom;
    }

    public void setLeft(@Nullable Float left) {
        this.left = left;
    }

    public float getLeft() {
        // Returns 0 for an unset side, so a caller that must know whether 0 was set explicitly has
        // to ask isSetLeft; the other getters behave the same way.
        return left == null ? 0 : left;
    }

    public boolean isSetLeft() {
        return left != null;
    }

    public void setRight(@Nullable Float right) {
        this.right = right;
    }

    public float getRight() {
        return right == null ? 0 : right;
    }

    public boolean isSetRight() {
        return right != null;
    }

    public void setTop(@Nullable Float top) {
        this.top = top;
    }

    public float getTop() {
        return top == null ? 0 : top;
    }

    public boolean isSetTop() {
        return top != null;
    }

    public void setBottom(@Nullable Float bottom) {
        this.bottom = bottom;
    }

    public float getBottom() {
        return bottom == null ? 0 : bottom;
    }

    public boolean isSetBottom() {
        return bottom != null;
    }

    @Override
    public @NotNull Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        return PDFComplexFormatParameter.MARGIN;
    }

    @Override
    public @NotNull PDFMargin copy() throws ConverterException {
        return new PDFMargin( this );
    }

    /**
     * Changes this margin and returns it rather than building a new one, and a null argument
     * leaves it as it is. For example, a margin with left 5 and right unset, merged with one that
     * has left 2 and right 3, keeps left 5 and takes right 3. A side unset in both margins stays
     * null.
     */
    public @NotNull PDFMargin merge(@Nullable PDFMargin margin) throws ConverterException {
        if( margin == null ) return this;
        setLeft(isSetLeft() ? left : margin.left);
        setRight(isSetRight() ? right : margin.right);
        setTop(isSetTop() ? top : margin.top);
        setBottom(isSetBottom() ? bottom : margin.bottom);
        return this;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if( o instanceof PDFMargin ) {
            PDFMargin other = (PDFMargin) o;
            // Compares the raw nullable fields, so an unset side and an explicit 0 are unequal
            // even though both getters return 0.
            return TypeUtils.objectsEqual( top, other.top ) &&
                    TypeUtils.objectsEqual( bottom, other.bottom ) &&
                    TypeUtils.objectsEqual( left, other.left ) &&
                    TypeUtils.objectsEqual( right, other.right );
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "margin{left=" + left + "f; right=" + right + "f; top=" + top + "f; bottom=" + bottom + "f}";
    }

}
