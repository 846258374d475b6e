/*
 * Computes evenly spaced tab stops, measured from zero or, when pageOffsetBased is set, from
 * pageOffset. The default constructor uses origin 0 and a 36-unit interval; pageOffsetBased starts
 * false, so pageOffset is ignored until it is switched on.
 */
package net.melnevio.pdf.contents.document.page;

public class PDFPageTabs {
    private float tabStopInterval;
    private final float pageOffset;
    private boolean pageOffsetBased = false;

    public PDFPageTabs() {
        this(0.0f, 36.0f);
    }
    public PDFPageTabs(float pageOffset, float tabStopInterval) {
        this.pageOffset = pageOffset;
        this.tabStopInterval = tabStopInterval;
    }

    //Returns the first tab stop behind the offset, skipping stops that lie almost exactly on it.
    public float getNextTab(float offset){
        float tabPosition = pageOffsetBased ? pageOffset : 0.0f;
        float delta = 0.0f;
        // The loop starts at stop 0 and steps one interval at a time until a stop lies beyond the
        // offset by at least 0.05. With interval 36 and offset 36, stop 36 is not beyond it, so 72
        // is returned; offset 35.97 also gives 72 because 36 is only 0.03 away.
        for(int i = 0; tabPosition <= offset || Math.abs(delta) < 0.05f; i++){
            tabPosition = (i * tabStopInterval) + (pageOffsetBased ? pageOffset : 0.0f);
            delta = tabPosition - offset;
        }
        return tabPosition;
    }

    /**
     * With interval 36 and offset 10 this is 26.
     */
    public float getNextTabDelta(float offset){
        return getNextTab(offset) - offset;
    }

    public void setTabStopInterval(float tabStopInterval) {
        this.tabStopInterval = tabStopInterval;
    }

    public float getTabStopInterval() {
        return tabStopInterval;
    }

    public void setPageOffsetBased(boolean pageOffsetBased) {
        this.pageOffsetBased = pageOffsetBased;
    }

    public boolean isPageOffsetBased() {
        return pageOffsetBased;
    }

    @Override
    public String toString() {
        StringBuilder val = new StringBuilder();
        val.append("pagetabs:{");
        boolean first = true;
        // Samples offsets from 0 to 2000 in interval steps and lists the next tab for each.
        for(float offset = 0.0f; offset <= 2000.0f; offset += tabStopInterval){
            if(!first) val.append(", ");
            first = false;
            float tab = getNextTab(offset);
            val.append(tab);
        }
        val.append("}");
        return val.toString();
    }
}
