package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.page.PDFPageTabs;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabType;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabs;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFTabDelta;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFTabLeader;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLineElement;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A line tab represents an optional text adjustment value, a list of text elements encountered prior to the tab so it
 * can be determined what kind of alignment is required.
 */
public class PDFLineTab extends PDFTextAdjustment {
    /**
     * The offset, line width and indentation are in points and are set by setContext. They stay 0
     * until then.
     */
    private float writeOffset = 0;
    private float maxLineWidth = 0;
    private float leftIndentation = 0;
    private float adjustment = 0;
    @NotNull
    private PDFPageTabs pageTabs = new PDFPageTabs(0, 36f);
    @Nullable
    private PDFCustomTabs paragraphTabs;
    /**
     * Elements that follow the tab, which custom tab types such as decimal tabs can measure.
     * getContents returns this list itself.
     */
    private final List<PDFTextLineElement> contents = new ArrayList<>();

    public PDFLineTab(@NotNull PDFParameterMap parameters) {
        // The base adjustment value starts at 0. The tab's width comes from determineWidth.
        super(0, parameters);
    }

    public PDFLineTab(@NotNull PDFLineTab lineTab) {
        // The copy shares the tab settings and the content elements but has its own list, so
        // adding to one does not add to the other.
        super(lineTab.getValue(), lineTab.parameters());
        this.adjustment = lineTab.adjustment;
        this.maxLineWidth = lineTab.maxLineWidth;
        this.leftIndentation = lineTab.leftIndentation;
        this.writeOffset = lineTab.writeOffset;
        this.pageTabs = lineTab.pageTabs;
        this.paragraphTabs = lineTab.paragraphTabs;
        this.contents.addAll(lineTab.contents);
    }

    /**
     * Determines a tab's width from the corresponding {@link PDFTabDelta}.
     * <p>
     * Note that e.g. decimal tabs require a running calculation of a line's writing width.
     *
     * @param delta the tab's {@link PDFTabDelta}
     *
     * @return the adjusted tab stop
     */
    @Nullable
    private Float determineTabDelta(@Nullable PDFTabDelta delta) throws ConverterException {
        if (delta == null) {
            return null;
        }
        PDFCustomTabType tabType = delta.getTabType();
        if (tabType == null) {
            // Without a tab type the raw delta is used, unclamped.
            return delta.getDelta();
        }
        // Typed tabs compute their delta from this tab's state and are clamped at 0. A computed -5
        // becomes 0, so the tab never moves writing backwards.
        return Math.max(tabType.determineTabDelta(this, delta.getDelta()), 0f);
    }

    /**
     * Calculates the width of a tab element, considering decimal or decimal brace tabs.
     *
     * @return the tab element's width
     */
    @Override
    public float determineWidth() throws ConverterException {
        if (isHidden()) {
            return 0;
        }

        Float tabDelta = null;

        if (this.paragraphTabs != null) {
            // Looks up the next paragraph tab stop from the current write offset. The result may
            // be null when no stop applies.
            PDFTabDelta delta = this.paragraphTabs.getNextTabDelta(this.writeOffset, this.maxLineWidth);
            tabDelta = determineTabDelta(delta);
        }

        // Positive only while the write offset is still before the left indentation.
        var leftIndentationDelta = this.leftIndentation - this.writeOffset;

        // The indentation wins when no paragraph stop applies or when it is closer. Offset 10,
        // indentation 30 and a paragraph delta of 50 give 20. The leftIndentationDelta > 0 test is
        // evaluated before the comparison, so a null tabDelta is never unboxed.
        if ((tabDelta == null && leftIndentationDelta > 0) || (leftIndentationDelta > 0 && leftIndentationDelta < tabDelta)) {
            tabDelta = leftIndentationDelta;
        }
        // The page's default tabs are the last resort, so a width always results.
        tabDelta = Objects.requireNonNullElseGet(tabDelta, () -> this.pageTabs.getNextTabDelta(this.writeOffset));

        // The stored adjustment is added last. A delta of 20 with an adjustment of -3 gives 17.
        return tabDelta + this.adjustment;
    }

