package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.attributes.numbering.PDFFormattedNumber;
import net.melnevio.pdf.syntax.instructions.PDFParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Numbering format. This format definition is used for both, paragraph and list symbolic formats.
 *
 */

public interface PDFNumberingFormat extends PDFParameter {
    // ----------------------------------------------------------------------------------------------------
    //  Format conversion
    // ----------------------------------------------------------------------------------------------------

    /**
     * Returns a lower case variant of this numbering format.
     *
     * @return numbering format in lower case
     * @throws net.melnevio.base.exception.ConverterException if the number format cannot be converted to lower case.
     */
    @NotNull PDFNumberingFormat lowerCase() throws ConverterException;

    /**
     * Returns a upper case variant of this numbering format.
     *
     * @return numbering format in upper case
     * @throws net.melnevio.base.exception.ConverterException if the number format cannot be converted to upper case.
     */
    @NotNull PDFNumberingFormat upperCase() throws ConverterException;


    // ----------------------------------------------------------------------------------------------------
    //  Format parameter
    // ----------------------------------------------------------------------------------------------------

    /**
     * Sets the number template to the format which is used to build up the text of the number.
     *
     * @param numberingTemplate number template
     * @return fluent
     */
    @NotNull PDFNumberingFormat setNumberingTemplate(@Nullable String numberingTemplate);

    /**
     * Returns the numbering template which is used to format the number.
     *
     * @return number template
     */
    @Nullable String getNumberingTemplate();

    /**
     * Applies the ID of the numbering.
     *
     * @param numID numbering format ID
     * @return fluent
     */
    @NotNull PDFNumberingFormat setNumID(@NotNull BigInteger numID);

    /**
     * Returns the ID of the numbering.
     *
     * @return numbering format ID
     */
    @NotNull BigInteger getNumID();

    /**
     * Applies the ID of the numbering level.
     *
     * @param lvlID numbering level ID
     * @return fluent
     */
    @NotNull PDFNumberingFormat setLvlID(@NotNull BigInteger lvlID);

    /**
     * Returns the ID of the numbering level.
     *
     * @return numbering level ID
     */
    @NotNull BigInteger getLvlID();

    /**
     * Applies the number label suffix to this numbering format. The suffix is the appended text to
     * the created symbol string from the numbering formatted content of the paragraph or list content.
     *
     * @param suffix number label suffix
     * @return fluent
     */
    @NotNull PDFNumberingFormat setSuffix(@Nullable PDFNumberingSuffix suffix);

    /**
     * Returns the number label suffix. The suffix is the appended text to
     * the created symbol string from the numbering formatted content of the paragraph or list content.
     *
     * @return number label suffix
     */
    @NotNull PDFNumberingSuffix getSuffix();

    /**
     * Applies the justification of the number to the numbering format.
     *
     * @param numberingJustification justification of the number
     * @return fluent
     */
    @NotNull PDFNumberingFormat setJustification(@NotNull PDFNumberingJustification numberingJustification);

    /**
     * Returns the justification of the number.
     *
     * @return justification of the number
     */
    @NotNull PDFNumberingJustification getJustification();



    // ----------------------------------------------------------------------------------------------------
    //  Number formatting
    // ----------------------------------------------------------------------------------------------------

    /**
     * Indicates if the format is numbered.
     *
     * @return {@code true}, if the format is numbered; {@code false} otherwise (manual bullets)
     */
    boolean isNumbered();


    /**
     * Returns the for this format associated formatted number object.
     *
     * @return formatted number object
     */
    @NotNull PDFFormattedNumber getFormattedNumber();

    /**
     * Returns the by the specified number with this format formatted as string.
     *
     * @param value numeric value to format
     * @return formatted string
     */
    @NotNull String formatStringValue(@NotNull BigInteger value);

    /**
     * Returns the by the specified number with this format formatted as string.
     *
     * @param value numeric value to format
     * @return formatted string
     */
    default @NotNull String formatStringValue(@NotNull Integer value) {
        // Unboxes and widens the value to BigInteger and then delegates, so both overloads produce
        // the same text for the same number. A null Integer throws NullPointerException on
        // unboxing, before any implementation is reached.
        return formatStringValue(BigInteger.valueOf(value));
    }


}
