/*
 * Translates paragraph justification values from Word markup into PDF horizontal justification
 * types, accepting both the start/end and the left/right spellings. A value is read either as a
 * string or from an element's string value attribute and looked up by find. translateToPDF then
 * wraps the constant's type in a new PDF justification object.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustification;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustificationType;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLJustification {
    START(PDFHorizontalJustificationType.LEFT, "start", "left"),
    CENTER(PDFHorizontalJustificationType.CENTER, "center"),
    END(PDFHorizontalJustificationType.RIGHT, "end", "right"),
    FULLY_JUSTIFIED(PDFHorizontalJustificationType.FULLY_JUSTIFIED, "both");

    private final @NotNull PDFHorizontalJustificationType pdfJustification;
    private final @NotNull String[] names;

    OOXMLJustification(final @NotNull PDFHorizontalJustificationType pdfJustification, final @NotNull String... names) {
        this.pdfJustification = pdfJustification;
        this.names = names;
    }

    /**
     * The input is lowercased before comparing but the stored names are not, so every name must be
     * written in lowercase to be reachable. Example: "Right" becomes "right" and gives END, while
     * null or an unlisted value such as "distribute" gives START.
     */
    public static @NotNull OOXMLJustification find(final @Nullable String value) {
        if (value == null)
            return START;
        for (final OOXMLJustification justification : values()) {
            for (final String alt : justification.names) {
                if (alt.equals(value.toLowerCase()))
                    return justification;
            }
        }
        return START;
    }

    /**
     * Unlike the string overload, a null element gives null rather than START, so a missing
     * element is kept apart from a defaulted value; a present element goes through the string
     * lookup.
     */
    public static @Nullable OOXMLJustification find(final @Nullable XmlObject object) {
        if (object == null)
            return null;
        return find(OOXMLAttribute.getStringValueAttribute(object));
    }

    /**
     * Creates a new PDF justification object on each call.
     */
    public @NotNull PDFHorizontalJustification translateToPDF() {
        return new PDFHorizontalJustification(pdfJustification);
    }
}
