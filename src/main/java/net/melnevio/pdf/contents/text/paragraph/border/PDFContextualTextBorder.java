/*
 * Holds a border together with the rectangle of the text it surrounds, and draws that border into
 * a story stream. adaptToSpaces widens the content rectangle by each edge's spacing, and write
 * uses that widened rectangle to decide which line each edge is drawn along. The content position
 * must be set before write runs, otherwise the default empty rectangle is used.
 */
package net.melnevio.pdf.contents.text.paragraph.border;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.shape.border.PDFBorder;
import net.melnevio.pdf.contents.shape.border.PDFEdgePosition;
import net.melnevio.pdf.contents.shape.border.PDFStyledBorderEdge;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFContextualTextBorder implements Writable<PDFStoryStream> {

  @NotNull
  private final PDFBorder border;
  @NotNull
  private PlanarRectangle contentPosition = new PlanarRectangle();

  public PDFContextualTextBorder(@NotNull PDFBorder border) {
    this.border = border;
  }

  @NotNull
  public PDFBorder getBorder() {
    return border;
  }

  /**
   * The rectangle is stored as given, so later changes to the caller's rectangle also move this
   * border.
   */
  @NotNull
  public PDFContextualTextBorder setContentPosition(@NotNull PlanarRectangle contentPosition) {
    this.contentPosition = contentPosition;
    return this;
  }

  @NotNull
  public PlanarRectangle getContentPosition() {
    return contentPosition;
  }

  /**
   * A null border counts as different, so a missing neighbour never merges with this one.
   */
  public boolean differs(@Nullable PDFContextualTextBorder border) {
    return border == null || this.border.differs(border.getBorder());
  }

  public boolean differs(@Nullable PDFBorder border) {
    return this.border.differs(border);
  }

  /**
   * Grows a copy of the position outward by each edge's space: top and left shift the origin and
   * add to the size, bottom and right only add to the size. Example: x=10, y=20, width 100, height
   * 50, with top space 2 and left space 3, gives a translation of (-3, -2), width 103 and height
   * 52. HORIZONTAL and VERTICAL edges match no case and add nothing.
   */
  @NotNull
  public PlanarRectangle adaptToSpaces(@NotNull PlanarRectangle position) {
    PlanarRectangle adapted = new PlanarRectangle(position);
    float deltaX = 0, deltaY = 0, width = position.getWidth(), height = position.getHeight();
    List<PDFStyledBorderEdge> allEdges = getBorder().getEdges();
    for (PDFStyledBorderEdge edge : allEdges) {
      switch (edge.getPosition()) {
        case TOP -> {
          deltaY -= edge.getSpace();
          height += edge.getSpace();
        }
        case BOTTOM -> height += edge.getSpace();
        case LEFT -> {
          deltaX -= edge.getSpace();
          width += edge.getSpace();
        }
        case RIGHT -> width += edge.getSpace();
      }
    }
    return adapted.translate(deltaX, deltaY).adaptWidth(width).adaptHeight(height);
  }

  public float getSpace(@NotNull PDFEdgePosition position) {
    return getBorder().getSpace(position);
  }

  public boolean hasEdge(@NotNull PDFEdgePosition edge) {
    return getBorder().hasEdge(edge);
  }

  @Nullable
  public PDFStyledBorderEdge getEdge(@NotNull PDFEdgePosition position) {
    return getBorder().getEdge(position);
  }

  @NotNull
  public List<PDFStyledBorderEdge> getEdges() {
    return getBorder().getEdges();
  }

  /**
   * Draws nothing when the stream has no write area.
   */
  @Override
  public void write(@NotNull PDFStoryStream stream) throws ConverterException {
    PDFWriteArea writeArea = stream.getWriteArea();
    if (writeArea == null) {
      return;
    }
    // Edges are drawn in reverse list order on a copy, so the border's own list is not reordered
    // and earlier edges are painted over later ones.
    List<PDFStyledBorderEdge> edges = new ArrayList<>(getEdges());
    Collections.reverse(edges);
    // The stored content position is copied first, then widened by the edge spaces and normalized
    // by the write area before any line is taken from it.
    PlanarRectangle contentPosition = writeArea.normalize(adaptToSpaces(
        new PlanarRectangle(getContentPosition())));
    for (PDFStyledBorderEdge edge : edges) {
      List<PlanarLine> lines = new ArrayList<>();
      switch (edge.getPosition()) {
        case TOP -> lines.add(contentPosition.getTopEdge());
        case BOTTOM -> lines.add(contentPosition.getBottomEdge());
        case LEFT -> lines.add(contentPosition.getLeftEdge());
        case RIGHT -> lines.add(contentPosition.getRightEdge());
        // An inner horizontal edge is drawn on the top and bottom lines only where no dedicated
        // TOP or BOTTOM edge exists, so the same line is never drawn twice.
        case HORIZONTAL -> {
          if (!hasEdge(PDFEdgePosition.TOP)) {
            lines.add(contentPosition.getTopEdge());
          }
          if (!hasEdge(PDFEdgePosition.BOTTOM)) {
            lines.add(contentPosition.getBottomEdge());
          }
        }
        case VERTICAL -> {
          if (!hasEdge(PDFEdgePosition.LEFT)) {
            lines.add(contentPosition.getLeftEdge());
          }
          if (!hasEdge(PDFEdgePosition.RIGHT)) {
            lines.add(contentPosition.getRightEdge());
          }
        }
      }
      for (PlanarLine line : lines) {
        edge.write(stream, line);
      }
    }
  }

}
