/*
 * Bullet format whose number text is the plain decimal value. Both case conversions return the
 * same instance. copy goes through the copy constructor, which shares the original's
 * formatted-number object with the copy.
 */
package net.melnevio.pdf.contents.text.attributes.numbering.format;

import java.math.BigInteger;

import net.melnevio.base.utils.TypeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bullet list numbering format.
 *
 */

public class PDFBulletNumberingFormat extends PDFAbstractNumberingFormat {
    /**
     * Creates a new bullet format.
     */
    public PDFBulletNumberingFormat() {
        super();
    }

    /**
     * Creates a new bullet numbering format from the specified format.
     *
     * @param original bullet numbering format
     */
    public PDFBulletNumberingFormat(PDFBulletNumberingFormat original) {
        super(original);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFBulletNumberingFormat lowerCase() {
        // Returns this rather than a copy, so setters called on the result also change this
        // format.
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFBulletNumberingFormat upperCase() {
        return this;
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFBulletNumberingFormat copy() {
        return new PDFBulletNumberingFormat(this);
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public String formatStringValue(@NotNull BigInteger value) {
        // Writes base-10 digits with a leading minus for negatives; for example, 12 gives "12" and
        // -3 gives "-3".
        return value.toString(10);
    }


    // ----------------------------------------------------------------------------------------------------
    //  Equals
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof PDFBulletNumberingFormat) {
            PDFBulletNumberingFormat other = (PDFBulletNumberingFormat) obj;
            // Equality rests on the rendered text. That text carries the bullet-numbering tag, the
            // formatted number, the IDs, the template and the suffix, so two formats that differ
            // only in justification compare equal.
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
        // Wraps the shared text in a bullet-numbering tag, which keeps its output apart from a
        // decimal format with the same fields.
        return "bullet-numbering{" + super.toString() + "}";
    }

}
