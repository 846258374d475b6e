package net.melnevio.pdf.contents.document.history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.streams.PDFDocumentStream;

import org.jetbrains.annotations.NotNull;

/**
 * During rendering some conditions might occur, which require a repaint of the whole document.
 * A {@link PDFDocumentObserver} is notified by those conditions as well as about the amount of repaints
 * required and limits the amount of repaints for one document.
 *
 */
public class PDFDocumentObserver {

    /**
     * The stream represent the parent stream that is observed by this document observer
     */
    @NotNull
    private final PDFDocumentStream parent;

    /**
     * The maximum amount of rendering attempts for this document
     */
    private int maxRenderingAttempts = 3;

    /**
     * Defines how often the document has already been rendered
     */
    private int renderingCount = 1;

    /**
     * Presets for the page count during the rendering pre-processing.
     */
    private int preRenderingPageCount = 0;

    /**
     * Presets for the page count of each section during the rendering pre-processing.
     */
    private final Map<PDFSection, Integer> preRenderingSectionPageCounts = new HashMap<>();

    /**
     * A list of repaint conditions
     */
    private final List<PDFRepaintCondition> repaintConditions = new ArrayList<>();

    /**
     * Creates a new document observer and associates it with a parent stream
     *
     * @param parent the parent stream
     */
    public PDFDocumentObserver(@NotNull PDFDocumentStream parent) {
        this.parent = parent;
    }

    /**
     * @return the rendering count
     */
    public int getRenderingCount() {
        return renderingCount;
    }

    /**
     * @return the maximum amount of rendering attempts for this document
     */
    public int getMaxRenderingAttempts() {
        return maxRenderingAttempts;
    }

    /**
     * Sets the maximum amount of rendering attempts for this document
     *
     * @param maxRenderingAttempts the maximum rendering attempts
     */
    public void setMaxRenderingAttempts(int maxRenderingAttempts) {
        // Not validated. A value of 1 or less means requiresRepaint always returns false.
        this.maxRenderingAttempts = maxRenderingAttempts;
    }

    /**
     * @return true if a repainting might be required
     */
    public boolean requiresRepaint() {
        // The count starts at 1 for the first rendering. With the default limit of 3, repaints are
        // allowed at counts 1 and 2, giving at most three renderings.
        if (maxRenderingAttempts <= renderingCount) {
            return false;
        }

        // outlines require repainting
        if (parent.getTableOfContents().requiresUpdate()) {
            return true;
        }

        for (PDFRepaintCondition repaintCondition : repaintConditions) {
            if (repaintCondition.requiresRepaint()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Notifies the document observer about a repaint
     */
    public void repaint() {
        // Conditions are dropped on each repaint and must be added again during the next rendering
        // to take effect.
        repaintConditions.clear();
        renderingCount++;
    }

    /**
     * Adds a repaint condition to the document
     *
     * @param repaintCondition the repaint condition to be added
     */
    public void addRepaintCondition(@NotNull PDFRepaintCondition repaintCondition) {
        repaintConditions.add(repaintCondition);
    }

    /**
     * Sets the preset of the page count for this document.<br>
     * This might not be fully equal to the total page count.
     *
     * @param preRenderingPageCount the preset page count
     */
    public void setPreRenderingPageCount(int preRenderingPageCount) {
        // Only stored here. It may differ from the final page count.
        this.preRenderingPageCount = preRenderingPageCount;
    }

    /**
     * @return the preset page count
     */
    public int getPreRenderingPageCount() {
        return preRenderingPageCount;
    }

    /**
     * Sets the preset of the page count for a section of this document.
     *
     * @param section the section
     * @param preRenderingSectionPageCount the preset page count of the section
     */
    public void setPreRenderingSectionPageCount(@NotNull PDFSection section, int preRenderingSectionPageCount) {
        this.preRenderingSectionPageCounts.put(section, preRenderingSectionPageCount);
    }

    /**
     * @param section the section
     * @return the preset page count of the section, 0 if none was set
     */
    public int getPreRenderingSectionPageCount(@NotNull PDFSection section) {
        return preRenderingSectionPageCounts.getOrDefault(section, 0);
    }

}
