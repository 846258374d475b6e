/*
 * Lists the three line-spacing rules of Word markup, each tied to its markup string and a
 * PDFSpacingRule, and resolves a rule string from the document into one of them.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import net.melnevio.pdf.contents.text.attributes.spacing.PDFSpacingRule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLSpacingRule {

    AUTO(PDFSpacingRule.AUTO, "auto"),
    EXACT(PDFSpacingRule.EXACT, "exact"),
    AT_LEAST(PDFSpacingRule.AT_LEAST, "atLeast");

    @NotNull
    private final PDFSpacingRule spacingRule;
    @NotNull
    private final String name;

    OOXMLSpacingRule(
        @NotNull PDFSpacingRule spacingRule,
        @NotNull String name
    ) {
        this.spacingRule = spacingRule;
        this.name = name;
    }

    /**
     * Matches the string exactly and case-sensitively, without trimming, unlike
     * OOXMLShaderPattern.find; null or no match yields AUTO, so "Exact" or " exact" become AUTO.
     */
    @NotNull
    public static OOXMLSpacingRule find(@Nullable String value) {
        if (value == null) {
            return AUTO;
        } else {
            for (OOXMLSpacingRule spacingRule : values()) {
                if (spacingRule.name.equals(value)) {
                    return spacingRule;
                }
            }
        }
        return AUTO;
    }

    @NotNull
    public PDFSpacingRule translateToPDF() {
        return this.spacingRule;
    }

}
