/*
 * Holds the column settings for a section and, through prepareColumns, turns them into
 * PDFWriteColumn objects placed left to right across a continuous section. With equal width on, a
 * set number of columns shares the write area's inset width evenly, with one common spacing
 * between them. Otherwise each listed PDFColumn supplies its own width and the spacing that
 * follows it. In both modes the columns start at the write area's write offset, take the section
 * height and are added to the section in order.
 */
package net.melnevio.pdf.contents.document.page.column;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.page.area.PDFContinuousSection;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;

import org.jetbrains.annotations.NotNull;

public class PDFColumns implements Iterable<PDFColumn> {

  private final List<PDFColumn> columns = new ArrayList<>();

  private boolean equalWidth = false;
  private float spacing = 0f;

  /**
   * Column count used in equal-width mode, where the list may stay empty; it defaults to 0.
   */
  private int numberOfEqualWidthColumns;

  @NotNull
  public PDFColumns addColumn(@NotNull PDFColumn column) {
    this.columns.add(column);
    return this;
  }


  public List<PDFColumn> getColumns() {
    return this.columns;
  }


  /**
   * A single column counts as no column layout.
   */
  public boolean isEmpty() {
    // Zero columns also count as empty, so prepareColumns creates nothing unless size is at least
    // 2.
    return size() <= 1;
  }


  public int size() {
    // In equal-width mode the count comes from numberOfEqualWidthColumns, not from the list.
    return isEqualWidth() ? this.numberOfEqualWidthColumns : this.columns.size();
  }


  @NotNull
  public PDFColumns setEqualWidth(boolean equalWidth) {
    this.equalWidth = equalWidth;
    return this;
  }


  public boolean isEqualWidth() {
    return this.equalWidth;
  }


  public int getNumberOfEqualWidthColumns() {
    return this.numberOfEqualWidthColumns;
  }


  @NotNull
  public PDFColumns setNumberOfEqualWidthColumns(int numberOfEqualWidthColumns) {
    this.numberOfEqualWidthColumns = numberOfEqualWidthColumns;
    return this;
  }


  @NotNull
  public PDFColumns setSpacing(float spacing) {
    this.spacing = spacing;
    return this;
  }


  public float getSpacing() {
    return this.spacing;
  }


  /**
   * Returns the column with the given 1-based number.
   */
  @NotNull
  public PDFColumn getColumn(int number) throws ConverterException {
    // Example: with equal width off and three listed columns, number 1 reads index 0 and number 3
    // reads index 2, while 0 or 4 throws WriteException.
    if (number > 0 && number <= size()) {
      return this.columns.get(number - 1);
    } else {
      throw new WriteException("Selected column is out of bounds.");
    }
  }


  public void prepareColumns(@NotNull PDFContinuousSection section) {
    if (isEmpty()) return;

    if (isEqualWidth()) {
      prepareEqualWidthColumns(section);
    } else {
      prepareCustomWidthColumns(section);
    }
  }


  private void prepareEqualWidthColumns(@NotNull PDFContinuousSection section) {
    PDFWriteArea writeArea = section.getParent();

    final PlanarVector offset = writeArea.getWriteOffset();
    final float insetHeight = section.getContinuousSectionHeight();
    final float insetWidth = writeArea.getInsetWidth();
    // Spacing lies only between columns, so n columns need n - 1 gaps.
    final float spacingWidth = this.getSpacing() * (this.size() - 1);

    float xOffset = offset.getX();
    // Example: inset width 500, spacing 20 and 3 columns give gaps totalling 40, so each column is
    // (500 - 40) / 3 ≈ 153.33 wide. The columns then start at offsets 0, 173.33 and 346.67 from
    // the write offset's x.
    final float equalWidth = (insetWidth - spacingWidth) / this.size();

    for (int i = 1; i <= this.size(); ++i) {
      // The first column gets no left spacing and the last gets no right spacing; inner columns
      // get the shared spacing on both sides.
      PDFWriteColumn column = new PDFWriteColumn(section, PDFVerticalExpansion.NONE, xOffset, offset.getY(), equalWidth, insetHeight, i > 1 ? this.getSpacing() : 0f, i < this.size() ? this.getSpacing() : 0f);
      column.setParent(writeArea);

      section.addColumn(column);

      xOffset += equalWidth;
      // Because spacing is added only between columns, xOffset ends at the right edge of the last
      // column after the loop.
      if (i < this.size()) xOffset += this.getSpacing();
    }
  }


  private void prepareCustomWidthColumns(@NotNull PDFContinuousSection section) {
    PDFWriteArea writeArea = section.getParent();

    final PlanarVector offset = writeArea.getWriteOffset();
    final float insetHeight = section.getContinuousSectionHeight();
    writeArea.getInsetWidth();

    // Carries the previous column's spacing, which becomes the current column's left spacing; it
    // is zero before the first column.
    float spacing = 0f;
    float xOffset = offset.getX();

    for (int i = 1; i <= this.size(); ++i) {
      PDFColumn definition = this.columns.get(i - 1);
      float columnWidth = definition.getWidth();

      PDFWriteColumn column = new PDFWriteColumn(section, PDFVerticalExpansion.NONE, xOffset, offset.getY(), columnWidth, insetHeight, i > 1 ? spacing : 0f, i < this.size() ? definition.getSpacing() : 0f);
      column.setParent(writeArea);

      section.addColumn(column);

      spacing = definition.getSpacing();
      // Widths are taken as given and are not fitted to the inset width. Example: widths 100 and
      // 200, with spacing 10 on the first column, place the columns at x and x + 110.
      xOffset += columnWidth + definition.getSpacing();
    }
  }


  @NotNull
  @Override
  public Iterator<PDFColumn> iterator() {
    return this.columns.iterator();
  }


  @NotNull
  @Override
  public String toString() {
    return "column-settings{" +
      "columns=" + this.columns + "; " +
      "equalWidth=" + this.equalWidth + "; " +
      "spacing=" + this.spacing + "f;" +
      ", numberOfEqualWidthColumns=" + this.numberOfEqualWidthColumns +
      "}";
  }
}
