/*
 * Reads stroke settings from a DrawingML outline element on demand: an optional solid-fill child,
 * wrapped with the same drawing, and the width attribute, parsed as a whole number of EMUs and
 * converted to points. Nothing is cached, so each call reads the XML again.
 */
package net.melnevio.docx.markup.drawingml.properties.stroke;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLSolidFill;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLStroke extends DMLAbstractInstruction {

    public DMLStroke(@NotNull DMLDrawing drawing, @NotNull XmlObject outline) {
        super(drawing, outline);
    }

    @Nullable
    public DMLSolidFill getSolidFill() {
        // Only the first solid-fill child is used, and each call returns a new wrapper around it.
        XmlObject solidFill = OOXMLElement.DRAWING_ML_2006_SOLID_FILL.getFirstChild(definition());

        if (solidFill != null)
            return new DMLSolidFill(drawing(), solidFill);

        return null;
    }

    @Nullable
    public Float getWidth() {
        String value = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_WIDTH.getStringAttributeValue(definition());

        if (value == null)
            return null;

        try {
            // Only integer text parses: "12.5", or a value beyond long range, throws here and the
            // method returns null.
            Long rawValue = Long.parseLong(value);
            return OOXMLUtils.emusToPoints(rawValue);
        } catch (NumberFormatException ex) {
            /* NOP */
        }

        return null;
    }

}
