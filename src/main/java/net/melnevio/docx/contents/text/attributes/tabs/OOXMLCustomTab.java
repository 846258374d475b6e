/*
 * Holds one parsed tab stop: a fixed type and leader, and a position that can be changed later. It
 * converts itself to the PDF-side tab by translating the type and leader through their enums and
 * passing the position on.
 */
package net.melnevio.docx.contents.text.attributes.tabs;

import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTab;

import org.jetbrains.annotations.NotNull;

public class OOXMLCustomTab {
    @NotNull
    private final OOXMLCustomTabType tabType;

    @NotNull
    private final OOXMLCustomTabLeader tabLeader;

    /**
     * The only mutable field. OOXMLCustomTabs.add(OOXMLCustomTabs) appends the same objects to
     * another list, so moving a stop after a merge moves it in both lists.
     */
    private float position;

    public OOXMLCustomTab(@NotNull OOXMLCustomTabType tabType, @NotNull OOXMLCustomTabLeader tabLeader, float position) {
        this.tabType = tabType;
        this.tabLeader = tabLeader;
        this.position = position;
    }

    @NotNull
    public OOXMLCustomTabType getTabType() {
        return this.tabType;
    }

    @NotNull
    public OOXMLCustomTabLeader getTabLeader() {
        return this.tabLeader;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getPosition() {
        return this.position;
    }

    @NotNull
    public PDFCustomTab translateToPDF() {
        // The position goes across exactly as stored; no unit conversion happens here.
        return new PDFCustomTab(this.tabType.translateToPDF(), this.tabLeader.translateToPDF(), this.position);
    }

}
