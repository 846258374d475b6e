/*
 * Reads the spacing element of a paragraph's properties and wraps each attribute it sets in its
 * own spacing object. Every field stays null when its attribute is absent, so callers must
 * null-check each getter; the getters only expose what the constructor filled in.
 */
package net.melnevio.docx.contents.text.attributes.spacing;

import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSpacing;

public class OOXMLParagraphSpacings {

    @Nullable
    private OOXMLSpacingBefore before;
    @Nullable
    private OOXMLSpacingBeforeLines beforeLines;
    @Nullable
    private OOXMLSpacingBetween between;
    @Nullable
    private OOXMLSpacingAfterLines afterLines;
    @Nullable
    private OOXMLSpacingAfter after;


    public OOXMLParagraphSpacings(@Nullable CTSpacing spacings) {
        // A missing spacing element leaves all five fields null.
        if (spacings == null) return;

        if (spacings.isSetBefore()) {
            this.before = new OOXMLSpacingBefore(spacings.xgetBefore());
        }
        if (spacings.isSetBeforeLines()) {
            this.beforeLines = new OOXMLSpacingBeforeLines(spacings.getBeforeLines());
        }
        if (spacings.isSetLine()) {
            // The line rule is passed on as its markup string; when absent, null reaches
            // OOXMLSpacingRule.find, which falls back to AUTO, and a line rule without a line
            // attribute is ignored.
            String lineRule = spacings.isSetLineRule() ? spacings.getLineRule().toString() : null;

            this.between = new OOXMLSpacingBetween(spacings.xgetLine(), lineRule);
        }
        if (spacings.isSetAfterLines()) {
            this.afterLines = new OOXMLSpacingAfterLines(spacings.getAfterLines());
        }
        if (spacings.isSetAfter()) {
            this.after = new OOXMLSpacingAfter(spacings.xgetAfter());
        }
    }

    @Nullable
    public OOXMLSpacingBefore getBefore() {
        return before;
    }

    @Nullable
    public OOXMLSpacingBeforeLines getBeforeLines() {
        return beforeLines;
    }

    @Nullable
    public OOXMLSpacingBetween getBetween() {
        return between;
    }

    @Nullable
    public OOXMLSpacingAfterLines getAfterLines() {
        return afterLines;
    }

    @Nullable
    public OOXMLSpacingAfter getAfter() {
        return after;
    }
}
