package net.melnevio.pdf.contents.annotation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;
import net.melnevio.pdf.contents.annotation.destination.PDFDestinationPagePosition;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContentsEntry;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

/**
 * Internal link to a page.
 */
public class PDFAnnotationTOCPageLink extends PDFAnnotationPageLink {

  /**
   * PDF entry for the table of contents.
   */
  @NotNull private final PDFTableOfContentsEntry tocEntry;

  /**
   * Construct a new annotation.
   *
   * @param tocEntry PDF entry for the table of contents.
   * @throws ConverterException If any error occurs.
   */
  public PDFAnnotationTOCPageLink(@NotNull final PDFTableOfContentsEntry tocEntry) throws ConverterException {
    // The destination is fixed once here, from the entry's page target number and its paragraph
    // position.
    this.tocEntry = tocEntry;
    // set-up actual destination to the position of the entry's paragraph
    this.setDestination(tocEntry.getPageTarget().getPageNumber(), tocEntry.getParagraph().getPosition());
  }

  /**
   * PDF entry for the table of contents.
   *
   * @return Entry reference.
   */
  @NotNull
  public PDFTableOfContentsEntry getTocEntry() {
    return this.tocEntry;
  }

  @Override
  public void write(@NotNull final PDFStoryStream stream) throws ConverterException {

    // Without a containing paragraph or a write area nothing is written, not even the annotation
    // dictionary.
    final var containingParagraph = this.getContainingParagraph();
    final var writeArea = stream.getWriteArea();
    if (containingParagraph == null || writeArea == null)
      return;

    // One quadrilateral per rendered line, so a link spread over several lines covers each line
    // and not the space between them. Without formatted text the path stays empty.
    final var quads = new PlanarQuadrilateralPath();
    // add rectangle for each line
    if (containingParagraph.getFormattedText() != null)
      for (final PDFTextLine line : containingParagraph.getFormattedText().getRenderedLines()) {
        // Line bounds are normalized into the write area's coordinates before they become part of
        // the annotation position.
        final var position = line.getLineMetrics().detLineBounds(false, false);
        quads.add(writeArea.normalize(position));
      }
    this.setPosition(quads);

    // link destination
    final var pagePosition = new PDFDestinationPagePosition();
    // If the document stream has no page for the destination number, no DEST entry is set and the
    // annotation is written without a target.
    final var destinationPage = stream.getDocumentStream().getPage(this.getDestinationPageNumber());
    if (destinationPage != null)
      this.getCOSObject()
        .setItem(COSName.DEST, pagePosition
          .setPage(destinationPage.getPage())
          .setPosition(destinationPage.getWriteArea().normalize(this.getPageDestination())));

    // no border
    final var borderStyle = new COSDictionary();
    // A zero width in the border style dictionary hides the frame that viewers would otherwise
    // draw around the link.
    borderStyle.setItem(COSName.W, new COSFloat(0f)); // width
    this.getCOSObject().setItem(COSName.getPDFName("BS"), borderStyle);

    // write annotation dictionary
    super.write(stream);
  }

}
