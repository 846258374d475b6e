/*
 * Represents both plain and percentage RGB colour elements, since extractColor wraps either kind
 * in this class. toColor passes the stored element to DMLUtils.translateDMLRGBColor on every call.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLRGBColor extends DMLAbstractInstruction implements DMLColor {
    public DMLRGBColor(@NotNull DMLDrawing drawing, @NotNull XmlObject color) {
        super(drawing, color);
    }

    @Nullable
    @Override
    public Color toColor() {
        return DMLUtils.translateDMLRGBColor(definition());
    }
}