    /**
     * Returns the tab leader of the next paragraph tab stop (if any).
     *
     * @return the tab leader
     */
    @NotNull
    public PDFTabLeader getTabLeader() {
        if (this.paragraphTabs != null) {
            // Uses the same lookup as determineWidth. Without a paragraph stop, or without a
            // leader on it, the result is NONE.
            PDFTabDelta delta = this.paragraphTabs.getNextTabDelta(this.writeOffset, this.maxLineWidth);
            if (delta != null) {
                var leader = delta.getTabLeader();
                return leader != null ? leader : PDFTabLeader.NONE;
            }
        }
        return PDFTabLeader.NONE;
    }

    /**
     * Updates the stored adjustment.
     * <p>
     * This is required to e.g. determine a decimal tab's width relative to the latest subset of cell instructions.
     *
     * @param adjustment the adjustment
     */
    public void setAdjustment(float adjustment) {
        // Reset to 0 by clearContents.
        this.adjustment = adjustment;
    }

    /**
     * Returns the line tab's adjustment value.
     *
     * @return the adjustment value
     */
    public float getAdjustment() {
        return this.adjustment;
    }

    /**
     * Updates the line tab's context for width calculation.
     *
     * @param leftIndentation the paragraph's left indentation in points
     * @param writeOffset the current writing offset
     * @param maxLineWidth the paragraph's max. line width
     * @param pageTabs the page's {@link PDFPageTabs}
     * @param customTabs the paragraph's custom {@link PDFCustomTabs} (if any)
     */
    public void setContext(
            float leftIndentation, float writeOffset, float maxLineWidth,
            @NotNull PDFPageTabs pageTabs, @Nullable PDFCustomTabs customTabs) {
        // determineWidth and getTabLeader read these values on every call, so they always reflect
        // the latest context.
        this.leftIndentation = leftIndentation;
        this.writeOffset = writeOffset;
        this.maxLineWidth = maxLineWidth;
        this.pageTabs = pageTabs;
        this.paragraphTabs = customTabs;
    }

    /**
     * Adds subsequent {@link PDFTextLineElement} instances to the line tab so that decimal and decimal brace tabs
     * can be processed correctly.
     *
     * @param content the next {@link PDFTextLineElement}
     */
    public void appendContent(@NotNull PDFTextLineElement content) {
        // Only the reference is stored, so later changes to the element affect this tab's
        // measurements.
        this.contents.add(content);
    }

    /**
     * Returns the left indentation in points.
     *
     * @return the left indentation in points
     */
    public float getLeftIndentation() {
        return this.leftIndentation;
    }

    /**
     * Returns the current write offset in points.
     *
     * @return the write offset in points
     */
    public float getWriteOffset() {
        return this.writeOffset;
    }

    /**
     * Returns the max line width in points.
     *
     * @return the max. line width in points
     */
    public float getMaxLineWidth() {
        return this.maxLineWidth;
    }

    /**
     * Returns whether or not contents are present for the tab.
     *
     * @return whether or not contents are present
     */
    public boolean hasContents() {
        return !this.contents.isEmpty();
    }

    /**
     * Returns the line tab's contents as the backing list of {@link PDFTextLineElement} instances.
     *
     * @return the contents
     */
    @NotNull
    public List<PDFTextLineElement> getContents() {
        // Changes made through the returned list change what this tab holds.
        return this.contents;
    }

    /**
     * Resets the tab's contents and adjustment.
     */
    public void clearContents() {
        // The adjustment and contents are reset together. The context and the base value stay as
        // they are.
        this.adjustment = 0;
        this.contents.clear();
    }

    /**
     * Creates a copy of the {@link PDFLineTab} leaving the contents intact.
     * <p>
     * That is, all {@link PDFTextLineElement} instances are referenced by both instances.
     *
     * @return the copy
     */
    @NotNull
    @Override
    public PDFLineTab copy() {
        // A shallow copy: tab settings and elements are shared, but the list is new.
        return new PDFLineTab(this);
    }

    /**
     * Textual (pseudo) representation of the {@link PDFLineTab}.
     *
     * @return the pseudo representation
     */
    @Override
    public String toString() {
        return "<tab>";
    }
}
