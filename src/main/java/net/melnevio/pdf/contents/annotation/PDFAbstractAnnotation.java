/*
 * Base class for annotations backed by a PDF annotation dictionary. The constructor fills in the
 * Type and Subtype entries. Subclasses add their own entries and then call write, which points the
 * dictionary at the current page and appends it to that page's Annots array.
 */
package net.melnevio.pdf.contents.annotation;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.annotation.destination.PDFDestination;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractAnnotation implements PDFAnnotation, COSObjectable {
    private @NotNull final COSDictionary dictionary = new COSDictionary();
    private @NotNull final PDFAnnotationSubtype subtype;
    private @Nullable PDFDestination destination;
    private @Nullable PDFParagraph containingParagraph;

    public PDFAbstractAnnotation(@NotNull PDFAnnotationSubtype subtype) {
        this.subtype = subtype;
        dictionary.setItem(COSName.TYPE, COSName.ANNOT);
        dictionary.setItem(COSName.SUBTYPE, subtype.getName());
    }

    @Override
    public void setStructureParent(int parentId) {
        this.dictionary.setInt(COSName.STRUCT_PARENT, parentId);
    }

    @Override
    public void setContainingParagraph(@NotNull PDFParagraph paragraph) {
        this.containingParagraph = paragraph;
    }

    @Override
    public @Nullable PDFParagraph getContainingParagraph() {
        return this.containingParagraph;
    }

    public @NotNull PDFAnnotationSubtype getSubtype() {
        return subtype;
    }

    @Override
    public @NotNull COSDictionary getCOSObject() {
        return dictionary;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // With no current page target nothing is attached, and the dictionary stays off every
        // page.
        PDFPageStream target = stream.getCurrentPageTarget();
        if (target == null) {
            return;
        }
        PDPage pdPage = target.getPage();
        dictionary.setItem(COSName.P, pdPage);
        // Reuses the page's existing Annots array, or creates one if the page has none yet. Every
        // call appends, so writing the same annotation twice lists it twice.
        COSArray annots = pdPage.getCOSObject().getCOSArray(COSName.ANNOTS);
        if (annots == null) {
            annots = new COSArray();
            pdPage.getCOSObject().setItem(COSName.ANNOTS, annots);
        }
        annots.add(getCOSObject());
    }
}
