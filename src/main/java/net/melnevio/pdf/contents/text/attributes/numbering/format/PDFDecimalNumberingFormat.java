/*
 * Decimal format that writes the value as base-10 digits with no trailing punctuation; lowerCase
 * and upperCase both hand back this instance. copy uses the copy constructor, which keeps the IDs,
 * template, justification and suffix (a null suffix becomes TAB) and shares the original's
 * formatted-number object.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.utils.TypeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decimal symbolic format.
 *
 */

public class PDFDecimalNumberingFormat extends PDFAbstractNumberingFormat {

    /**
     * Creates a new decimal format.
     */
    public PDFDecimalNumberingFormat() {
        super();
    }

    /**
     * Creates a new decimal numbering format from the specified format.
     *
     * @param original decimal numbering format
     */
    public PDFDecimalNumberingFormat(@NotNull PDFDecimalNumberingFormat original) {
        super(original);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFDecimalNumberingFormat lowerCase() {
        // Same instance, not a copy: changes made through the result affect this format too.
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFDecimalNumberingFormat upperCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // For example, 7 gives "7" and 1000 gives "1000", with no grouping separators.
        return value.toString(10);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFDecimalNumberingFormat copy() {
        return new PDFDecimalNumberingFormat(this);
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFDecimalNumberingFormat) {
            PDFDecimalNumberingFormat other = (PDFDecimalNumberingFormat) obj;
            // Compares toString output, so equal formats must match in IDs, template, suffix and
            // formatted-number text, while justification is ignored.
            return TypeUtils.objectsEqual(this.toString(), other.toString());
        } else return false;
    }


    // ----------------------------------------------------------------------------------------------------
    //  Output
    // ----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String toString() {
        // The decimal-numbering tag keeps its output distinct from a bullet format with the same
        // fields.
        return "decimal-numbering{" + super.toString() + "}";
    }

}
