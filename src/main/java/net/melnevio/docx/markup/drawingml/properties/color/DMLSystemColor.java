/*
 * Represents a DrawingML system colour element. toColor passes the stored element to
 * DMLUtils.translateDMLSystemColor on every call, and that method alone decides the resulting
 * colour or null.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLSystemColor extends DMLAbstractInstruction implements DMLColor {
    public DMLSystemColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }

    @Nullable
    @Override
    public Color toColor() {
        return DMLUtils.translateDMLSystemColor(definition());
    }
}
