/*
 * Describes a picture fill read from a DrawingML blip-fill element. The constructor captures the
 * embedded picture's relationship ID and the four source-rectangle crop values, and translateToPDF
 * copies these onto a PDFShapeProperties. The picture bytes, content type and file name are not
 * stored. Each accessor looks them up again through the drawing's run reader resources using the
 * relationship ID, so each returns null when the ID is absent or the lookup yields nothing.
 * toPDFBlipFill needs both the bytes and the file name; if either is missing, the fill image
 * passed to the PDF side is null.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.shape.properties.PDFBlipFill;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;

import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRelativeRect;

@SuppressWarnings("unused")
public class DMLBlipFill extends DMLAbstractFillDefinition {
    /**
     * Crop fractions for each edge, 0 when the source rectangle or that edge's attribute is
     * absent.
     */
    private final float cropLeftPercentage;
    private final float cropRightPercentage;
    private final float cropTopPercentage;
    private final float cropBottomPercentage;
    @Nullable
    private final String referenceID;

    public DMLBlipFill(
            final @NotNull DMLDrawing drawing,
            final @NotNull XmlObject definition
    ) {
        super(drawing, definition);

        // This runs before the type check, so the reference ID comes from the first blip child of
        // the stored definition whatever concrete XmlObject type was passed in.
        this.referenceID = OOXMLAttribute.OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_EMBED.getStringAttributeValue(OOXMLElement.DRAWING_ML_2006_BLIP.getFirstChild(definition()));

        // Only a CTBlipFillProperties definition carries a source rectangle; any other type leaves
        // all four crops at 0.
        if(definition instanceof CTBlipFillProperties blipFillProperties) {
            CTRelativeRect srcRect = blipFillProperties.getSrcRect();

            // Each edge divides the value from OOXMLUtils.toPercentage by 100, so a result of 25
            // is stored as 0.25.
            this.cropLeftPercentage = (srcRect == null || ! srcRect.isSetL()) ? 0 : OOXMLUtils.toPercentage(srcRect.xgetL()) / 100f;
            this.cropRightPercentage = (srcRect == null || ! srcRect.isSetR()) ? 0 : OOXMLUtils.toPercentage(srcRect.xgetR()) / 100f;
            this.cropTopPercentage = (srcRect == null || ! srcRect.isSetT()) ? 0 : OOXMLUtils.toPercentage(srcRect.xgetT()) / 100f;
            this.cropBottomPercentage = (srcRect == null || ! srcRect.isSetB()) ? 0 : OOXMLUtils.toPercentage(srcRect.xgetB()) / 100f;

        }
        else {
            this.cropLeftPercentage = 0;
            this.cropRightPercentage = 0;
            this.cropTopPercentage = 0;
            this.cropBottomPercentage = 0;
        }
    }

    public float getCropLeftPercentage() {
        return cropLeftPercentage;
    }

    public float getCropRightPercentage() {
        return cropRightPercentage;
    }

    public float getCropTopPercentage() {
        return cropTopPercentage;
    }

    public float getCropBottomPercentage() {
        return cropBottomPercentage;
    }

    @Nullable
    public String getReferenceID() {
        return this.referenceID;
    }

    /**
     * Does a fresh resource lookup on every call; getData, getMimeType and fileName each call it
     * once, so nothing is cached between them.
     */
    @Nullable
    private XWPFPictureData getPictureData() {
        String referenceID = getReferenceID();
        if(referenceID == null) {
            return null;
        }
        return drawing().runReader().resources().getPictureData(referenceID);
    }

    public byte @Nullable [] getData() {
        XWPFPictureData data = getPictureData();
        if(data == null) {
            return null;
        }
        return data.getData();
    }

    @Nullable
    public String getMimeType() {
        XWPFPictureData data = getPictureData();
        if(data == null) {
            return null;
        }
        return data.getPackagePart().getContentType();
    }

    @Nullable
    public String fileName() {
        XWPFPictureData data = getPictureData();
        if(data == null) {
            return null;
        }
        return data.getFileName();
    }

    @Nullable
    private PDFBlipFill toPDFBlipFill() {
        // Both values are required, so a missing file name drops the image even when the bytes
        // were found.
        byte[] data = getData();
        String name = fileName();
        if(data == null || name == null) {
            return null;
        }
        return new PDFBlipFill(data, name);
    }

    public @NotNull PDFShapeProperties translateToPDF(
            final @NotNull PDFShapeProperties shapeProperties
    ) {
        // The crops are always passed on, but the fill image may be null when the picture could
        // not be resolved.
        return shapeProperties
                .setCropLeftPercentage(getCropLeftPercentage())
                .setCropRightPercentage(getCropRightPercentage())
                .setCropTopPercentage(getCropTopPercentage())
                .setCropBottomPercentage(getCropBottomPercentage())
                .setFillImage(toPDFBlipFill());
    }
}
