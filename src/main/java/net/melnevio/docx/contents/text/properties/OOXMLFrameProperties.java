/*
 * Reads the frame attributes of one wrapped XML element and turns them into either a PDF anchor or
 * a PDF frame. Each getter re-reads its attribute from the element on every call. A null element
 * is allowed: isDefined and toString test for it, and the getters pass it straight to
 * OOXMLAttribute. Vertical alignment INLINE is reported only through isInline, never as an
 * alignment value. The two translate methods read the same attributes, but the anchor folds the
 * spaces into margins and fixes the wrapping rule, while the frame keeps the spaces and adds the
 * height rule.
 */
package net.melnevio.docx.contents.text.properties;

import net.melnevio.docx.contents.graphics.height.OOXMLHeightRule;
import net.melnevio.docx.contents.graphics.height.OOXMLHeightRuleType;
import net.melnevio.docx.contents.graphics.position.OOXMLHorizontalAnchorAlignment;
import net.melnevio.docx.contents.graphics.position.OOXMLRelativeHorizontalPosition;
import net.melnevio.docx.contents.graphics.position.OOXMLRelativeVerticalPosition;
import net.melnevio.docx.contents.graphics.position.OOXMLVerticalAnchorAlignment;
import net.melnevio.docx.contents.graphics.position.OOXMLWrappingType;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingRule;
import net.melnevio.pdf.contents.text.attributes.PDFFrame;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFrameProperties {

    /**
     * Null means there are no frame attributes to read. It is set once in the constructor and
     * never replaced.
     */
    @Nullable
    private final XmlObject baseObject;

    public OOXMLFrameProperties(@Nullable XmlObject baseObject) {
        this.baseObject = baseObject;
    }

    public boolean isDefined() {
        return this.base() != null;
    }

    @Nullable
    public XmlObject base() {
        return this.baseObject;
    }

    /**
     * Offsets, sizes and spaces are all read with getPointAttributeValue. The boxed Float can be
     * null, which the translate methods either pass on or, for the anchor margins, turn into 0.
     */
    @Nullable
    public Float getOffsetX() {
        return OOXMLAttribute.WORD_PROCESSING_POS_X.getPointAttributeValue(this.base());
    }

    @Nullable
    public Float getOffsetY() {
        return OOXMLAttribute.WORD_PROCESSING_POS_Y.getPointAttributeValue(this.base());
    }

    @Nullable
    public Float getWidth() {
        return OOXMLAttribute.WORD_PROCESSING_WIDTH.getPointAttributeValue(this.base());
    }

    @Nullable
    public Float getHeight() {
        return OOXMLAttribute.WORD_PROCESSING_HEIGHT.getPointAttributeValue(this.base());
    }

    @Nullable
    public Float getHorizontalSpace() {
        return OOXMLAttribute.WORD_PROCESSING_HORIZONTAL_SPACE.getPointAttributeValue(this.base());
    }

    @Nullable
    public Float getVerticalSpace() {
        return OOXMLAttribute.WORD_PROCESSING_VERTICAL_SPACE.getPointAttributeValue(this.base());
    }

    /**
     * The rule type is looked up even without a height, but a rule is built only when a height
     * exists. A height-rule attribute with no height attribute therefore yields null.
     */
    @Nullable
    public OOXMLHeightRule getHeightRule() {
        OOXMLHeightRuleType heightRuleType = OOXMLHeightRuleType.find(OOXMLAttribute.WORD_PROCESSING_HEIGHT_RULE.getStringAttributeValue(this.base()));
        Float height = this.getHeight();
        return (height != null) ? new OOXMLHeightRule(height, heightRuleType) : null;
    }

    @Nullable
    public OOXMLHorizontalAnchorAlignment getHorizontalAnchorAlignment() {
        return OOXMLHorizontalAnchorAlignment.find(OOXMLAttribute.WORD_PROCESSING_HORIZONTAL_ALIGNMENT.getStringAttributeValue(this.base()));
    }

    @Nullable
    public OOXMLVerticalAnchorAlignment getVerticalAnchorAlignment() {
        // INLINE becomes null here so it never goes on as an alignment; isInline reports it
        // instead, and both translate methods send the two separately.
        OOXMLVerticalAnchorAlignment alignment = OOXMLVerticalAnchorAlignment.find(OOXMLAttribute.WORD_PROCESSING_VERTICAL_ALIGNMENT.getStringAttributeValue(this.base()));
        return (alignment == OOXMLVerticalAnchorAlignment.INLINE) ? null : alignment;
    }

    public boolean isInline() {
        // Repeats the lookup from getVerticalAnchorAlignment, because that method turns INLINE
        // into null.
        OOXMLVerticalAnchorAlignment alignment = OOXMLVerticalAnchorAlignment.find(OOXMLAttribute.WORD_PROCESSING_VERTICAL_ALIGNMENT.getStringAttributeValue(this.base()));
        return alignment == OOXMLVerticalAnchorAlignment.INLINE;
    }

    @Nullable
    public OOXMLRelativeHorizontalPosition getRelativeHorizontalPosition() {
        return OOXMLRelativeHorizontalPosition.find(OOXMLAttribute.WORD_PROCESSING_HORIZONTAL_ANCHOR.getStringAttributeValue(this.base()));
    }

    @Nullable
    public OOXMLRelativeVerticalPosition getRelativeVerticalPosition() {
        return OOXMLRelativeVerticalPosition.find(OOXMLAttribute.WORD_PROCESSING_VERTICAL_ANCHOR.getStringAttributeValue(this.base()));
    }

    @Nullable
    public OOXMLWrappingType getWrappingType() {
        return OOXMLWrappingType.find(OOXMLAttribute.WORD_PROCESSING_WRAP.getStringAttributeValue(this.base()));
    }

    /**
     * Each enum is converted through its own translateToPDF, with null passed where a getter found
     * nothing, so PDFAnchor receives null rather than a default for missing attributes.
     */
    @NotNull
    public PDFAnchor translateToPDFAnchor() {
        OOXMLRelativeHorizontalPosition relativeHorizontalPosition = this.getRelativeHorizontalPosition();
        OOXMLRelativeVerticalPosition relativeVerticalPosition = this.getRelativeVerticalPosition();
        OOXMLHorizontalAnchorAlignment horizontalAlignment = this.getHorizontalAnchorAlignment();
        OOXMLVerticalAnchorAlignment verticalAlignment = this.getVerticalAnchorAlignment();
        Float horizontalSpace = this.getHorizontalSpace();
        Float verticalSpace = this.getVerticalSpace();
        OOXMLWrappingType wrappingType = this.getWrappingType();

        PDFAnchor anchor = new PDFAnchor()
                .setOffsetX(this.getOffsetX())
                .setOffsetY(this.getOffsetY())
                .setWidth(this.getWidth())
                .setHeight(this.getHeight())
                .setRelativeHorizontalPosition((relativeHorizontalPosition != null) ? relativeHorizontalPosition.translateToPDF() : null)
                .setRelativeVerticalPosition((relativeVerticalPosition != null) ? relativeVerticalPosition.translateToPDF() : null)
                .setHorizontalAnchorAlignment((horizontalAlignment != null) ? horizontalAlignment.translateToPDF() : null)
                .setVerticalAnchorAlignment((verticalAlignment != null) ? verticalAlignment.translateToPDF() : null)
                .setInline(this.isInline());
        // Text always wraps on both sides, whatever the source says; only the wrapping type comes
        // from the attributes.
        anchor.getWrapping()
                .setWrappingType((wrappingType != null) ? wrappingType.translateToPDF() : null)
                .setWrappingRule(PDFWrappingRule.BOTH_SIDES);
        // Vertical space becomes equal top and bottom margins, and horizontal space equal left and
        // right ones. A missing space gives 0: horizontal space 9 with no vertical space yields
        // top 0, bottom 0, left 9, right 9.
        anchor.getMargin()
                .setTop((verticalSpace != null) ? verticalSpace : 0)
                .setBottom((verticalSpace != null) ? verticalSpace : 0)
                .setLeft((horizontalSpace != null) ? horizontalSpace : 0)
                .setRight((horizontalSpace != null) ? horizontalSpace : 0);

        return anchor;
    }

    /**
     * Unlike the anchor, the frame keeps the raw spaces, null when missing, instead of margins. It
     * also carries the height rule and sets no wrapping rule.
     */
    @NotNull
    public PDFFrame translateToPDF() {
        OOXMLRelativeHorizontalPosition relativeHorizontalPosition = this.getRelativeHorizontalPosition();
        OOXMLRelativeVerticalPosition relativeVerticalPosition = this.getRelativeVerticalPosition();
        OOXMLHorizontalAnchorAlignment horizontalAlignment = this.getHorizontalAnchorAlignment();
        OOXMLVerticalAnchorAlignment verticalAlignment = this.getVerticalAnchorAlignment();
        OOXMLHeightRule heightRule = this.getHeightRule();
        OOXMLWrappingType wrappingType = this.getWrappingType();

        return new PDFFrame()
                .setOffsetX(this.getOffsetX())
                .setOffsetY(this.getOffsetY())
                .setWidth(this.getWidth())
                .setHeight(this.getHeight())
                .setHorizontalSpace(this.getHorizontalSpace())
                .setVerticalSpace(this.getVerticalSpace())
                .setHeightRule((heightRule != null) ? heightRule.translateToPDF() : null)
                .setHorizontalAnchorAlignment((horizontalAlignment != null) ? horizontalAlignment.translateToPDF() : null)
                .setVerticalAnchorAlignment((verticalAlignment != null) ? verticalAlignment.translateToPDF() : null)
                .setInline(this.isInline())
                .setHorizontalPosition((relativeHorizontalPosition != null) ? relativeHorizontalPosition.translateToPDF() : null)
                .setVerticalPosition((relativeVerticalPosition != null) ? relativeVerticalPosition.translateToPDF() : null)
                .setWrappingType((wrappingType != null) ? wrappingType.translateToPDF() : null);
    }

    @Override
    public String toString() {
        // Returns the wrapped XML as text, or an empty string when there is none.
        XmlObject base = this.base();
        return (base != null) ? base.toString() : "";
    }

}
