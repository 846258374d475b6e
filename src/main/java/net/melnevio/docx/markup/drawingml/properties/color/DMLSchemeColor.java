/*
 * Represents a DrawingML scheme colour element. Unlike the other colour types, toColor passes
 * source() to DMLUtils.translateDMLSchemeColor along with the element, on every call.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLSchemeColor extends DMLAbstractInstruction implements DMLColor {
    public DMLSchemeColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }

    @Nullable
    @Override
    public Color toColor() {
        return DMLUtils.translateDMLSchemeColor(source(), definition());
    }
}
