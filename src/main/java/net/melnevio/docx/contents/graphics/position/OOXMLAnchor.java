/*
 * Reads the position, size, spacing and wrapping settings of a Word drawing into plain fields, for
 * either an inline drawing or a floating anchor, and converts the EMU lengths to points as it
 * goes. Each constructor fills the fields once from its XML element. Afterwards the setters can
 * adjust them, and shape auto-fit and text warp are only ever set that way. toPDFAnchor then
 * copies the fields into a new PDFAnchor and derives its wrapping type, rule and margins from the
 * stored wrapping element, using the anchor-level distances for any margin that element does not
 * supply.
 */
package net.melnevio.docx.contents.graphics.position;

import net.melnevio.docx.markup.drawingml.properties.function.DMLTextWarp;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalAnchorAlignment;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFVerticalAnchorAlignment;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrapping;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingRule;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrappingType;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTPosH;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTPosV;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTWrapNone;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTWrapSquare;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTWrapThrough;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTWrapTight;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTWrapTopBottom;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STPositionOffset;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STWrapDistance;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.STWrapText;

public class OOXMLAnchor {

    /**
     * True only when built by the inline constructor; getPdfAnchor copies it into the PDF anchor.
     */
    private final boolean inline;
    /**
     * Stays null when the constructor received a null element; otherwise holds whatever the
     * element's graphic getter returned.
     */
    private @Nullable CTGraphicalObject graphic;

    // positioning properties
    private @NotNull PDFRelativeHorizontalPosition relativeHPosition = PDFRelativeHorizontalPosition.LEFT_MARGIN;
    /**
     * These defaults and the left-margin default above are what an inline drawing keeps, because
     * only the anchor constructor reads positionH and positionV.
     */
    private @NotNull PDFRelativeVerticalPosition relativeVPosition = PDFRelativeVerticalPosition.TOP_MARGIN;
    private @NotNull PDFHorizontalAnchorAlignment horizontalAnchorAlignment = PDFHorizontalAnchorAlignment.LEFT;
    private @NotNull PDFVerticalAnchorAlignment verticalAnchorAlignment = PDFVerticalAnchorAlignment.TOP;

    /**
     * Offsets are in points. For a floating anchor a posOffset overrides any value taken from
     * simplePos, and inline drawings leave both at zero.
     */
    private float offsetX;
    private float offsetY;
    private float width;
    /**
     * Null means the element had no relative-size percentage, which is not the same as a
     * percentage of zero; inline drawings never set these.
     */
    private @Nullable Float percentageWidth;
    private float height;
    private @Nullable Float percentageHeight;

    /**
     * Anchor-level spacing between drawing and text, in points, with absent attributes counted as
     * zero; determineWrappingMargins falls back to these for any side the wrapping element leaves
     * out.
     */
    private float distLeft;
    private float distRight;
    private float distTop;
    private float distBottom;

    // additional attributes
    // Whether the anchor should be behind the text
    private boolean behindDoc = false;
    // Whether the anchor is locked and cannot be moved
    private boolean locked = false;
    // whether the anchor can overlap with any other (floating) drawing objects
    private boolean allowOverlap = false;
    // whether the anchored object should be displayed in table cells
    private boolean layoutInCell = false;
    /**
     * Neither constructor sets this field or textWarp, so both keep their defaults unless a caller
     * uses the setters before toPDFAnchor.
     */
    private boolean shapeAutoFit = false;

    // can be: {@link CTWrapNone}, {@link CTWrapSquare}, {@link CTWrapThrough}, {@link CTWrapTight}, {@link CTWrapTopBottom}
    private @Nullable XmlObject wrapping = null;
    private @Nullable DMLTextWarp textWarp = null;

    public OOXMLAnchor(final @Nullable CTInline inline) {
        this.inline = true;
        // A null element leaves every field at its default, which gives an inline anchor with zero
        // size, zero distances and no graphic.
        if (inline == null)
            return;

        graphic = inline.getGraphic();

        // xget returns the typed attribute, which is null when the attribute is absent, and each
        // absent distance becomes zero points.
        STWrapDistance distance = inline.xgetDistL();
        distLeft = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = inline.xgetDistR();
        distRight = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = inline.xgetDistT();
        distTop = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = inline.xgetDistB();
        distBottom = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);

