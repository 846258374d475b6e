/*
 * Builds a link annotation whose clickable area covers the rendered lines of the paragraph that
 * contains it, and which jumps to the first line of a target paragraph. The constructor stores
 * only the page number and position. At write time, the lines' bounds become a quadrilateral path,
 * the page number is resolved to the document's page for the destination, a border style is added,
 * and the superclass writes the result.
 */
package net.melnevio.pdf.contents.annotation;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;
import net.melnevio.pdf.contents.annotation.destination.PDFDestinationPagePosition;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.debugging.PDFDebugShape;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public class PDFAnnotationParagraphPageLink extends PDFAnnotationPageLink
{
	/**
	 * The target is fixed when the link is created, but its page is looked up only when the link
	 * is written.
	 */
	public PDFAnnotationParagraphPageLink(int pageNumber, @NotNull PDFParagraph targetParagraph) throws ConverterException
	{
		setDestination(pageNumber, targetParagraph.metrics().firstLinePosition());
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException
	{
		PDFParagraph containingParagraph = getContainingParagraph();
		PDFWriteArea writeArea = stream.getWriteArea();
		
		// Without a containing paragraph or write area, nothing is written, not even the
		// superclass part.
		if (containingParagraph == null || writeArea == null)
		{
			return;
		}
		
		PlanarQuadrilateralPath quads = new PlanarQuadrilateralPath();
		if (containingParagraph.getFormattedText() != null)
		{
			for (PDFTextLine line : containingParagraph.getFormattedText().getRenderedLines())
			{
				PlanarRectangle position = line.getLineMetrics().detLineBounds(false, false);
				// Each line's bounds are normalized into write-area coordinates before being
				// added; the debug shape uses the raw bounds.
				quads.add(writeArea.normalize(position));
				
				// debug rendering
				writeArea.addDebugShape(new PDFDebugShape(position, Color.RED));
			}
		}
		
		setPosition(quads);

		PDFDestinationPagePosition pagePosition = new PDFDestinationPagePosition();
		PDFPageStream destinationPage = stream.getDocumentStream().getPage(this.getDestinationPageNumber());
		// If the page lookup returns null, no DEST entry is set, but the annotation is still
		// written.
		if (destinationPage != null)
		{
			PlanarVector destination = this.getPageDestination();

			// debug rendering
			if (stream.writer().isDebugMode())
			{
				destinationPage.getWriteArea().addDebugShape(new PDFDebugShape(new PlanarRectangle(destination, 5, 5), Color.RED));
			}

			this.getCOSObject().setItem(COSName.DEST, pagePosition.setPage(destinationPage.getPage()).setPosition(destinationPage.getWriteArea().normalize(destination)));
		}

		COSDictionary borderStyle = new COSDictionary();
		// A border width of 0 keeps the PDF viewer from drawing a frame around the link.
		borderStyle.setItem(COSName.W, new COSFloat(0F));
		this.getCOSObject().setItem(COSName.getPDFName("BS"), borderStyle);
		
		super.write(stream);
	}
}
