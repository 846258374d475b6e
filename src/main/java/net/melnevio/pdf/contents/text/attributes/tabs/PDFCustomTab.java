/*
 * Holds one custom tab stop: its type, its leader and its position, of which only the position can
 * change after construction. Tabs sort by position, and at equal positions a CLEAR tab sorts after
 * a tab of another type.
 */
package net.melnevio.pdf.contents.text.attributes.tabs;

import org.jetbrains.annotations.NotNull;

public class PDFCustomTab implements Comparable<PDFCustomTab> {

  @NotNull
  private final PDFTabLeader tabLeader;
  @NotNull
  private final PDFCustomTabType tabType;
  private float position;

  public PDFCustomTab(@NotNull PDFCustomTabType tabType, @NotNull PDFTabLeader tabLeader, float position) {
    this.tabType = tabType;
    this.tabLeader = tabLeader;
    this.position = position;
  }

  /**
   * Copies all three fields, so a later setPosition on either tab leaves the other unchanged.
   */
  public PDFCustomTab(@NotNull PDFCustomTab customTab) {
    this.tabType = customTab.tabType;
    this.tabLeader = customTab.tabLeader;
    this.position = customTab.position;
  }

  public void setPosition(float position) {
    this.position = position;
  }

  public float getPosition() {
    return position;
  }

  @NotNull
  public PDFCustomTabType getTabType() {
    return tabType;
  }

  @NotNull
  public PDFTabLeader getTabLeader() {
    return tabLeader;
  }

  @Override
  public int compareTo(@NotNull PDFCustomTab o) {
    // Float.compare orders numerically, with NaN above every number and -0.0 below 0.0.
    int posCompare = Float.compare(position, o.getPosition());
    if (posCompare == 0L && getTabType() == PDFCustomTabType.CLEAR) {
      return 1;
    } else if (posCompare == 0L && o.getTabType() == PDFCustomTabType.CLEAR) {
      return -1;
    }
    return posCompare;
  }

  @Override
  public String toString() {
    // Produces type, leader and position joined by colons, with an f after the position, as in
    // 12.5f; PDFCustomTabs builds its equality on this text.
    return tabType + ":" + tabLeader + ":" + position + "f";
  }

}
