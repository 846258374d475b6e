/*
 * Maps every underline style name a run can carry onto the matching PDF underline style, one
 * constant per name including an explicit none. Strings resolve through find by exact,
 * case-sensitive comparison. The XmlObject overload reads the element's value attribute first and
 * delegates to that string lookup.
 */
package net.melnevio.docx.contents.text.attributes;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.shape.lineformat.PDFUnderlineStyle;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLUnderline {

    SINGLE(PDFUnderlineStyle.SINGLE, "single"),
    WORDS(PDFUnderlineStyle.WORDS, "words"),
    DOUBLE(PDFUnderlineStyle.DOUBLE, "double"),
    THICK(PDFUnderlineStyle.THICK, "thick"),
    DOTTED(PDFUnderlineStyle.DOTTED, "dotted"),
    DOTTED_HEAVY(PDFUnderlineStyle.DOTTED_HEAVY, "dottedHeavy"),
    DASH(PDFUnderlineStyle.DASH, "dash"),
    DASHED_HEAVY(PDFUnderlineStyle.DASHED_HEAVY, "dashedHeavy"),
    DASH_LONG(PDFUnderlineStyle.DASH_LONG, "dashLong"),
    DASH_LONG_HEAVY(PDFUnderlineStyle.DASH_LONG_HEAVY, "dashLongHeavy"),
    DOT_DASH(PDFUnderlineStyle.DOT_DASH, "dotDash"),
    DASH_DOT_HEAVY(PDFUnderlineStyle.DASH_DOT_HEAVY, "dashDotHeavy"),
    DOT_DOT_DASH(PDFUnderlineStyle.DOT_DOT_DASH, "dotDotDash"),
    DASH_DOT_DOT_HEAVY(PDFUnderlineStyle.DASH_DOT_DOT_HEAVY, "dashDotDotHeavy"),
    WAVE(PDFUnderlineStyle.WAVE, "wave"),
    WAVY_HEAVY(PDFUnderlineStyle.WAVY_HEAVY, "wavyHeavy"),
    WAVY_DOUBLE(PDFUnderlineStyle.WAVY_DOUBLE, "wavyDouble"),
    NONE(PDFUnderlineStyle.NONE, "none");

    @NotNull
    private final PDFUnderlineStyle underlineStyle;

    @NotNull
    private final String name;

    OOXMLUnderline(@NotNull PDFUnderlineStyle underlineStyle, @NotNull String name) {
        this.underlineStyle = underlineStyle;
        this.name = name;
    }

    /**
     * Null and unrecognised names both resolve to NONE, so a string lookup never yields null. For
     * example, "dashLong" gives DASH_LONG, but "DashLong" or "dash_long" gives NONE.
     */
    @NotNull
    public static OOXMLUnderline find(@Nullable String value) {
        if (value == null) {
            return OOXMLUnderline.NONE;
        }
        for (OOXMLUnderline underline : OOXMLUnderline.values()) {
            if (underline.name.equals(value)) {
                return underline;
            }
        }
        return OOXMLUnderline.NONE;
    }

    /**
     * Returns null only when the element itself is missing. A present element always reaches the
     * string lookup and so gets a non-null result, which is NONE when its value is unknown.
     */
    @Nullable
    public static OOXMLUnderline find(@Nullable XmlObject object) {
        if (object == null) {
            return null;
        }
        return OOXMLUnderline.find(OOXMLAttribute.getStringValueAttribute(object));
    }

    @NotNull
    public PDFUnderlineStyle translateToPDF() {
        return underlineStyle;
    }
}
