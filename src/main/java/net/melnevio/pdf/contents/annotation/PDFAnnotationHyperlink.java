/*
 * Link annotation that opens a URI. setUri keeps the URI and mirrors it into the dictionary as a
 * URI action. setPosition writes the clickable rectangle from the bounds of a quadrilateral path.
 * write gives the link a zero-width border before the base class attaches it to the current page.
 */
package net.melnevio.pdf.contents.annotation;

import java.net.URI;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;
import net.melnevio.pdf.contents.shape.quadrilateral.PDFQuadrilateralPath;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFAnnotationHyperlink extends PDFAbstractAnnotation {
    private @Nullable URI uri;

    public PDFAnnotationHyperlink() {
        super(PDFAnnotationSubtype.LINK);
    }

    public void setUri(@Nullable URI uri) {
        this.uri = uri;
        COSDictionary dict = getCOSObject();
        if (uri == null) {
            // In PDFBox, setting an item to null removes the key, so clearing the URI drops the
            // action entirely.
            dict.setItem(COSName.A, null);
        } else {
            // The action dictionary has S set to URI and stores the address as a string under the
            // URI key.
            COSDictionary uriAction = new COSDictionary();
            uriAction.setItem(COSName.S, COSName.URI);
            uriAction.setString(COSName.URI, uri.toString());
            dict.setItem(COSName.A, uriAction);
        }
    }

    public @Nullable URI getUri() {
        return uri;
    }

    public @NotNull PDFAnnotationHyperlink setPosition(@Nullable PlanarQuadrilateralPath quads) throws ConverterException {
        return setPosition(quads != null ? new PDFQuadrilateralPath(quads) : null);
    }

    public @NotNull PDFAnnotationHyperlink setPosition(@Nullable PDFQuadrilateralPath quads) throws ConverterException {
        COSDictionary dict = getCOSObject();
        if (quads == null) {
            dict.setItem(COSName.RECT, null);
        } else {
            // Rect is written as the bounds' base line position x and y, then the top line
            // terminus x and y. For example, (10, 20) and (110, 35) give [10 20 110 35]. A null
            // path removes Rect.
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
        // A border style with width 0 makes viewers draw no border around the link area.
        COSDictionary borderStyle = new COSDictionary();
        borderStyle.setItem(COSName.W, new COSFloat(0));
        getCOSObject().setItem(COSName.getPDFName("BS"), borderStyle);
        super.write(stream);
    }
}
