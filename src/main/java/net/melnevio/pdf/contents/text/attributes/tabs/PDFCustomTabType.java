package net.melnevio.pdf.contents.text.attributes.tabs;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLineElement;

import org.jetbrains.annotations.NotNull;

/**
 * Custom tab types, each with the function that determines its displacement delta.
 */
public enum PDFCustomTabType {

  /**
   * Keeps the current delta, so the text following the tab starts at the tab position.
   */
  LEFT((tab, currentDelta) -> currentDelta),

  /**
   * Right aligns the tab contents to the tab position.
   */
  RIGHT((tab, currentDelta) -> {
    // Non-space widths, plus any spaces just before them, are taken from the current delta; spaces
    // after the last non-space never count. Example: delta 50, widths 20, space 5, 10 give 50 - 20
    // - 15 = 15.
    float leftPart = currentDelta;
    float width = 0f;
    float trailingSpaces = 0f;
    PDFTextLineElement last = null;
    boolean leftSpaceExceeded = false;
    for (PDFTextLineElement element : tab.getContents()) {
      last = element;
      float iWidth = element.determineWidth();
      if (element.isSpace()) {
        trailingSpaces += iWidth;
        continue;
      }
      iWidth += trailingSpaces;
      trailingSpaces = 0f;
      width += iWidth;
      float leftRemainder = leftPart - iWidth;
      leftSpaceExceeded = leftRemainder <= 0f;
      // Reaching exactly zero also counts; the delta then becomes zero, as for a LEFT tab.
      if (leftSpaceExceeded) {
        leftPart = PDFCustomTabType.LEFT.determineTabDelta(tab, 0f);
        break;
      }
      leftPart -= iWidth;
    }
    // The adjustment goes to the last element, even a space, and is skipped when the left space
    // was exceeded.
    if (last != null && !leftSpaceExceeded) {
      last.setTerminusAdjustment(width);
    }
    return leftPart;
  }),

  /**
   * Centers the tab contents on the tab position, limited by the remaining line width.
   */
  CENTER((tab, currentDelta) -> {
    // Room between the tab position and the line end.
    float rightSpace = tab.getMaxLineWidth() - (tab.getWriteOffset() + currentDelta);
    float leftPart = currentDelta;
    float rightPart = 0f;
    float trailingSpaces = 0f;
    boolean firstRightSpaceViolation = true;
    PDFTextLineElement last = null;
    for (PDFTextLineElement element : tab.getContents()) {
      last = element;
      // Each element is split evenly around the tab position.
      float iWidth = element.determineWidth() / 2f;
      if (element.isSpace()) {
        trailingSpaces += iWidth;
        continue;
      }
      iWidth += trailingSpaces;
      trailingSpaces = 0f;
      boolean leftSpaceExceeded = leftPart - iWidth <= 0f;
      boolean rightSpaceExceeded = rightPart + iWidth > rightSpace;
      if (leftSpaceExceeded || rightSpaceExceeded) {
        if (!rightSpaceExceeded) {
          break;
        }
        // On the first overflow the right side is filled to the line end, and only the rest of the
        // element is taken from the left. Later overflows take the full width from the left.
        // Example: delta 40, room 10, widths 12 and 12 leave right 10 and left 34 - 8 = 26.
        float remainder = 0f;
        if (firstRightSpaceViolation) {
          remainder = rightSpace - rightPart;
          rightPart = rightSpace;
          firstRightSpaceViolation = false;
        }
        float fullIWidth = 2f * iWidth - remainder;
        if (leftPart - fullIWidth < 0f) {
          break;
        }
        leftPart -= fullIWidth;
      } else {
        leftPart -= iWidth;
        rightPart += iWidth;
      }
    }
    if (last != null) {
      last.setTerminusAdjustment(rightPart);
    }
    return leftPart;
  }),

  /**
   * Handled like a left tab.
   */
  BAR(PDFCustomTabType.LEFT::determineTabDelta),

  /**
   * Cancels the tab; the delta is always zero.
   */
  CLEAR((tab, currentDelta) -> 0f),

  /**
   * Handled like a left tab.
   */
  DECIMAL(PDFCustomTabType.LEFT::determineTabDelta),

  /**
   * Handled like a left tab.
   */
  NUM(PDFCustomTabType.LEFT::determineTabDelta);

  // ====================================================================================================================================================================
  // Properties
  // ====================================================================================================================================================================
  /**
   * Displacement delta function.
   */
  @NotNull private final PDFTabDeltaFunction deltaFunction;

  // ====================================================================================================================================================================
  // Constructors
  // ====================================================================================================================================================================
  /**
   * Initializes custom tab type.
   * @param deltaFunction Displacement delta function.
   */
  PDFCustomTabType(@NotNull PDFTabDeltaFunction deltaFunction) {
    // BAR, DECIMAL and NUM bind LEFT when they are created, so LEFT must stay declared before
    // them.
    this.deltaFunction = deltaFunction;
  }

  // ====================================================================================================================================================================
  // Management
  // ====================================================================================================================================================================
  /**
   * Determines the current tab delta from the given line tab.
   * @param tab         Line tab.
   * @param currentDelta Current delta.
   * @return The tab delta.
   */
  public float determineTabDelta(@NotNull PDFLineTab tab, float currentDelta) throws ConverterException {
    // CLEAR yields zero even without contents. Otherwise empty contents keep the current delta, so
    // the delta functions only run on non-empty contents.
    if (this == CLEAR) {
      return 0f;
    }
    if (!tab.hasContents()) {
      return currentDelta;
    }
    return deltaFunction.determineDelta(tab, currentDelta);
  }

}
