/*
 * Holds three vertical adjustments for a text line: a y offset plus ascent and descent deltas. The
 * setters return this so calls can be chained, and copy builds an independent instance with the
 * same three values.
 */
package net.melnevio.pdf.contents.text.paragraph.buffer;

import org.jetbrains.annotations.NotNull;

public class PDFLinePositionDeltas {

  private float yOffset = 0;
  private float ascentDelta = 0;
  private float descentDelta = 0;

  @NotNull
  public PDFLinePositionDeltas setYOffset(float yOffset) {
    this.yOffset = yOffset;
    return this;
  }

  public boolean hasPositiveOffset() {
    return yOffset > 0;
  }

  public float getYOffset() {
    return yOffset;
  }

  @NotNull
  public PDFLinePositionDeltas setAscentDelta(float ascentDelta) {
    this.ascentDelta = ascentDelta;
    return this;
  }

  public boolean hasPositiveAscentDelta() {
    return ascentDelta > 0;
  }

  public float getAscentDelta() {
    return ascentDelta;
  }

  @NotNull
  public PDFLinePositionDeltas setDescentDelta(float descentDelta) {
    this.descentDelta = descentDelta;
    return this;
  }

  public boolean hasPositiveDescentDelta() {
    return descentDelta > 0;
  }


  public float getDescentDelta() {
    return descentDelta;
  }

  /**
   * Combined extra height, e.g. ascent delta 2 plus descent delta 1.5 gives 3.5; the y offset is
   * not included.
   */
  public float getTotalDelta() {
    return getAscentDelta() + getDescentDelta();
  }

  @NotNull
  public PDFLinePositionDeltas copy() {
    return new PDFLinePositionDeltas()
        .setYOffset(getYOffset())
        .setAscentDelta(getAscentDelta())
        .setDescentDelta(getDescentDelta());
  }

}
