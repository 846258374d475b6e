package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;

/**
 * The {@link PDFTabAdjustment} is a tab whose width is limited by a suggested adjustment value.
 */
public class PDFTabAdjustment extends PDFLineTab {

    /* upper limit of the tab width */
    private final float suggestedAdjustment;

    /**
     * The {@code PDFTabAdjustment} constructor is used to instantiate a new {@link PDFTabAdjustment} with
     * a passed suggested adjustment value.
     *
     * @param suggestedAdjustment maximal width of the tab
     * @param parameters parameter delivering the applied formatting parameters
     */
    public PDFTabAdjustment(float suggestedAdjustment, @NotNull PDFParameterMap parameters){
        super(parameters);
        // Upper bound for determineWidth(); it is stored as given and is not checked against the
        // computed tab width.
        this.suggestedAdjustment = suggestedAdjustment;
    }

    /**
     * The {@code PDFTabAdjustment} constructor is used to create a copy from an existing {@link PDFTabAdjustment}
     * instance.
     *
     * @param original the original {@link PDFTabAdjustment}
     */
    public PDFTabAdjustment(@NotNull PDFTabAdjustment original){
        super(original);
        this.suggestedAdjustment = original.suggestedAdjustment;
    }

    /**
     * The {@code determineWidth()} method returns the smaller of the actual tab width and the suggested
     * adjustment value.
     *
     * @return float value carrying the width of the drawn tabulator
     */
    @Override
    public float determineWidth() throws ConverterException {
        // Caps the computed tab width at the suggested value. With a computed width of 40 and an
        // adjustment of 25 the result is 25; with a computed width of 18 it stays 18.
        return Math.min(super.determineWidth(), this.suggestedAdjustment);
    }

    /**
     * The {@code copy()} returns a new constructed {@link PDFTabAdjustment} instance carrying a copy of the current
     * {@link PDFAbstractTextInstruction} parameters.
     *
     * @return deep copy of the current {@link PDFTabAdjustment} instance
     */
    @NotNull
    @Override
    public PDFLineTab copy(){
        // Returns the subclass so the width limit survives copying, even though the declared type
        // is PDFLineTab.
        return new PDFTabAdjustment(this);
    }

    @Override
    public String toString() {
        // Fixed marker text that shows neither the width nor the limit.
        return "<adjustInd>";
    }
}
