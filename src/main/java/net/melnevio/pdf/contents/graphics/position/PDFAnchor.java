/*
 * Holds the placement settings of an element and turns them into a page rectangle. Fluent setters
 * record which box the element is measured against on each axis, how it aligns inside that box,
 * its offsets and size, and several layout flags. determinePosition first picks a reference box
 * per axis from the write area, the paragraph or the page section, then shifts it by alignment and
 * adds the offsets. determineMarginPosition widens that result by the margin of the PDFWrapping
 * the anchor creates for itself.
 */
package net.melnevio.pdf.contents.graphics.position;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.canvas.text.warp.PDFTextWarp;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.graphics.wrapping.PDFWrapping;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFAnchor {
    /**
     * The defaults LEFT_MARGIN and TOP_MARGIN have no case of their own in determinePosition, so
     * they fall to the full-page branches: origin 0 and the page width or height.
     */
    @NotNull
    private PDFRelativeHorizontalPosition relativeHPosition = PDFRelativeHorizontalPosition.LEFT_MARGIN;
    @NotNull
    private PDFHorizontalAnchorAlignment horizontalAnchorAlignment = PDFHorizontalAnchorAlignment.LEFT;
    
    @NotNull
    private PDFRelativeVerticalPosition relativeVPosition = PDFRelativeVerticalPosition.TOP_MARGIN;
    @NotNull
    private PDFVerticalAnchorAlignment verticalAnchorAlignment = PDFVerticalAnchorAlignment.TOP;

    /**
     * Stored in percent as given. The getters scale them to a fraction and treat null as 100
     * percent, and determinePosition never reads them.
     */
    @Nullable
    private Float percentageWidth;
    @Nullable
    private Float percentageHeight;
    /**
     * These default to 0, and their setters map null to 0 as well, so an unset value and a cleared
     * one look the same.
     */
    private float offsetX, offsetY;
    private float width, height;
    
    private boolean inline = false;
    private boolean behindDoc = false; // puts content behind text
    private boolean locked = false; // whether position should be locked
    private boolean allowOverlap = false; // allow overlapping
    private boolean layoutInCell = false;
    private boolean shapeAutoFit = false;
    
    /**
     * Built with this anchor passed in. getMargin reads its margin for determineMarginPosition.
     */
    @NotNull
    private PDFWrapping wrapping = new PDFWrapping(this);
    @Nullable
    private PDFTextWarp textWarp = null;
    
    public PDFAnchor() {
        // intentionally empty
    }
    
    /**
     * Copies every scalar and enum field. The wrapping and text warp are assigned by reference, so
     * both anchors then hold the same objects, and a change made through one anchor's getWrapping
     * shows in the other.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public PDFAnchor(@NotNull PDFAnchor copied) {
        this.relativeHPosition = copied.relativeHPosition;
        this.horizontalAnchorAlignment = copied.horizontalAnchorAlignment;
        this.relativeVPosition = copied.relativeVPosition;
        this.verticalAnchorAlignment = copied.verticalAnchorAlignment;
        this.percentageWidth = copied.percentageWidth;
        this.percentageHeight = copied.percentageHeight;
        this.offsetX = copied.offsetX;
        this.offsetY = copied.offsetY;
        this.width = copied.width;
        this.height = copied.height;
        this.inline = copied.inline;
        this.behindDoc = copied.behindDoc;
        this.locked = copied.locked;
        this.allowOverlap = copied.allowOverlap;
        this.layoutInCell = copied.layoutInCell;
        this.shapeAutoFit = copied.shapeAutoFit;
        
        this.wrapping = copied.wrapping; // TODO copy
        this.textWarp = copied.textWarp; // TODO copy
    }
    
    @NotNull
    public PDFRelativeHorizontalPosition getRelativeHorizontalPosition() {
        return relativeHPosition;
    }
    
    /**
     * A null argument keeps the current value instead of clearing it, so the four enum fields
     * never become null. The other three enum setters follow the same rule.
     */
    @NotNull
    public PDFAnchor setRelativeHorizontalPosition(@Nullable PDFRelativeHorizontalPosition relativeHPosition) {
        if (relativeHPosition == null)
            return this;
        
        this.relativeHPosition = relativeHPosition;
        return this;
    }
    
    @NotNull
    public PDFHorizontalAnchorAlignment getHorizontalAnchorAlignment() {
        return horizontalAnchorAlignment;
    }
    
    @NotNull
    public PDFAnchor setHorizontalAnchorAlignment(@Nullable PDFHorizontalAnchorAlignment horizontalAnchorAlignment) {
        if (horizontalAnchorAlignment == null)
            return this;
        
        this.horizontalAnchorAlignment = horizontalAnchorAlignment;
        return this;
    }
    
    @NotNull
    public PDFRelativeVerticalPosition getRelativeVerticalPosition() {
        return relativeVPosition;
    }
    
    @NotNull
    public PDFAnchor setRelativeVerticalPosition(@Nullable PDFRelativeVerticalPosition relativeVPosition) {
        if (relativeVPosition == null)
            return this;
        
        this.relativeVPosition = relativeVPosition;
        return this;
    }
    
    @NotNull
    public PDFVerticalAnchorAlignment getVerticalAnchorAlignment() {
        return verticalAnchorAlignment;
    }
    
    @NotNull
    public PDFAnchor setVerticalAnchorAlignment(@Nullable PDFVerticalAnchorAlignment verticalAnchorAlignment) {
        if (verticalAnchorAlignment == null)
            return this;
        
        this.verticalAnchorAlignment = verticalAnchorAlignment;
        return this;
    }
    
    public float getOffsetX() {
        return offsetX;
    }
    
    /**
     * Unlike the enum setters, null resets the offset to 0 rather than being ignored.
     */
    @NotNull
    public PDFAnchor setOffsetX(@Nullable Float offsetX) {
        this.offsetX = offsetX != null ? offsetX : 0;
        return this;
    }
    
    public float getOffsetY() {
        return offsetY;
    }
    
    @NotNull
    public PDFAnchor setOffsetY(@Nullable Float offsetY) {
        this.offsetY = offsetY != null ? offsetY : 0;
        return this;
    }
    
    @NotNull
    public PlanarVector getOffsets() {
        return new PlanarVector(
                getOffsetX(),
                getOffsetY()
        );
    }
    
    public float getWidth() {
        return width;
    }
    
    @NotNull
    public PDFAnchor setWidth(@Nullable Float width) {
        this.width = width != null ? width : 0;
        return this;
    }
    
    @NotNull
    public PDFAnchor setPercentageWidth(@Nullable Float percentageWidth) {
        this.percentageWidth = percentageWidth;
        return this;
    }
    
    /**
     * Returns a fraction: null gives 1, and a stored 50 gives 0.5.
     */
    public float getPercentageWidth() {
        return percentageWidth == null ? 1 : percentageWidth / 100;
    }

    /**
     * This is the only way to tell an explicit 100 percent from no value, since getPercentageWidth
     * returns 1 for both.
     */
    public boolean hasPercentageWidth() {
        return percentageWidth != null;
    }
    
    public float getHeight() {
        return height;
    }
    
    @NotNull
    public PDFAnchor setHeight(@Nullable Float height) {
        this.height = height != null ? height : 0;
        return this;
    }
    
    @NotNull
    public PlanarVector getDimensions() {
        return new PlanarVector(
                getWidth(),
                getHeight()
        );
    }
    
    @NotNull
    public PDFAnchor setPercentageHeight(@Nullable Float percentageHeight) {
        this.percentageHeight = percentageHeight;
        return this;
    }
    
    public float getPercentageHeight() {
        return percentageHeight == null ? 1 : percentageHeight / 100;
    }
    
    @NotNull
    public PDFAnchor setBehindDoc(boolean behindDoc) {
        this.behindDoc = behindDoc;
        return this;
    }
    
    public boolean isBehindDoc() {
        return behindDoc;
    }
    
    @NotNull
    public PDFAnchor setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }
    
    public boolean isLocked() {
        return locked;
    }
    
    @NotNull
    public PDFAnchor setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }
    
    public boolean isAllowOverlap() {
        return allowOverlap;
    }
    
    @NotNull
    public PDFAnchor setLayoutInCell(boolean layoutInCell) {
        this.layoutInCell = layoutInCell;
        return this;
    }
    
    public boolean isLayoutInCell() {
        return layoutInCell;
    }
    
    @NotNull
    public PDFAnchor setShapeAutoFit(boolean shapeAutoFit) {
        this.shapeAutoFit = shapeAutoFit;
        return this;
    }
    
    public boolean isShapeAutoFit() {
        return shapeAutoFit;
    }
    
    /**
     * True only for PARAGRAPH, the one vertical case in which determinePosition takes its y origin
     * from the paragraph.
     */
    public boolean isFlowWithText() {
        return getRelativeVerticalPosition() == PDFRelativeVerticalPosition.PARAGRAPH;
    }

    /**
     * Only the explicit PAGE value counts here, although the default TOP_MARGIN also lands in the
     * page branch of determinePosition.
     */
    public boolean isPageRelative() {
        return getRelativeVerticalPosition() == PDFRelativeVerticalPosition.PAGE;
    }

    /**
     * Whether the image should be inline in the text.
     */
    @NotNull
    public PDFAnchor setInline(boolean inline) {
        this.inline = inline;
        return this;
    }

    public boolean isInline() {
        return inline;
    }
    
    @NotNull
    public PDFWrapping getWrapping() {
        return wrapping;
    }

    /**
     * Sets the text warp of this element.
     *
     * @param textWarp target text warp, if any
     */
    @NotNull
    public PDFAnchor setTextWarp(@Nullable PDFTextWarp textWarp) {
        this.textWarp = textWarp;
        return this;
    }

    @Nullable
    public PDFTextWarp getTextWarp() {
        return textWarp;
    }

    @NotNull
    public Perimeter getMargin() {
        return getWrapping().getMargin();
    }

    /**
     * Needs both the stream's write area and its current page target. If either is null, it
     * returns a PlanarRectangle built with no arguments instead of throwing.
     */
    @NotNull
    public PlanarRectangle determinePosition(@NotNull PDFStoryStream stream, @Nullable PDFParagraph paragraph) throws ConverterException {
        PDFWriteArea streamWriteArea = stream.getWriteArea();
        PDFPageStream pageStream = stream.getCurrentPageTarget();

        if( streamWriteArea == null || pageStream == null )
            return new PlanarRectangle();

        return determinePosition(streamWriteArea, pageStream.getPageArea(), paragraph);
    }

    /**
     * The result always has this anchor's width and height; only its origin depends on the inputs.
     * The paragraph may be null, and only the PARAGRAPH vertical case reads it.
     */
    @NotNull
    public PlanarRectangle determinePosition(@NotNull PDFWriteArea writeArea, @NotNull PDFPageArea currentPageTarget, @Nullable PDFParagraph paragraph) throws ConverterException {

        float parentWidth;
        float parentHeight;
        float parentXOffset;
        float parentYOffset;

        // Horizontal location
        switch (getRelativeHorizontalPosition()) {
            // CHARACTER starts at the current write position but keeps the full write area width,
            // so the box can reach past the area's right edge.
            case CHARACTER:
                parentXOffset = writeArea.getWriteOffset().getX();
                parentWidth = writeArea.getWidth();
                break;
            // CONTAINER and COLUMN both use the write area's own origin and plain width.
            case CONTAINER:
            case COLUMN:
                parentXOffset = writeArea.getAreaOffset().getX();
                parentWidth = writeArea.getWidth();
                break;
            // MARGIN uses the section's content box, which is the page width less the content
            // margins. When the write area starts left of the left margin, the box starts at the
            // area instead and widens by the gap. For example, page width 600, perimeter width
            // 144, left margin 72 and area x 50 give delta 22, width 600 - 144 + 22 = 478, and x
            // 50.
            case MARGIN: {
                PDFSection properties = currentPageTarget.getPageProperties();
                float leftOffset = properties.getContentMargins().getLeft();
                float writeAreaOffsetX = writeArea.getAreaOffset().getX();

                if( writeAreaOffsetX < leftOffset) {
                    // Write area starts left of the content margin
                    float delta = leftOffset - writeAreaOffsetX;
                    parentWidth = properties.getWidth() - properties.getContentMargins().getPerimeterWidth() + delta;
                    parentXOffset = writeAreaOffsetX;
                } else {
                    parentWidth = properties.getWidth() - properties.getContentMargins().getPerimeterWidth();
                    parentXOffset = properties.getContentMargins().getLeft();
                }

                // Make sure that the range does not become smaller to area
                if (writeArea.getInsetWidth() > parentWidth) {
                    // The box is never narrower than the write area's inset width, but its x
                    // origin stays as chosen above.
                    parentWidth = writeArea.getInsetWidth();
                }

                break;
            }

            // Every other horizontal reference, including the default LEFT_MARGIN, spans the whole
            // page from x 0.
            default: { // use full page
                parentXOffset = 0f;
                parentWidth = currentPageTarget.getWidth();
            }
        }

        // Vertical location
        switch (getRelativeVerticalPosition()) {
            case CONTAINER: {
                parentYOffset = writeArea.getAreaOffset().getY();
                // The vertical CONTAINER case uses the inset height, whereas the horizontal
                // CONTAINER case uses the plain width.
                parentHeight = writeArea.getInsetHeight();

                break;
            }
            case PARAGRAPH: {
                // Without a paragraph, the y origin falls back to the current write offset. The
                // height is the area's inset height in both cases, not a paragraph height.
                parentYOffset = (paragraph != null ? paragraph.getPosition().getY() : writeArea.getWriteOffset().getY());
                parentHeight = writeArea.getInsetHeight();

                break;
            }
            // Mirrors the horizontal MARGIN case with the top margin and perimeter height. A write
            // area starting 30 above the top margin keeps its own y and gains 30 in height.
            case MARGIN: {
                PDFSection properties = currentPageTarget.getPageProperties();
                float topOffset = properties.getContentMargins().getTop();
                float writeAreaOffsetY = writeArea.getAreaOffset().getY();

                if( writeAreaOffsetY < topOffset) {
                    // Write area starts above the content margin
                    float delta = topOffset - writeAreaOffsetY;
                    parentHeight = properties.getHeight() - properties.getContentMargins().getPerimeterHeight() + delta;
                    parentYOffset = writeAreaOffsetY;
                } else {
                    parentHeight = properties.getHeight() - properties.getContentMargins().getPerimeterHeight();
                    parentYOffset = topOffset;
                }

                // Make sure that the range does not become smaller to area
                if (writeArea.getInsetHeight() > parentHeight) {
                    parentHeight = writeArea.getInsetHeight();
                }

                break;
            }
            // PAGE, the default TOP_MARGIN and any vertical reference without its own case measure
            // from y 0 over the full page height.
            case PAGE:
            default: {
                parentYOffset = 0f;
                parentHeight = currentPageTarget.getHeight();
            }
        }

        // Horizontal alignment
        float availableWidth = parentWidth - this.getOffsetX() - this.getWidth();

        // availableWidth is the space left after the offset and the width. With parent width 400,
        // offsetX 10 and width 100 it is 290: CENTER adds 145, RIGHT adds 290, and once offsetX is
        // added the RIGHT element's right edge lands at parent x + 400. So under RIGHT the offset
        // cancels out, and under CENTER half of it remains. LEFT, INSIDE, OUTSIDE and anything
        // else add nothing. A negative availableWidth moves the element left.
        switch (getHorizontalAnchorAlignment()) {
            case CENTER:
                parentXOffset += (availableWidth / 2f);
                break;
            case RIGHT:
                parentXOffset += availableWidth;
                break;
            case LEFT:
            case INSIDE:
            default: break;
        }

        // Vertical alignment
        float availableHeight = parentHeight - this.getOffsetY() - this.getHeight();

        // The same scheme applies vertically: CENTER adds half of availableHeight, BOTTOM adds all
        // of it (so offsetY cancels there), and TOP or anything else adds nothing.
        switch (getVerticalAnchorAlignment()) {
            case CENTER:
                parentYOffset += (availableHeight / 2f);
                break;
            case BOTTOM:
                parentYOffset += availableHeight;
                break;
            case TOP:
            default: break;
        }

        //determine relative object position
        return new PlanarRectangle(
                parentXOffset + this.getOffsetX(),
                parentYOffset + this.getOffsetY(),
                this.getWidth(),
                this.getHeight()
        );
    }

    /**
     * Determine the outer position of the margin.
     */
    @NotNull
    public PlanarRectangle determineMarginPosition(@NotNull PDFStoryStream stream, @Nullable PDFParagraph paragraph) throws ConverterException {
        // Builds on determinePosition, so a stream without a write area or page target gives that
        // method's no-argument rectangle, which is then widened.
        PlanarRectangle marginRange = determinePosition(stream, paragraph);
        // Moves the origin up and left by the left and top margins, then grows the size by the
        // perimeter. For example, left 5, top 6, perimeter width 10 and height 12 turn a 50 by 40
        // box at (100, 200) into 60 by 52 at (95, 194).
        marginRange.translate(-getMargin().getLeft(), -getMargin().getTop());
        marginRange.adaptWidth(marginRange.getWidth() + getMargin().getPerimeterWidth());
        marginRange.adaptHeight(marginRange.getHeight() + getMargin().getPerimeterHeight());
        return marginRange;
    }
    
    /**
     * Move this anchor coordinate system by the given translator.
     */
    @NotNull
    public PDFAnchor translate(@NotNull PlanarVector translation) {
        // Shifts only the offsets, not the reference box that determinePosition picks, so
        // alignment is applied as before.
        this.setOffsetX(this.getOffsetX()+ translation.getX());
        this.setOffsetY(this.getOffsetY()+ translation.getY());
        return this;
    }
    
    /**
     * Add to the width
     */
    @NotNull
    public PDFAnchor appendWidth(float width) {
        // Changes only the fixed width; the percentage width is untouched, and a negative argument
        // shrinks the width.
        this.setWidth(this.getWidth() + width);
        return this;
    }
    
    @Override
    public String toString() {
        String value = "PDFAnchor{"+
                "relativeHPosition="+relativeHPosition+
                "; horizontalAnchorAlignment="+horizontalAnchorAlignment+
                
                "; relativeVPosition="+relativeVPosition+
                "; verticalAnchorAlignment="+verticalAnchorAlignment+
                
                "; percentageWidth="+percentageWidth+
                "; percentageHeight="+percentageHeight+
                "; offsetX="+offsetX+
                "; offsetY="+offsetY+
                "; width="+width+
                "; height="+height+
                
                "; inline="+inline+
                "; behindDoc="+behindDoc+
                "; locked="+locked+
                "; allowOverlap="+allowOverlap+
                "; layoutInCell="+layoutInCell+
                "; shapeAutoFit="+shapeAutoFit+
                
                "; wrapping="+wrapping;
        // The text warp is appended only when present, so an anchor without one prints no textWarp
        // entry.
        if( textWarp != null ) {
            value += "; textWarp=" + textWarp;
        }

        value += "}";
        return value;
    }
}
