/*
 * Holds the state shared by the paragraph and list numbering formats: a numbering ID, a level ID,
 * an optional template, a suffix, a justification and one PDFFormattedNumber bound to the format.
 * Subclasses supply the case conversions, copy and the actual number rendering in
 * formatStringValue. This class answers isNumbered, returns the paragraph NUMBERING operator and
 * renders the shared fields in toString. The subclasses' equals methods compare those toString
 * strings, so anything toString leaves out, such as the justification, plays no part in equality.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFFormattedNumber;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractNumberingFormat extends PDFOperation implements PDFNumberingFormat {
    // ----------------------------------------------------------------------------------------------------
    //  Variables
    // ----------------------------------------------------------------------------------------------------

    @NotNull private final PDFFormattedNumber formattedNumber;

    /**
     * The numbering ID starts at zero and the level ID at one until a setter or the copy
     * constructor replaces them.
     */
    @NotNull private BigInteger numID = BigInteger.ZERO;
    @NotNull private BigInteger lvlID = BigInteger.ONE;
    /**
     * A null template marks the format as unnumbered; see isNumbered.
     */
    @Nullable private String numberingTemplate;
    /**
     * Kept nullable here. getSuffix turns null into TAB, but toString prints the raw field, so an
     * unset suffix shows as null there.
     */
    @Nullable private PDFNumberingSuffix suffix;

    @NotNull private PDFNumberingJustification numberingJustification = PDFNumberingJustification.LEFT;


    // ----------------------------------------------------------------------------------------------------
    //  Constructors
    // ----------------------------------------------------------------------------------------------------

    /**
     * Creates a new and empty numbering format.
     */
    public PDFAbstractNumberingFormat() {
        // The formatted number receives this format, so each instance built this way gets its own
        // formatted-number object tied to it.
        formattedNumber = new PDFFormattedNumber(this);
    }

    /**
     * Creates a new numbering format based on the specified numbering format.
     *
     * @param original numbering format
     */
    public PDFAbstractNumberingFormat(@NotNull PDFNumberingFormat original) {
        // Takes the original's formatted-number object instead of creating one, so the original
        // and the copy refer to the same instance, and a change made through one is seen by the
        // other.
        formattedNumber = original.getFormattedNumber();
        setNumID(original.getNumID());
        setLvlID(original.getLvlID());
        setNumberingTemplate(original.getNumberingTemplate());
        // getSuffix has already replaced a null suffix with TAB, so the copy holds TAB explicitly
        // and its toString reads suffix=TAB where the original read suffix=null.
        setSuffix(original.getSuffix());
        setJustification(original.getJustification());
    }


    // ----------------------------------------------------------------------------------------------------
    //  Getter & Setter
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingFormat setNumberingTemplate(@Nullable String numberingTemplate) {
        this.numberingTemplate = numberingTemplate;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    public String getNumberingTemplate() {
        return this.numberingTemplate;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingFormat setNumID(@NotNull BigInteger numID) {
        this.numID = numID;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public BigInteger getNumID() {
        return this.numID;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingFormat setLvlID(@NotNull BigInteger lvlID) {
        this.lvlID = lvlID;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public BigInteger getLvlID() {
        return this.lvlID;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingFormat setSuffix(@Nullable PDFNumberingSuffix suffix) {
        this.suffix = suffix;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingSuffix getSuffix() {
        // Falls back to TAB when no suffix or null was set, so callers never receive null.
        return (this.suffix == null) ? PDFNumberingSuffix.TAB : this.suffix;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingFormat setJustification(@NotNull PDFNumberingJustification numberingJustification) {
        this.numberingJustification = numberingJustification;
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFNumberingJustification getJustification() {
        return this.numberingJustification;
    }


    // ----------------------------------------------------------------------------------------------------
    //  PDFNumberingFormat implementation
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean isNumbered() {
        // Only a null template counts as unnumbered, which the interface describes as manual
        // bullets.
        return this.numberingTemplate != null;
    }


    /** {@inheritDoc} */
    @Override
    @NotNull
    public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
        // The subclasses here do not override this, so each of them reports the paragraph
        // NUMBERING operator.
        return PDFComplexParagraphParameter.NUMBERING;
    }

    /**
     * Returns formatted number object which is related to this format parameter.
     *
     * @return formatted number object
     */
    @Override
    @NotNull
    public PDFFormattedNumber getFormattedNumber() {
        return this.formattedNumber;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Output
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        // Prints the formatted number, the IDs, the template and the raw suffix, but not the
        // justification. For example, numID 2, lvlID 1, no template and no suffix end in "; num=2;
        // lvlID=1; template=null; suffix=null".
        return this.getFormattedNumber() + "; num=" + this.numID + "; lvlID=" + this.lvlID + "; template=" + this.numberingTemplate + "; suffix=" + this.suffix;
    }

}
