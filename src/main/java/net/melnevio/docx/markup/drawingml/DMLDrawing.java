/*
 * Converts one drawing found in a word-processing run into PDF content. The constructor picks the
 * inline placement when present and otherwise the floating anchor, and takes from it the document
 * properties, the hidden flag and the anchor wrapper. read() then walks the direct children of the
 * graphic data, sending shapes to handleShape and pictures to handlePicture. Both paths end in
 * handleBlipFill, which adds an image run to the current PDF paragraph either inline or at the
 * converted anchor position. Shapes may additionally render text-box content and line, rectangle
 * or custom geometry.
 */
package net.melnevio.docx.markup.drawingml;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.ArrayUtils;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.markup.drawingml.customgeometry.DMLCustomGeometry;
import net.melnevio.docx.markup.drawingml.picture.DMLPicture;
import net.melnevio.docx.markup.drawingml.preparedgeometry.DMLPreparedGeomLine;
import net.melnevio.docx.markup.drawingml.preparedgeometry.DMLPreparedGeomRectangle;
import net.melnevio.docx.markup.drawingml.preparedgeometry.DMLPreparedGeometry;
import net.melnevio.docx.markup.drawingml.properties.DMLDocumentProperties;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLBlipFill;
import net.melnevio.docx.markup.drawingml.shape.DMLShape;
import net.melnevio.docx.markup.drawingml.textbox.DMLTextBox;
import net.melnevio.docx.reader.run.OOXMLAbstractRunReaderInstruction;
import net.melnevio.docx.reader.run.OOXMLRunReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.canvas.PDFCanvas;
import net.melnevio.pdf.contents.graphics.position.PDFAnchor;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeHorizontalPosition;
import net.melnevio.pdf.contents.graphics.position.PDFRelativeVerticalPosition;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObjectData;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

/**
 * This class be used to read separate instruction on run which means, to read particular element.
 */
public class DMLDrawing extends OOXMLAbstractRunReaderInstruction {

    // -- Members --

    @NotNull
    private final CTDrawing drawing;
    /**
     * Wraps whichever placement the constructor chose; inline placement wins when the drawing has
     * both.
     */
    @NotNull
    private final OOXMLAnchor anchor;

    /**
     * Passed on to the paragraph-properties writer when an inline image run is produced.
     */
    @Nullable
    private final XWPFRun run;

    /**
     * Taken once from the document properties' hidden attribute; a hidden drawing produces no
     * output from read().
     */
    private final boolean hidden;

    /**
     * Stays null when the chosen placement has no document-properties child; images are then
     * emitted without alternative text.
     */
    @Nullable
    private DMLDocumentProperties documentProperties;

    // -- Construction --

    public DMLDrawing(@NotNull OOXMLRunReader runReader, @Nullable XWPFRun run, @NotNull CTDrawing drawing) {
        super(runReader);

        this.run = run;
        this.drawing = drawing;

        // Only the first inline and the first anchor are considered; the null checks below treat
        // an absent one as missing.
        CTInline inline = ArrayUtils.first(this.drawing.getInlineArray());
        CTAnchor anchor = ArrayUtils.first(this.drawing.getAnchorArray());

        // Document properties come from the inline placement when there is one, otherwise from the
        // anchor.
        XmlObject docPr = OOXMLElement.DRAWING_ML_2006_DOCUMENT_PROPERTIES.getFirstChild(inline != null ? inline : anchor);

        if (docPr != null) {
            documentProperties = new DMLDocumentProperties(this, docPr);
        }

        hidden = OOXMLAttribute.HIDDEN.getBooleanAttributeValue(docPr);
        this.anchor = inline != null ? new OOXMLAnchor(inline) : new OOXMLAnchor(anchor);
    }

    // -- Accessors --

    public boolean isHidden() {
        return hidden;
    }

    public @Nullable DMLDocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public @Nullable XWPFRun getRun() {
        return run;
    }

    public @NotNull CTDrawing getDrawing() {
        return drawing;
    }

    public @Nullable CTGraphicalObject getGraphic() {
        // The graphic is reached through the chosen placement, so for a drawing with both
        // placements only the inline graphic is converted.
        return getAnchor().getGraphic();
    }

    public @Nullable CTGraphicalObjectData getGraphicData() {
        CTGraphicalObject graphic = getGraphic();

        return graphic == null ? null : graphic.getGraphicData();
    }

    public @NotNull OOXMLAnchor getAnchor() {
        return anchor;
    }

    // -- Handlers --

