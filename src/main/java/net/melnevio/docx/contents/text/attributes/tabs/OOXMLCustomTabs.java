/*
 * Collects the tab stops of one element and merges tab lists together, keeping stops that set a
 * position apart from CLEAR stops that cancel one. The constructor splits the parsed children into
 * the two lists. The add methods merge further stops, and translateToPDF emits only the set stops.
 * A clear stop blocks only stops added after it at an equal position; stops already held stay.
 */
package net.melnevio.docx.contents.text.attributes.tabs;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabs;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLCustomTabs {

    /**
     * Stops that will be translated. This list never holds CLEAR entries, because the constructor
     * and add(OOXMLCustomTab), through which add(OOXMLCustomTabs) also appends, send CLEAR stops
     * to clearTabs.
     */
    @NotNull
    private final List<OOXMLCustomTab> customTabs = new ArrayList<>();

    @NotNull
    private final List<OOXMLCustomTab> clearTabs = new ArrayList<>();

    public OOXMLCustomTabs(@NotNull XmlObject object) {
        for (XmlObject tab : OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TAB.getChildren(object)) {
            OOXMLCustomTabType tabType = OOXMLCustomTabType.find(OOXMLAttribute.getStringValueAttribute(tab));
            OOXMLCustomTabLeader tabLeader = OOXMLCustomTabLeader.find(OOXMLAttribute.WORD_PROCESSING_LEADER.getStringAttributeValue(tab));
            // A child without a position is dropped entirely, even a clear one.
            Float position = OOXMLAttribute.WORD_PROCESSING_POSITION.getPointAttributeValue(tab);

            if (position != null) {
                OOXMLCustomTab customTab = new OOXMLCustomTab(tabType, tabLeader, position);
                if (customTab.getTabType() == OOXMLCustomTabType.CLEAR) {
                    this.clearTabs.add(customTab);
                } else {
                    this.customTabs.add(customTab);
                }
            }
        }
    }

    /**
     * Looks only at set stops, so a list holding just clear stops counts as empty.
     */
    public boolean isEmpty() {
        return this.customTabs.isEmpty();
    }

    @NotNull
    public OOXMLCustomTabs add(@NotNull OOXMLCustomTab customTab) {
        if (customTab.getTabType() == OOXMLCustomTabType.CLEAR) {
            this.clearTabs.add(customTab);
        } else {
            // Positions are compared with exact float equality: a clear at 72.0 blocks a new stop
            // at 72.0 but not one at 72.01.
            for (OOXMLCustomTab tab : this.clearTabs) {
                if (tab.getPosition() == customTab.getPosition()) {
                    return this;
                }
            }
            this.customTabs.add(customTab);
        }
        return this;
    }

    @NotNull
    public OOXMLCustomTabs add(@Nullable OOXMLCustomTabs customTabs) {
        if (customTabs == null) {
            return this;
        }

        // The other list's clear stops are copied and applied last, so they only block stops added
        // later. The other list's own set stops, added first, get through unless this list already
        // clears their position.
        List<OOXMLCustomTab> clearTabs = new ArrayList<>(customTabs.clearTabs);

        for (OOXMLCustomTab tab : customTabs.customTabs) {
            if (tab.getTabType() == OOXMLCustomTabType.CLEAR) {
                clearTabs.add(tab);
            } else {
                this.add(tab);
            }
        }

        for (OOXMLCustomTab tab : clearTabs) {
            this.add(tab);
        }

        return this;
    }

    @NotNull
    public PDFCustomTabs translateToPDF() {
        PDFCustomTabs customTabs = new PDFCustomTabs();
        for (OOXMLCustomTab customTab : this.customTabs) {
            customTabs.add(customTab.translateToPDF());
        }
        return customTabs;
    }

}
