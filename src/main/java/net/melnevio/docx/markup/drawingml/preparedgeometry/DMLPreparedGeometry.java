/*
 * Reads a preset-geometry element's shape-type attribute during construction and maps it to a
 * DMLPreparedShapeType. The value is null when the attribute is missing or names a type the enum
 * does not list. It draws nothing itself and keeps the inherited empty read.
 */
package net.melnevio.docx.markup.drawingml.preparedgeometry;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLPreparedGeometry extends DMLAbstractInstruction {

    private final @Nullable DMLPreparedShapeType presetShapeType;

    public DMLPreparedGeometry(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);

        // For example " Rect " is trimmed and lowercased by find to "rect", giving RECTANGLE.
        final String shapeTypeName = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_PREPARED_SHAPE_TYPE.getStringAttributeValue(definition());
        this.presetShapeType = DMLPreparedShapeType.find(shapeTypeName);
    }

    public @Nullable DMLPreparedShapeType getPresetShapeType() {
        return presetShapeType;
    }

}