    @Override
    public void read() throws ConverterException {
        // Hidden drawings are skipped before any graphic data is examined.
        if (isHidden()) {
            return;
        }

        CTGraphicalObjectData graphicData = getGraphicData();

        if (graphicData == null) {
            return;
        }

        try (XmlCursor cursor = graphicData.newCursor()) {
            cursor.selectPath("./*");

            while (cursor.toNextSelection()) {
                cursor.getName();
                XmlObject contentObject = cursor.getObject();

                if (OOXMLElement.WORD_PROCESSING_SHAPE_ROOT.isThis(contentObject)) {
                    handleShape(contentObject);
                } else if (OOXMLElement.DRAWING_ML_2006_PICTURE_PIC.isThis(contentObject)) {
                    handlePicture(contentObject);
                }
            }
        }
    }

    private void handleShape(@NotNull XmlObject object) throws ConverterException {
        DMLShape shape = new DMLShape(this, object);
        PDFCanvas canvas = null;

        // The text box is read before any geometry so that its current canvas can be handed to the
        // line, rectangle or custom geometry reader; without a text box that canvas stays null.
        if (shape.isTextBox()) {
            DMLTextBox textBox = shape.getTextBox();

            if (textBox != null) {
                textBox.read();
                canvas = textBox.getCurrentCanvas();
            }
        }

        DMLShapeProperties shapeProperties = shape.shapeProperties();
        DMLBlipFill blipFill = shapeProperties != null ? shapeProperties.getBlipFill() : null;

        // Any image fill of the shape is emitted before its geometry, whether or not the shape has
        // geometry at all.
        handleBlipFill(blipFill, shapeProperties);

        DMLPreparedGeometry preparedGeometry = shapeProperties != null ? shapeProperties.getPreparedGeometry() : null;
        XmlObject customGeometry = shapeProperties != null ? shapeProperties.getCustomGeometry() : null;

        // Preset geometry takes precedence over custom geometry; among presets only lines and
        // rectangles produce output, and every other preset falls into the empty default and draws
        // nothing.
        if (preparedGeometry != null && preparedGeometry.getPresetShapeType() != null) {
            switch (preparedGeometry.getPresetShapeType()) {
                case LINE:
                    DMLPreparedGeomLine line = new DMLPreparedGeomLine(this, shape, canvas);
                    line.read();
                    break;
                case RECTANGLE:
                    DMLPreparedGeomRectangle rectangle = new DMLPreparedGeomRectangle(this, shape, canvas);
                    rectangle.read();
                    break;
                default:
            }
        } else if (customGeometry != null) {
            new DMLCustomGeometry(this, shape, customGeometry, canvas).read();
        }
    }

    private void handlePicture(@NotNull XmlObject object) throws ConverterException {
        DMLPicture picture = new DMLPicture(this, object);
        DMLShapeProperties shapeProperties = picture.shapeProperties();

        // A picture whose shape properties are marked hidden is dropped; missing shape properties
        // count as visible.
        if (shapeProperties != null && shapeProperties.isHidden()) {
            return;
        }

        DMLBlipFill blipFill = picture.getBlipFill();

        handleBlipFill(blipFill, shapeProperties);
    }

    private void handleBlipFill(@Nullable DMLBlipFill blipFill, @Nullable DMLShapeProperties shapeProperties) throws ConverterException {
        // Nothing is emitted unless the fill exists and has both image data and a file name; the
        // MIME type may still be null and is passed on as is.
        OOXMLAnchor anchor = getAnchor();

        byte[] data = blipFill != null ? blipFill.getData() : null;
        String mimeType = blipFill != null ? blipFill.getMimeType() : null;
        String fileName = blipFill != null ? blipFill.fileName() : null;

        if (blipFill != null && data != null && fileName != null) {
            // Without shape properties a default PDF property set is created, so the fill always
            // has an object to write its own settings into.
            PDFShapeProperties pdfShapeProperties = shapeProperties != null ? shapeProperties.translateToPDF() : new PDFShapeProperties();
            blipFill.translateToPDF(pdfShapeProperties);

            // Inline images get page-relative positions, are added as an inline run, and then have
            // the paragraph properties applied to the returned text run; floating images keep the
            // positions converted from their anchor and get no paragraph properties written.
            if (anchor.isInline()) {
                PDFParagraph paragraph = paragraph();
                PDFAnchor pdfAnchor = anchor.toPDFAnchor();
                pdfAnchor.setRelativeHorizontalPosition(PDFRelativeHorizontalPosition.PAGE);
                pdfAnchor.setRelativeVerticalPosition(PDFRelativeVerticalPosition.PAGE);
                PDFTextRun textRun = paragraph()
                        .inlineDrawingRun(pdfAnchor,
                                pdfShapeProperties, data, fileName, mimeType, documentProperties != null ? documentProperties.getAltText() : null);

                OOXMLParagraphProperties.writeToPDF(source(), runReader().writer(), paragraph, textRun, xwpfParagraph(), run, true);
            } else {
                paragraph()
                        .drawingRun(anchor.toPDFAnchor(), pdfShapeProperties, data, fileName, mimeType,
                                documentProperties != null ? documentProperties.getAltText() : null);
            }
        }
    }
}
