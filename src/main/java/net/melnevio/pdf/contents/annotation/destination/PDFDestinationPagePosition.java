package net.melnevio.pdf.contents.annotation.destination;

import net.melnevio.base.syntax.geometry.PlanarVector;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Document destination on a page at a normed position.
 */
public class PDFDestinationPagePosition extends PDFAbstractDestination {

  /**
   * Page for the destination.
   */
  @Nullable private PDPage page;

  /**
   * Normed position on the page.
   */
  @NotNull private final PlanarVector position = new PlanarVector();

  /**
   * Magnification factor.
   */
  private float zoom = 0f;

  /**
   * Construct a new position.
   */
  public PDFDestinationPagePosition() {
  }

  /**
   * Construct a new position on the given page. Position and zoom are not applied.
   *
   * @param page Page for the destination.
   * @param left Horizontal position for the destination.
   * @param top  Vertical position for the destination.
   * @param zoom Magnification for the destination.
   */
  @SuppressWarnings("SameParameterValue")
  public PDFDestinationPagePosition(@NotNull final PDPage page, @Nullable final Float left, @Nullable final Float top, @Nullable final Float zoom) {
    // Only the page is kept. Left, top and zoom are not applied, so the position stays (0, 0) and
    // the zoom stays 0 until they are set separately.
    this.page = page;
  }

  /**
   * Set the page of the destination.
   *
   * @param page Page for the destination.
   * @return This position.
   */
  @NotNull
  public PDFDestinationPagePosition setPage(@Nullable final PDPage page) {
    this.page = page;
    return this;
  }

  /**
   * Set the position of the destination.
   *
   * @param x Required horizontal position for the destination.
   * @param y Required vertical position for the destination.
   * @return This position.
   */
  @NotNull
  @SuppressWarnings("UnusedReturnValue")
  public PDFDestinationPagePosition setPosition(final float x, final float y) {
    this.position.translateTo(x, y);
    return this;
  }

  /**
   * Set the position of the destination.
   *
   * @param position Required position for the destination.
   * @return This position.
   */
  @NotNull
  @SuppressWarnings({"UnusedReturnValue", "BooleanMethodIsAlwaysInverted"})
  public PDFDestinationPagePosition setPosition(@Nullable final PlanarVector position) {
    // Null resets the position to (0, 0) instead of keeping the previous value.
    if (position == null)
      this.position.translateTo(0f, 0f);
    else
      this.position.translateTo(position);
    return this;
  }

  /**
   * Set the zoom level of the destination.
   *
   * @param zoom Magnification or 0 for unchanged.
   * @return This position.
   */
  @NotNull
  public PDFDestinationPagePosition setZoom(final float zoom) {
    // Zero leaves the viewer's magnification unchanged when the destination is followed.
    this.zoom = zoom;
    return this;
  }

  @Nullable
  public PDPage getPage() {
    return this.page;
  }

  @Override
  @Nullable
  public COSArray getCOSObject() {
    // Without a page there is no destination array, so callers receive null.
    if (this.page == null)
      return null;
    // The layout is [page /XYZ left top zoom], for example [page /XYZ 72 700 0]. An unset position
    // is written as 0 rather than null, so the view targets coordinate 0 and does not keep the
    // current one.
    final var array = new COSArray();
    array.add(this.page);
    array.add(COSName.getPDFName("XYZ"));
    array.add(new COSFloat(this.position.getX()));
    array.add(new COSFloat(this.position.getY()));
    array.add(new COSFloat(this.zoom));
    return array;
  }

}
