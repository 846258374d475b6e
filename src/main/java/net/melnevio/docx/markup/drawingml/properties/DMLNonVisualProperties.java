/*
 * Collects three flags from a drawing definition: the picture's aspect-ratio lock and hidden state
 * come from its picture non-visual properties child, and the text-box state comes from its shape
 * non-visual properties child. Each flag starts false and is set once, in the constructor;
 * translateToPDF copies only the aspect lock onto the PDF shape properties.
 */
package net.melnevio.docx.markup.drawingml.properties;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.pdf.contents.shape.properties.PDFShapeProperties;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualPictureProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPictureLocking;
import org.openxmlformats.schemas.drawingml.x2006.picture.CTPictureNonVisual;

public class DMLNonVisualProperties extends DMLAbstractInstruction {
    private boolean hidden = false;
    private boolean lockAspectRatio = false;
    private boolean textBox = false;

    public DMLNonVisualProperties(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);

        XmlObject nvProps = OOXMLElement.DRAWING_ML_2006_PICTURE_NONE_VISUAL_PROPERTIES.getFirstChild(definition());

        // The instanceof test also rejects a null lookup result, so a definition without that
        // child leaves both picture flags false.
        if (nvProps instanceof CTPictureNonVisual) {
            CTPictureNonVisual nvPictureProperties = (CTPictureNonVisual)nvProps;
            CTNonVisualPictureProperties picProperties = nvPictureProperties.getCNvPicPr();
            CTPictureLocking pictureLocking = picProperties != null ? picProperties.getPicLocks() : null;

            // Any level of the chain may be absent; a missing level yields false rather than an
            // exception.
            lockAspectRatio = pictureLocking != null && pictureLocking.getNoChangeAspect();
            hidden = nvPictureProperties.getCNvPr() != null && nvPictureProperties.getCNvPr().getHidden();
        }

        XmlObject nonVisualShapeProperties = OOXMLElement.WORD_PROCESSING_SHAPE_NON_VISUAL_PROPERTIES.getFirstChild(definition());
        if (nonVisualShapeProperties != null) {
            XmlObject boxAttribute = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_TEXT_BOX.getAttributeNode(nonVisualShapeProperties);
            // Only the exact string "1" counts as a text box; any other value, or a missing
            // attribute, leaves the flag false.
            textBox = boxAttribute != null && "1".equals(((SimpleValue)boxAttribute).getStringValue());
        }
    }

    public boolean isLockAspectRatio() {
        return lockAspectRatio;
    }

    public boolean isTextBox() {
        return textBox;
    }

    public boolean isHidden() {
        return hidden;
    }

    @NotNull
    public PDFShapeProperties translateToPDF(@NotNull PDFShapeProperties shapeProperties) {
        return shapeProperties.setLockPictureAspectRatio(isLockAspectRatio());
    }
}