        // Inline drawings carry only distance and extent. Position, wrapping and flags stay at
        // their defaults, so toPDFAnchor sets no wrapping type for them.
        CTPositiveSize2D extent = inline.getExtent();
        width = OOXMLUtils.emusToPoints(extent != null ? extent.getCx() : 0);
        height = OOXMLUtils.emusToPoints(extent != null ? extent.getCy() : 0);
    }

    public OOXMLAnchor(final @Nullable CTAnchor anchor) {
        inline = false;
        // A null element gives a floating anchor with all defaults and no wrapping.
        if (anchor == null)
            return;

        graphic = anchor.getGraphic();

        CTPoint2D simplePos = anchor.getSimplePos();
        // Offsets come from simplePos only when this attribute check on the simplePos element
        // passes; the null guards keep a missing element at zero.
        if (OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_SIMPLE_POSITION.getBooleanAttributeValue(simplePos)) {
            offsetX = simplePos != null ? OOXMLUtils.emusToPoints(simplePos.xgetX().getObjectValue()) : 0;
            offsetY = simplePos != null ? OOXMLUtils.emusToPoints(simplePos.xgetY().getObjectValue()) : 0;
        }

        CTPosH posH = anchor.getPositionH();
        // Unknown or missing relativeFrom values become LEFT_MARGIN through the find fallback. A
        // missing align becomes LEFT, so a posH that gives a posOffset instead of an align still
        // yields LEFT alignment.
        relativeHPosition = posH != null ? OOXMLRelativeHorizontalPosition.find(posH.getRelativeFrom()).translateToPDF() : PDFRelativeHorizontalPosition.LEFT_MARGIN;
        horizontalAnchorAlignment = posH != null ? OOXMLHorizontalAnchorAlignment.find(posH.getAlign()).translateToPDF() : PDFHorizontalAnchorAlignment.LEFT;
        STPositionOffset posHOffset = posH != null ? posH.xgetPosOffset() : null;
        // This runs after the simplePos step, so a posOffset replaces the simplePos X; without one
        // the earlier value, or zero, is kept.
        offsetX = posHOffset != null ? OOXMLUtils.emusToPoints(posHOffset.getLongValue()) : offsetX;

        CTPosV posV = anchor.getPositionV();
        // The vertical axis follows the same scheme, with TOP_MARGIN and TOP used when positionV
        // is missing and posOffset overriding the simplePos Y.
        relativeVPosition = posV != null ? OOXMLRelativeVerticalPosition.find(posV.getRelativeFrom()).translateToPDF() : PDFRelativeVerticalPosition.TOP_MARGIN;
        verticalAnchorAlignment = posV != null ? OOXMLVerticalAnchorAlignment.find(posV.getAlign()).translateToPDF() : PDFVerticalAnchorAlignment.TOP;
        STPositionOffset posVOffset = posV != null ? posV.xgetPosOffset() : null;
        offsetY = posVOffset != null ? OOXMLUtils.emusToPoints(posVOffset.getLongValue()) : offsetY;

        CTPositiveSize2D extent = anchor.getExtent();
        width = OOXMLUtils.emusToPoints(extent != null ? extent.getCx() : 0);
        height = OOXMLUtils.emusToPoints(extent != null ? extent.getCy() : 0);

        // The relative-size extension elements are looked up as child elements. A percentage is
        // set only when both the container and its percentage child are present; otherwise it
        // stays null.
        XmlObject relativeHorizontalSize = OOXMLElement.DRAWING_ML_2010_SIZE_RELATIVE_HORIZONTAL.getFirstChild(anchor);
        if (relativeHorizontalSize != null) {
            XmlObject relativeWidth = OOXMLElement.DRAWING_ML_2010_PERCENTAGE_WIDTH.getFirstChild(relativeHorizontalSize);
            if (relativeWidth != null)
                percentageWidth = OOXMLUtils.toPercentage(relativeWidth);
        }
        XmlObject relativeVerticalSize = OOXMLElement.DRAWING_ML_2010_SIZE_RELATIVE_VERTICAL.getFirstChild(anchor);
        if (relativeVerticalSize != null) {
            XmlObject relativeHeight = OOXMLElement.DRAWING_ML_2010_PERCENTAGE_HEIGHT.getFirstChild(relativeVerticalSize);
            if (relativeHeight != null)
                percentageHeight = OOXMLUtils.toPercentage(relativeHeight);
        }

        STWrapDistance distance = anchor.xgetDistL();
        distLeft = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = anchor.xgetDistR();
        distRight = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = anchor.xgetDistT();
        distTop = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);
        distance = anchor.xgetDistB();
        distBottom = OOXMLUtils.emusToPoints(distance != null ? distance.getLongValue() : 0);

        // The wrapping kinds are checked in this order and only the first one present is kept.
        // With none present, wrapping stays null and toPDFAnchor leaves the wrapping type
        // untouched.
        if (anchor.isSetWrapNone())
            wrapping = anchor.getWrapNone();
        else if (anchor.isSetWrapSquare())
            wrapping = anchor.getWrapSquare();
        else if (anchor.isSetWrapThrough())
            wrapping = anchor.getWrapThrough();
        else if (anchor.isSetWrapTight())
            wrapping = anchor.getWrapTight();
        else if (anchor.isSetWrapTopAndBottom())
            wrapping = anchor.getWrapTopAndBottom();

        // These four flags are read straight from the anchor's attributes and copied unchanged
        // into the PDF anchor.
        behindDoc = anchor.getBehindDoc();
        locked = anchor.getLocked();
        allowOverlap = anchor.getAllowOverlap();
        layoutInCell = anchor.getLayoutInCell();
    }

    public @Nullable CTGraphicalObject getGraphic() {
        return graphic;
    }

    /**
     * @return the base of the horizontal alignment
     */
    public @NotNull PDFRelativeHorizontalPosition getRelativeHorizontalPosition() {
        return relativeHPosition;
    }

    public void setRelativeHorizontalPosition(final @NotNull PDFRelativeHorizontalPosition relativeHPosition) {
        this.relativeHPosition = relativeHPosition;
    }

    /**
     * @return the alignment point of the anchor
     */
    public @NotNull PDFHorizontalAnchorAlignment getHorizontalAnchorAlignment() {
        return horizontalAnchorAlignment;
    }

    public void setHorizontalAnchorAlignment(final @NotNull PDFHorizontalAnchorAlignment horizontalAnchorAlignment) {
        this.horizontalAnchorAlignment = horizontalAnchorAlignment;
    }

    /**
     * @return the base of the vertical alignment
     */
    public @NotNull PDFRelativeVerticalPosition getRelativeVerticalPosition() {
        return relativeVPosition;
    }

    public void setRelativeVerticalPosition(final @NotNull PDFRelativeVerticalPosition relativeVPosition) {
        this.relativeVPosition = relativeVPosition;
    }

    /**
     * @return the alignment point of the anchor
     */
    public @NotNull PDFVerticalAnchorAlignment getVerticalAnchorAlignment() {
        return verticalAnchorAlignment;
    }

    public void setVerticalAnchorAlignment(final @NotNull PDFVerticalAnchorAlignment verticalAnchorAlignment) {
        this.verticalAnchorAlignment = verticalAnchorAlignment;
    }

    /**
     * @return the relative X position of the anchor top left corner
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Sets the relative X position of the anchor to the top left corner
     * @param offsetX the new X offset
     */
    public void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * @return the relative Y position of the anchor corner
     */
    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * @return the width of the anchor in pt
     */
    public float getWidth() {
        return width;
    }

    /**
     * @return the relative width of the parent object
     */
    public @Nullable Float getPercentageWidth() {
        return percentageWidth;
    }

    /**
     * @return the height of the anchor in pt
     */
    public float getHeight() {
        return height;
    }

    /**
     * @return the relative height of the parent object
     */
    public @Nullable Float getPercentageHeight() {
        return percentageHeight;
    }

    public void setBehindDoc(boolean behindDoc) {
        this.behindDoc = behindDoc;
    }

    public boolean isBehindDoc() {
        return behindDoc;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public void setLayoutInCell(boolean layoutInCell) {
        this.layoutInCell = layoutInCell;
    }

    public boolean isLayoutInCell() {
        return layoutInCell;
    }

    public void setShapeAutoFit(boolean shapeAutoFit) {
        this.shapeAutoFit = shapeAutoFit;
    }

    public boolean isShapeAutoFit() {
        return shapeAutoFit;
    }

    public void setTextWarp(final @Nullable DMLTextWarp textWarp) {
        this.textWarp = textWarp;
    }

    public @Nullable DMLTextWarp getTextWarp() {
        return textWarp;
    }

    public boolean isInline() {
        return inline;
    }

    /**
     * Transforms this anchor to a representation of a {@link PDFAnchor}
     * @return a new {@link PDFAnchor representation}
     */
    public @NotNull PDFAnchor toPDFAnchor() {
        // The scalar fields are copied first, and the new anchor's wrapping object is then
        // adjusted in place according to which wrapping element was stored.
        PDFAnchor anchor = getPdfAnchor();
        PDFWrapping wrapping = anchor.getWrapping();
        if (this.wrapping instanceof CTWrapNone wrap) {
            // For wrapNone, behindDoc decides between BEHIND_TEXT when true and ON_TOP_TEXT
            // otherwise; no rule or margins are set.
            if (isBehindDoc())
                wrapping.setWrappingType(PDFWrappingType.BEHIND_TEXT);
            else wrapping.setWrappingType(PDFWrappingType.ON_TOP_TEXT);
        } else if (this.wrapping instanceof CTWrapSquare wrap) {
            wrapping.setWrappingType(PDFWrappingType.SQUARE);
            determineTextWrap(wrap.getWrapText(), wrapping);
            // Square wrapping is the only kind whose element can override all four margins, with
            // each side using the element's own distance when set and the anchor-level one
            // otherwise. Example: a wrapSquare with only distT set takes top from distT and left,
            // bottom and right from distLeft, distBottom and distRight.
            determineWrappingMargins(
                    wrap.isSetDistL() ? wrap.getDistL() : null,
                    wrap.isSetDistB() ? wrap.getDistB() : null,
                    wrap.isSetDistR() ? wrap.getDistR() : null,
                    wrap.isSetDistT() ? wrap.getDistT() : null,
                    wrapping
            );
        } else if (this.wrapping instanceof CTWrapThrough wrap) {
            wrapping.setWrappingType(PDFWrappingType.THROUGH);
            determineTextWrap(wrap.getWrapText(), wrapping);
            // Through and tight wrapping pass null for bottom and top, so those two margins always
            // come from the anchor's distBottom and distTop.
            determineWrappingMargins(
                    wrap.isSetDistL() ? wrap.getDistL() : null,
                    null,
                    wrap.isSetDistR() ? wrap.getDistR() : null,
                    null,
                    wrapping
            );
        } else if (this.wrapping instanceof CTWrapTight wrap) {
            wrapping.setWrappingType(PDFWrappingType.TIGHT);
            determineTextWrap(wrap.getWrapText(), wrapping);
            determineWrappingMargins(
                    wrap.isSetDistL() ? wrap.getDistL() : null,
                    null,
                    wrap.isSetDistR() ? wrap.getDistR() : null,
                    null,
                    wrapping
            );
        } else if (this.wrapping instanceof CTWrapTopBottom wrap) {
            wrapping.setWrappingType(PDFWrappingType.TOP_AND_BOTTOM);
            // Top-and-bottom wrapping passes the element's bottom and top getters without an isSet
            // check. It passes null for left and right, so those sides take the anchor distances.
            determineWrappingMargins(null, wrap.getDistB(), null, wrap.getDistT(), wrapping);
        }
        // The text warp is translated only when a caller has set one through setTextWarp.
        if (textWarp != null)
            anchor.setTextWarp(textWarp.translateToPDF());
        return anchor;
    }

    @NotNull
    private PDFAnchor getPdfAnchor() {
        // Builds a fresh PDFAnchor on each call and copies every field except wrapping and text
        // warp, which toPDFAnchor handles afterwards.
        final PDFAnchor anchor = new PDFAnchor();
        anchor.setOffsetX(getOffsetX());
        anchor.setOffsetY(getOffsetY());
        anchor.setWidth(getWidth());
        anchor.setHeight(getHeight());
        anchor.setPercentageWidth(getPercentageWidth());
        anchor.setPercentageHeight(getPercentageHeight());
        anchor.setRelativeHorizontalPosition(getRelativeHorizontalPosition());
        anchor.setRelativeVerticalPosition(getRelativeVerticalPosition());
        anchor.setHorizontalAnchorAlignment(getHorizontalAnchorAlignment());
        anchor.setVerticalAnchorAlignment(getVerticalAnchorAlignment());
        anchor.setBehindDoc(isBehindDoc());
        anchor.setLocked(isLocked());
        anchor.setAllowOverlap(isAllowOverlap());
        anchor.setLayoutInCell(isLayoutInCell());
        anchor.setShapeAutoFit(isShapeAutoFit());
        anchor.setInline(isInline());
        return anchor;
    }

    private void determineTextWrap(final @Nullable STWrapText.Enum textWrap, final @NotNull PDFWrapping wrapping) {
        // A missing wrapText attribute leaves the rule at whatever the PDF wrapping already holds;
        // the four known values map one to one.
        if (textWrap == null)
            return;
        switch (textWrap.intValue()) {
            case STWrapText.INT_BOTH_SIDES -> wrapping.setWrappingRule(PDFWrappingRule.BOTH_SIDES);
            case STWrapText.INT_LEFT -> wrapping.setWrappingRule(PDFWrappingRule.LEFT);
            case STWrapText.INT_RIGHT -> wrapping.setWrappingRule(PDFWrappingRule.RIGHT);
            case STWrapText.INT_LARGEST -> wrapping.setWrappingRule(PDFWrappingRule.LARGEST);
        }
    }

    /**
     * Note the parameter order: left, bottom, right, top. A null side takes the matching
     * anchor-level distance, which is already in points, while a non-null side is an EMU value and
     * gets converted. The chained setters update the margin object returned by getMargin.
     */
    private void determineWrappingMargins(final @Nullable Long left, final @Nullable Long bottom, final @Nullable Long right, final @Nullable Long top, final @NotNull PDFWrapping wrapping) {
        wrapping.getMargin()
                .setLeft(left == null ? distLeft : OOXMLUtils.emusToPoints(left))
                .setBottom(bottom == null ? distBottom: OOXMLUtils.emusToPoints(bottom))
                .setRight(right == null ? distRight : OOXMLUtils.emusToPoints(right))
                .setTop(top == null ? distTop : OOXMLUtils.emusToPoints(top));
    }
}
