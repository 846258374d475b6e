/*
 * Marks an explicit no-fill element. It keeps only the drawing and element given to the base and
 * carries no fill data.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import net.melnevio.docx.markup.drawingml.DMLDrawing;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class DMLNoFill extends DMLAbstractFillDefinition {
    public DMLNoFill(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }
}
