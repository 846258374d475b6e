package net.melnevio.docx.contents.graphics.height;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.graphics.height.PDFHeightRuleType;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLHeightRuleType {

    /**
     * Automatically calculated row height.
     */
    AUTO(PDFHeightRuleType.AUTO, "auto"),

    /**
     * Exact row height.
     */
    EXACT(PDFHeightRuleType.EXACT, "exact"),

    /**
     * At least row height.
     */
    AT_LEAST(PDFHeightRuleType.AT_LEAST, "atLeast");

    /**
     * Height rule which is used in PDF.
     */
    @NotNull
    private final PDFHeightRuleType pdfHeightRule;

    /**
     * Type name of the height rule.
     */
    @NotNull
    private final String name;


    OOXMLHeightRuleType(@NotNull PDFHeightRuleType pdfHeightRule, @NotNull String name) {
        this.pdfHeightRule = pdfHeightRule;
        this.name = name;
    }

    /**
     * Finds a height rule by its name.
     * @param value Name of a height rule.
     * @return Found height rule.
     */
    @NotNull
    public static OOXMLHeightRuleType find(@Nullable String value) {
        // Null or unknown names fall back to AUTO, never null. Matching is case-sensitive, so
        // "AtLeast" gives AUTO rather than AT_LEAST.
        if (value == null) {
            return AUTO;
        }
        for (OOXMLHeightRuleType heightRule : OOXMLHeightRuleType.values()) {
            if (!heightRule.name.equals(value)) {
                continue;
            }
            return heightRule;
        }
        return AUTO;
    }
    /**
     * Unlike the String overload, this returns null for a null element. Otherwise it reads the
     * element's value attribute, and a missing or unknown value still gives AUTO.
     */
    @Nullable
    public static OOXMLHeightRuleType find(@Nullable XmlObject object) {
        if (object == null) {
            return null;
        }
        return OOXMLHeightRuleType.find(OOXMLAttribute.getStringValueAttribute(object));
    }

    @NotNull
    public PDFHeightRuleType translateToPDF() {
        return pdfHeightRule;
    }
}
