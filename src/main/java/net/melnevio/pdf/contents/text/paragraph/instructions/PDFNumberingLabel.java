package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.math.BigInteger;

import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link PDFNumberingLabel} represents an automatically generated list symbol for an element of an
 * ordered, numbered or outlined list.
 */
public class PDFNumberingLabel extends PDFCharacterSequence {

    /**
     * Stays false unless set through setListElementMarker() or taken over by the copy constructor;
     * PDFText.append() sets it only on newly created labels.
     */
    private boolean listElementMarker = false;
    /**
     * Null until setNumberingIDs() is called; it can also be reset to null there.
     */
    @Nullable
    private BigInteger abstractNumberingID;
    /**
     * Set and cleared together with abstractNumberingID, so the two are normally both null or both
     * set.
     */
    @Nullable
    private BigInteger level;

    /**
     * The {@code PDFNumberingLabel} constructor is used to instantiate a {@link PDFNumberingLabel} instance
     * from a single character.
     *
     * @param character character forming the label
     * @param parameters parameter delivering the pre-determined formatting parameters (from numbering definition)
     */
    public PDFNumberingLabel(char character, @NotNull PDFParameterMap parameters) {
        super(character, parameters);
    }

    /**
     * The {@code PDFNumberingLabel} constructor is used to instantiate a {@link PDFNumberingLabel} instance
     * from a string.
     *
     * @param string String forming the label
     * @param parameters parameter delivering the pre-determined formatting parameters (from numbering definition)
     */
    public PDFNumberingLabel(@NotNull String string, @NotNull PDFParameterMap parameters) {
        super(string, parameters);
    }

    /**
     * The {@code PDFNumberingLabel} creates an empty placeholder for a numbering / list symbol and initializes it
     * with the pre-determined formatting parameters of the list numbering instance.
     *
     * @param parameters the pre-determined formatting parameters (from numbering definition)
     */
    public PDFNumberingLabel(@NotNull PDFParameterMap parameters) {
        // Starts with no characters; PDFText.append() creates labels this way and then appends the
        // text to them.
        super(parameters);
    }

    /**
     * The {@code PDFNumberingLabel} constructor is used to create a copy from an existing {@link PDFNumberingLabel}
     * instance.
     *
     * @param original the original {@link PDFNumberingLabel} object
     */
    public PDFNumberingLabel(@NotNull PDFNumberingLabel original){
        super(original);
        // The fields declared in this class are copied here; sharing the BigInteger values is
        // harmless because BigInteger is immutable.
        this.listElementMarker = original.isListElementMarker();
        this.abstractNumberingID = original.getAbstractID();
        this.level = original.getLevelID();
    }

    /**
     * The {@code setListElementMarker()} method allows to mark the label as list element indicator.
     *
     * @param marker boolean signaling whether the label is a list element marker
     */
    public void setListElementMarker(boolean marker){
        this.listElementMarker = marker;
    }

    /**
     * The {@code isListElementMarker()} method returns true, if the label is tagged as list element marker.
     *
     * @return boolean signaling whether the label is a list element marker
     */
    public boolean isListElementMarker(){
        return this.listElementMarker;
    }

    /**
     * The {@code setNumberingIDs()} method updates the abstract numbering and level references.
     *
     * @param abstractNumberingID {@link BigInteger} value identifying the referenced abstract numbering
     * @param level {@link BigInteger} value identifying the level of the label within its numbering
     * @return reference to the current {@link PDFNumberingLabel}
     */
    @NotNull
    public PDFNumberingLabel setNumberingIDs(@Nullable BigInteger abstractNumberingID, @Nullable BigInteger level) {
        // Both references are replaced on every call, so passing null for one clears it even if
        // the other is set.
        this.abstractNumberingID = abstractNumberingID;
        this.level = level;
        return this;
    }

    /**
     * The {@code getAbstractID()} method returns null, if no numbering identifier has been set.
     *
     * @return {@link BigInteger} referencing a potential abstract numbering
     */
    @Nullable
    public BigInteger getAbstractID() {
        return this.abstractNumberingID;
    }

    /**
     * The {@code getLevelID()} method returns null, if no level identifier has been set.
     *
     * @return {@link BigInteger} referencing a potential level within its abstract numbering
     */
    @Nullable
    public BigInteger getLevelID() {
        return this.level;
    }
}
