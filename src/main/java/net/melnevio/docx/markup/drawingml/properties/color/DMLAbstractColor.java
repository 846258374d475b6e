/*
 * Resolves a DrawingML color definition to an AWT color by taking the subclass's base color and
 * passing it through each child element of the definition in document order, each step receiving
 * the previous step's result from DMLColorModifierType.apply. A null base color yields null
 * without reading the children.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DMLAbstractColor extends DMLAbstractInstruction
    implements DMLColor {

    public DMLAbstractColor(@NotNull final DMLDrawing drawing, @NotNull final XmlObject definition) {
        super(drawing, definition);
    }

    @Nullable
    protected abstract Color getBaseColor();

    @Override
    @Nullable
    public Color toColor() {
        Color color = getBaseColor();
        if (color == null) {
            return null;
        }

        // apply each child color modifier in document order
        try (XmlCursor cursor = definition().newCursor()) {
            // A definition with no child elements returns the base color unchanged.
            if (cursor.toFirstChild()) {
                do {
                    color = DMLColorModifierType.apply(cursor.getObject(), color);
                } while (cursor.toNextSibling());
            }
        }

        return color;
    }
}
