/*
 * Describes one column of a custom-width layout: its width, the spacing after it and a link to the
 * owning PDFColumns. Width and spacing both start at zero.
 */
package net.melnevio.pdf.contents.document.page.column;

import org.jetbrains.annotations.NotNull;

public class PDFColumn {

  @NotNull
  private final PDFColumns parent;

  /**
   * PDFColumns uses this value as it is when equal width is off; it is ignored in equal-width
   * mode.
   */
  private float width = 0f;
  /**
   * Gap to the right of this column, which becomes the left spacing of the next column; for the
   * last column it is not applied.
   */
  private float spacing = 0f;

  public PDFColumn(@NotNull PDFColumns parent) {
    this.parent = parent;
  }


  @NotNull
  public PDFColumns parent() {
    return this.parent;
  }


  @NotNull
  public PDFColumn setWidth(float width) {
    this.width = width;
    return this;
  }


  public float getWidth() {
    return this.width;
  }


  @NotNull
  public PDFColumn setSpacing(float spacing) {
    this.spacing = spacing;
    return this;
  }


  public float getSpacing() {
    return this.spacing;
  }


  @NotNull
  @Override
  public String toString() {
    return "column{" +
      "width=" + this.width + "f; " +
      "spacing=" + this.spacing + "f" +
      "}";
  }
}
