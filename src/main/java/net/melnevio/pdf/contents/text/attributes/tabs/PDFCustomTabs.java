/*
 * Keeps a list of custom tab stops as a paragraph parameter operation and finds the next usable
 * stop after a given line offset. getNextTabDelta sorts the list in place before it scans, so the
 * order seen through getTabs can change after each call. Equality compares toString text, which
 * lists tabs in their current order, so two lists holding the same tabs in different orders
 * compare unequal.
 */
package net.melnevio.pdf.contents.text.attributes.tabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFCustomTabs extends PDFOperation implements PDFParameter {

  @NotNull
  private final List<PDFCustomTab> tabs = new ArrayList<>();

  public PDFCustomTabs() {}

  public PDFCustomTabs(@NotNull PDFCustomTabs customTabs) {
    for (PDFCustomTab customTab : customTabs.getTabs()) {
      this.tabs.add(new PDFCustomTab(customTab));
    }
  }

  @NotNull
  public List<PDFCustomTab> getTabs() {
    // Returns the live list, so changes made through it change this object.
    return tabs;
  }

  public void add(@NotNull PDFCustomTab customTab) {
    tabs.add(customTab);
  }

  public boolean isEmpty() {
    return tabs.isEmpty();
  }

  @Nullable
  public PDFTabDelta getNextTabDelta(float offset, float maxLineOffset) {
    // Sorting first makes the first matching tab the nearest one to the right of the offset.
    Collections.sort(tabs);
    Float customTab = null;
    PDFCustomTabType customTabType = null;
    PDFTabLeader customTabLeader = null;
    for (PDFCustomTab tab : tabs) {
      // Clamps stops beyond the line end; a stop at 500 with maxLineOffset 400 counts as 400, so
      // it is skipped once the offset reaches 400.
      float position = Math.min(maxLineOffset, tab.getPosition());
      // The type is assigned for every tab visited, but it reaches the result only when customTab
      // is also set.
      switch (customTabType = tab.getTabType()) {
        case LEFT, CENTER, RIGHT -> {
          // The comparison is strict, so a stop exactly at the offset is passed over.
          if (position <= offset) {
            continue;
          }
          customTab = position;
          customTabLeader = tab.getTabLeader();
        }
        // BAR, CLEAR, DECIMAL and NUM tabs are never chosen as the next stop.
        default -> {
          continue;
        }
      }
      break;
    }
    // The delta is the distance to move; offset 100 and a stop at 144 give 44. The result is null
    // when no stop qualifies.
    return customTab == null ? null : new PDFTabDelta(customTabType, customTabLeader, customTab - offset);
  }

  @NotNull
  @Override
  public Operator<PDFStoryStream,PDFDiscontinuousStream> getOperator() {
    return PDFComplexParagraphParameter.CUSTOM_TABS;
  }

  /**
   * Like the copy constructor, this copies each tab, so setPosition through either
   * object does not affect the other.
   */
  @NotNull
  @Override
  public PDFCustomTabs copy() throws ConverterException {
    PDFCustomTabs customTabs = new PDFCustomTabs();
    for (PDFCustomTab customTab : tabs) {
      customTabs.add(new PDFCustomTab(customTab));
    }
    return customTabs;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj instanceof PDFCustomTabs) {
      PDFCustomTabs other = (PDFCustomTabs)obj;
      // Compares the rendered text, which covers type, leader, position and order.
      return TypeUtils.objectsEqual(toString(), other.toString());
    }
    return false;
  }

  @NotNull
  @Override
  public String toString() {
    StringBuilder val = new StringBuilder();
    val.append("custom-tabs[");
    boolean first = true;
    for (PDFCustomTab customTab : tabs) {
      if (!first) {
        val.append(",");
      }
      first = false;
      val.append(customTab);
    }
    return val.append("]").toString();
  }
}
