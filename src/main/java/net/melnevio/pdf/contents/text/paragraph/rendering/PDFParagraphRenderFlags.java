/*
 * Holds two mutable switches, one to suppress rendering and one to suppress the lead, which both
 * start false and can be cleared together by reset. The setters return the same instance so calls
 * can be chained, and update overwrites both switches with the values read from another instance.
 */
package net.melnevio.pdf.contents.text.paragraph.rendering;

import org.jetbrains.annotations.NotNull;

public class PDFParagraphRenderFlags {

    // flags --------------------------------------------------------------------------------------

    private boolean suppressRendering = false;
    private boolean suppressLead = false;

    // constructors -------------------------------------------------------------------------------

    public PDFParagraphRenderFlags() {
    }

    // methods ------------------------------------------------------------------------------------

    /**
     * Resets all flags to false.
     */
    public void reset() {
        suppressRendering = false;
        suppressLead = false;
    }

    // methods ------------------------------------------------------------------------------------

    public @NotNull PDFParagraphRenderFlags setSuppressRendering(boolean suppressRendering) {
        this.suppressRendering = suppressRendering;
        return this;
    }

    public boolean isSuppressRendering() {
        return suppressRendering;
    }

    public @NotNull PDFParagraphRenderFlags setSuppressLead(boolean suppressLead) {
        this.suppressLead = suppressLead;
        return this;
    }

    public boolean isSuppressLead() {
        return suppressLead;
    }

    /**
     * Copies the two values rather than keeping a reference to the argument, so later changes to
     * renderFlags don't reach this instance; passing this instance to itself leaves both values
     * unchanged.
     */
    public void update(@NotNull PDFParagraphRenderFlags renderFlags) {
        setSuppressRendering(renderFlags.isSuppressRendering());
        setSuppressLead(renderFlags.isSuppressLead());
    }

}
