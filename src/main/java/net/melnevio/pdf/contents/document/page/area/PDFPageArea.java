/*
 * A write area the size of the page, built from a PDFSection, with optional header, footer and
 * footnote areas set from outside and a content area built on first request from the page margins
 * and those areas. The content area gets one continuous section, and sequences of the page content
 * part are registered into its current section. Tab stops are derived from the content area's x
 * offset and cached.
 */
package net.melnevio.pdf.contents.document.page.area;

import java.awt.Color;

import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarShape;
import net.melnevio.pdf.contents.document.page.PDFPageTabs;
import net.melnevio.pdf.contents.document.page.area.collision.PDFCollisionPath;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFPageArea extends PDFWriteArea {
    @NotNull
    private final PDFSection pageProperties;

    private final float absoluteYOffset;

    //Is the cache of the page tab stop position, which is defined relatively from the page edge.
    @Nullable
    private PDFPageTabs pageTabs;

    @Nullable
    private PDFWriteArea contentArea;

    @Nullable
    private PDFWriteArea headerArea;

    @Nullable
    private PDFWriteArea footnoteArea;

    @Nullable
    private PDFWriteArea footerArea;

    public PDFPageArea(float absoluteYOffset, @NotNull PDFSection pageProperties) {
        super(PDFVerticalExpansion.NONE, 0, 0, pageProperties.getWidth(), pageProperties.getHeight());
        this.pageProperties = pageProperties;
        this.absoluteYOffset = absoluteYOffset;
        setDebugColors(Color.RED, Color.RED, Color.PINK, Color.ORANGE);
    }

    public float getAbsoluteYOffset() {
        return absoluteYOffset;
    }

    public float getAbsoluteYMaximum(){
        return getAbsoluteYOffset() + getInsetHeight();
    }

    /**
     * The page itself is never reduced: the shape is ignored and the collision carries an empty
     * rectangle.
     */
    @Override
    public @NotNull PDFCollisionPath reduceWritableArea(@NotNull PlanarShape collisionPath) {
        return new PDFCollisionPath(this, new PlanarRectangle());
    }

    public void setHeaderArea(@Nullable PDFWriteArea headerArea) {
        this.headerArea = headerArea;
    }

    /**
     * When unset, each call returns a new empty area that is not stored.
     */
    public @NotNull PDFWriteArea getHeaderArea() {
        return headerArea != null ? headerArea : new PDFWriteArea(PDFVerticalExpansion.EXPAND, 0, 0, 0, 0);
    }

    /**
     * Built once and cached, so the header, footer and footnote areas must be set before the first
     * call; later changes do not resize it. The larger of the two vertical reserves is subtracted,
     * not their sum, and then the footnote height. For an 842-high page whose margins give a
     * perimeter height of 144 and whose header and footer give 72, the height is 842 - 144 = 698,
     * and the top offset is the larger of the two top values.
     */
    public @NotNull PDFWriteArea getContentArea() {
        if (this.contentArea != null) return this.contentArea;

        Perimeter contentMargins = pageProperties.getContentMargins();
        float contentWidth = getWidth() - contentMargins.getPerimeterWidth();

        Perimeter headerFooterMargins = new Perimeter()
                //If the header is not null and does not overlap the top, otherwise, If the header overlaps the top, it is at 0.
                .setTop(headerArea != null && !pageProperties.isTopOverlapsHeader() ? pageProperties.getHeaderDistance() : 0)
                //If the footer is null, then footer reserved space is 0.
                .setBottom(footerArea != null ? pageProperties.getFooterDistance() : 0);

        float contentHeight = getHeight() - Math.max(
                contentMargins.getPerimeterHeight(),
                headerFooterMargins.getPerimeterHeight()
        );
        contentHeight -= getFootnoteArea().getHeight();

        float yOffset = Math.max(contentMargins.getTop(), headerFooterMargins.getTop());

        this.contentArea = new PDFWriteArea(PDFVerticalExpansion.CONTRACTS, this, contentMargins.getLeft(), yOffset, contentWidth, contentHeight)
                .setDebugColors(
                        Color.YELLOW, Color.GREEN, Color.PINK, Color.ORANGE
                );

        this.contentArea.setParent(this);

        // A new content area starts with one continuous section for the page properties, sized to
        // its inset height.
        this.contentArea.addContinuousSection(new PDFContinuousSection(
                this.contentArea,
                pageProperties,
                this.contentArea.getInsetHeight()
        ));

        return this.contentArea;
    }

    public @NotNull PDFSection getPageProperties() {
        return pageProperties;
    }

    public void setFootnoteArea(@Nullable PDFWriteArea footnoteArea) {
        this.footnoteArea = footnoteArea;
    }

    public @NotNull PDFWriteArea getFootnoteArea() {
        // Unlike the header and footer getters, this stores the empty area it creates, so later
        // calls return the same object until setFootnoteArea replaces it.
        return this.footnoteArea = this.footnoteArea != null ? this.footnoteArea : new PDFWriteArea(PDFVerticalExpansion.EXPAND, 0, 0, 0, 0);
    }

    public void setFooterArea(@Nullable PDFWriteArea footerArea) {
        this.footerArea = footerArea;
    }

    public @NotNull PDFWriteArea getFooterArea() {
        return footerArea != null ? footerArea : new PDFWriteArea(PDFVerticalExpansion.EXPAND, 0, 0, 0, 0);
    }

    /**
     * This builds the content area if needed. The tab origin is the content area's x offset, but
     * PDFPageTabs ignores it unless pageOffsetBased is switched on.
     */
    public @NotNull PDFPageTabs getPageTabs() {
        if (this.pageTabs != null) return this.pageTabs;
        return this.pageTabs = new PDFPageTabs(getContentArea().getAreaOffset().getX(), pageProperties.getDefaultTabStop());
    }

    /**
     * Only PAGE_CONTENT sequences are registered, into the content area's current section; without
     * a current section the sequence is not registered.
     */
    public void register(@NotNull PDFSequence sequence) {
        if(sequence.getDocumentPart() == PDFDocumentPart.PAGE_CONTENT){
            PDFContinuousSection section = getContentArea().getCurrentSection();
            if(section != null)
                section.register(sequence);
        }
    }

    /**
     * Removes the sequence from every continuous section of the content area.
     */
    public void unregister(@NotNull PDFSequence sequence) {
        if(sequence.getDocumentPart() == PDFDocumentPart.PAGE_CONTENT){
            for(PDFContinuousSection section : getContentArea().getContinuousSections()){
                section.unregister(sequence);
            }
        }
    }
}
