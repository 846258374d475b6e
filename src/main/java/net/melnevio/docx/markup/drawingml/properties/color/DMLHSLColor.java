/*
 * Represents a DrawingML hue-saturation-luminance colour element. toColor passes the stored
 * element to DMLUtils.translateDMLHSLColor on every call, and that method alone decides the
 * resulting colour or null.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLHSLColor extends DMLAbstractInstruction implements DMLColor {
    public DMLHSLColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }

    @Nullable
    @Override
    public Color toColor() {
        return DMLUtils.translateDMLHSLColor(definition());
    }
}
