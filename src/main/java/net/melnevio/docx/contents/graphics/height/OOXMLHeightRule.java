/*
 * Holds a row height and its rule, read from an XML element or given directly, and converts the
 * pair to a PDF height rule through the rule type's own PDF mapping.
 */
package net.melnevio.docx.contents.graphics.height;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.graphics.height.PDFHeightRule;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class OOXMLHeightRule {

    @NotNull
    private final OOXMLHeightRuleType heightRuleType;
    private final float value;

    public OOXMLHeightRule(@NotNull XmlObject element) {
        Float value = OOXMLAttribute.getPointValueAttribute(element);
        OOXMLHeightRuleType heightRuleType = OOXMLHeightRuleType.find(OOXMLAttribute.WORD_PROCESSING_HEIGHT_RULE.getStringAttributeValue(element));
        this.value = value == null ? 0.0f : value;
        // find maps a missing or unknown rule name to AUTO, so a set height without a usable rule
        // becomes AT_LEAST; e.g. height 20 alone gives AT_LEAST 20, while no height keeps AUTO
        // with value 0.
        this.heightRuleType = value != null && heightRuleType == OOXMLHeightRuleType.AUTO ? OOXMLHeightRuleType.AT_LEAST :
                heightRuleType;
    }

    public OOXMLHeightRule(float value, @NotNull OOXMLHeightRuleType heightRuleType) {
        this.value = value;
        this.heightRuleType = heightRuleType;
    }

    @NotNull
    public OOXMLHeightRuleType getHeightRuleType() {
        return heightRuleType;
    }

    public float getValue() {
        return value;
    }

    @NotNull
    public PDFHeightRule translateToPDF() {
        return new PDFHeightRule(heightRuleType.translateToPDF(), value);
    }
}
