package net.melnevio.pdf.contents.text.paragraph.buffer;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bundles the state needed while one text line is being written: the line, its bounds, its
 * position deltas, its vertical expansion and a working list of its text instructions. The
 * paragraph and its tag are reached through the line rather than stored.
 */
public class PDFTextLineContext {

  @NotNull
  private final PDFVerticalExpansion expansion;
  @NotNull
  private final PDFTextLine currentLine;
  @NotNull
  private final PlanarRectangle lineBounds;
  @NotNull
  private final List<PDFTextInstruction> currentInstructions = new ArrayList<>();
  @NotNull
  private final PDFLinePositionDeltas linePositionDeltas;

  public PDFTextLineContext(@NotNull PDFTextLine textLine,
                            @NotNull PlanarRectangle lineBounds,
                            @NotNull PDFLinePositionDeltas linePositionDeltas,
                            @NotNull PDFVerticalExpansion expansion) {
    this.currentLine = textLine;
    // The instructions are copied into this context's own list, so callers can edit that list
    // without going back to the line.
    this.currentInstructions.addAll(textLine.toInstructions());
    this.lineBounds = lineBounds;
    this.linePositionDeltas = linePositionDeltas;
    this.expansion = expansion;
  }

  @NotNull
  public PDFTextLine getCurrentLine() {
    return currentLine;
  }

  @NotNull
  public PDFParagraph getParagraph() {
    return getCurrentLine().getParagraph();
  }

  /**
   * Null when the paragraph's structure handle has not created a tag, for example when the
   * document is not tagged.
   */
  @Nullable
  public PDFTagElement getParagraphTag() {
    return getParagraph().structureHandle().paragraphTag();
  }

  /**
   * Returns the live list, so changes made by callers stay in this context.
   */
  @NotNull
  public List<PDFTextInstruction> getCurrentInstructions() {
    return currentInstructions;
  }

  @NotNull
  public PlanarRectangle getLineBounds() {
    return lineBounds;
  }

  @NotNull
  public PDFLinePositionDeltas getLinePositionDeltas() {
    return linePositionDeltas;
  }

  @NotNull
  public PDFVerticalExpansion getExpansion() {
    return expansion;
  }

}
