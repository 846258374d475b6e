/*
 * Reads a DrawingML text body properties element into four inset values, and pushes the shape
 * auto-fit flag and any preset text warp onto the anchor returned by getAnchor(). All the work
 * happens once, in the constructor; the getters only return the stored numbers.
 */
package net.melnevio.docx.markup.drawingml.properties;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.properties.function.DMLTextWarp;
import net.melnevio.docx.syntax.OOXMLUtils;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPresetTextShape;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBodyProperties;

public class DMLBodyProperties extends DMLAbstractInstruction {
    private float leftInset;
    private float rightInset;
    private float topInset;
    private float bottomInset;

    public DMLBodyProperties(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
        try {
            // The definition is parsed again from its XML text into the typed
            // CTTextBodyProperties. If that throws XmlException, nothing below runs, so all four
            // insets stay 0 and the anchor is left unchanged.
            CTTextBodyProperties bodyProperties = CTTextBodyProperties.Factory.parse(definition.xmlText());

            // Auto-fit is true only when the spAutoFit child is present.
            getAnchor().setShapeAutoFit(bodyProperties.isSetSpAutoFit());

            leftInset = OOXMLUtils.coordinate32ToPoints(bodyProperties.xgetLIns());
            rightInset = OOXMLUtils.coordinate32ToPoints(bodyProperties.xgetRIns());
            topInset = OOXMLUtils.coordinate32ToPoints(bodyProperties.xgetTIns());
            bottomInset = OOXMLUtils.coordinate32ToPoints(bodyProperties.xgetBIns());

            // A warp is set only when prstTxWarp exists; otherwise the anchor's warp is not
            // touched.
            CTPresetTextShape presetTextShape = bodyProperties.getPrstTxWarp();
            if (presetTextShape != null) {
                getAnchor().setTextWarp(new DMLTextWarp(drawing(), presetTextShape));
            }
        } catch (XmlException ignored) {
        }
    }

    public float getLeftInset() {
        return leftInset;
    }

    public float getRightInset() {
        return rightInset;
    }

    public float getTopInset() {
        return topInset;
    }

    public float getBottomInset() {
        return bottomInset;
    }
}
