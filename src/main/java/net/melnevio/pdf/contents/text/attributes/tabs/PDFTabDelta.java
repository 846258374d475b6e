/*
 * Carries the result of a tab stop lookup: the type and leader of the chosen custom tab and the
 * distance to move. Type and leader may be null, and isCustomTab reports whether a type is
 * present.
 */
package net.melnevio.pdf.contents.text.attributes.tabs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTabDelta {

  @Nullable
  private final PDFCustomTabType tabType;
  @Nullable
  private final PDFTabLeader tabLeader;
  /**
   * Distance from the current offset to the tab position, in the same units as the tab position.
   */
  private final float delta;

  public PDFTabDelta(@Nullable PDFCustomTabType tabType, @Nullable PDFTabLeader tabLeader, float delta) {
    this.tabType = tabType;
    this.tabLeader = tabLeader;
    this.delta = delta;
  }

  @Nullable
  public PDFCustomTabType getTabType() {
    return tabType;
  }

  @Nullable
  public PDFTabLeader getTabLeader() {
    return tabLeader;
  }

  public boolean isCustomTab() {
    return tabType != null;
  }

  public float getDelta() {
    return delta;
  }

  // ====================================================================================================================================================================
  // Information
  // ====================================================================================================================================================================
  @NotNull
  @Override
  public String toString() {
    // Leaves out the leader, so two deltas that differ only in leader print the same.
    return tabType + ":" + delta;
  }

}
