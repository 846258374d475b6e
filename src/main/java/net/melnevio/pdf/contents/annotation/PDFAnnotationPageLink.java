/*
 * Link annotation that jumps to a position on another page of the same document. setDestination
 * records a page number and a point on that page, and setPosition writes the clickable rectangle.
 * write does nothing unless the link has a containing paragraph and the stream has a write area.
 * If the target page is found, Dest is set to that page and to the point normalized by the page's
 * write area. The Contents string and a zero-width border are then set before the base class
 * attaches the link.
 */
package net.melnevio.pdf.contents.annotation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;
import net.melnevio.pdf.contents.annotation.destination.PDFDestinationPagePosition;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.shape.quadrilateral.PDFQuadrilateralPath;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFAnnotationPageLink extends PDFAbstractAnnotation {
    /**
     * Stays -1 until setDestination is called, and is passed to getPage unchanged.
     */
    private int destinationPageNumber = -1;
    private final PlanarVector pageDestination = new PlanarVector();

    public PDFAnnotationPageLink() {
        super(PDFAnnotationSubtype.LINK);
    }

    public @NotNull PDFAnnotationPageLink setDestination(int pageNumber, @NotNull PlanarVector pageDestination) {
        this.destinationPageNumber = pageNumber;
        this.pageDestination.translateTo(pageDestination);
        return this;
    }

    public int getDestinationPageNumber() {
        return destinationPageNumber;
    }

    public PlanarVector getPageDestination() {
        return pageDestination;
    }

    public @NotNull PDFAnnotationPageLink setPosition(@Nullable PlanarQuadrilateralPath quads) throws ConverterException {
        return setPosition(quads != null ? new PDFQuadrilateralPath(quads) : null);
    }

    public @NotNull PDFAnnotationPageLink setPosition(@Nullable PDFQuadrilateralPath quads) throws ConverterException {
        COSDictionary dict = getCOSObject();
        if (quads == null) {
            dict.setItem(COSName.RECT, null);
        } else {
            PlanarRectangle bounds = quads.bounds();
            COSArray rect = new COSArray();
            rect.add(new COSFloat(bounds.getBaseLinePosition().getX()));
            rect.add(new COSFloat(bounds.getBaseLinePosition().getY()));
            rect.add(new COSFloat(bounds.getTopLineTerminus().getX()));
            rect.add(new COSFloat(bounds.getTopLineTerminus().getY()));
            dict.setItem(COSName.RECT, rect);
        }
        return this;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        PDFParagraph containingParagraph = getContainingParagraph();
        PDFWriteArea writeArea = stream.getWriteArea();
        if (containingParagraph == null || writeArea == null) {
            return;
        }
        PDFDestinationPagePosition pagePosition = new PDFDestinationPagePosition();
        PDFPageStream destinationPage = stream.getDocumentStream().getPage(getDestinationPageNumber());
        // When the document stream has no page for the number, the link is still written, but
        // without a Dest entry.
        if (destinationPage != null) {
            getCOSObject().setItem(COSName.DEST, pagePosition
                    .setPage(destinationPage.getPage())
                    .setPosition(destinationPage.getWriteArea().normalize(getPageDestination()))
            );
        }
        getCOSObject().setString(COSName.CONTENTS, "1");
        COSDictionary borderStyle = new COSDictionary();
        borderStyle.setItem(COSName.W, new COSFloat(0));
        getCOSObject().setItem(COSName.getPDFName("BS"), borderStyle);

        super.write(stream);
    }
}
