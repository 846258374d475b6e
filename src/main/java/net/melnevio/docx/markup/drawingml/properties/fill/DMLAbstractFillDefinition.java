/*
 * Shared base for the fill kinds; it adds nothing of its own, only handing the drawing and fill
 * element to the instruction base under the fill type.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public class DMLAbstractFillDefinition extends DMLAbstractInstruction implements DMLFillDefinition {
    public DMLAbstractFillDefinition(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }
}
