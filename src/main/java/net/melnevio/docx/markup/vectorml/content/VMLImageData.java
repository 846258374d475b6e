/*
 * Turns a VML image-data element into an inline picture in the current paragraph. read() resolves
 * the element's relationship ID through the run reader's resources into picture bytes. It
 * positions the picture with an anchor built from the parent shape's style and uses the office
 * title attribute as alternative text. When there is no ID, or the ID yields no picture data,
 * read() emits nothing.
 */
package net.melnevio.docx.markup.vectorml.content;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.vectorml.VMLPicture;
import net.melnevio.docx.markup.vectorml.VMLShape;
import net.melnevio.docx.markup.vectorml.style.VMLStyle;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;

import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VMLImageData extends VMLAbstractShapeContent {

    public VMLImageData(
            @NotNull final OOXMLRunReader runReader,
            @NotNull final VMLPicture picture,
            @NotNull final VMLShape shape,
            @NotNull final XmlObject definition
    ) {
        super(runReader, picture, shape, definition);
    }

    @Nullable
    public String getReferenceID() {
        return OOXMLAttribute.OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_ID.getStringAttributeValue(this.definition());
    }

    @Nullable
    public XWPFPictureData getPictureData() {
        final String referenceID = this.getReferenceID();
        // Without a relationship ID there is nothing to look up, so the resources are never
        // queried.
        if (referenceID == null) return null;

        return this.resources().getPictureData(referenceID);
    }

    @NotNull
    public OOXMLResourceBase resources() {
        return this.runReader().resources();
    }

    @Override
    public void read() throws ConverterException {
        final XWPFPictureData data = this.getPictureData();
        // Missing picture data ends reading quietly rather than failing, so no run is added to the
        // paragraph.
        if (data == null) return;

        // A fresh anchor keeps its defaults when the shape has no style.
        final PDFAnchor anchor = new PDFAnchor();

        final VMLStyle shapeStyle = this.shape().getStyle();
        if (shapeStyle != null) {
            shapeStyle.updateAnchor(anchor);
        }

        final String altText = OOXMLAttribute.OFFICE_TITLE.getStringAttributeValue(this.definition());

        // The file name and MIME content type come from the POI picture data. altText is null when
        // the title attribute is absent.
        this.paragraph().inlineDrawingRun(anchor, null, data.getData(), data.getFileName(), data.getPictureTypeEnum().getContentType(), altText);
    }
}
