/*
 * Wraps a picture element as a graphics instruction. Its shape properties come from the picture's
 * shape-properties child, and its image fill comes from the blip-fill child. Either child may be
 * absent, which leaves the matching value null. It keeps the inherited canvas logic and the empty
 * read.
 */
package net.melnevio.docx.markup.drawingml.picture;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractGraphicsInstruction;
import net.melnevio.docx.markup.drawingml.properties.DMLShapeProperties;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLBlipFill;
import net.melnevio.docx.syntax.instructions.OOXMLInstruction;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLPicture extends DMLAbstractGraphicsInstruction implements OOXMLInstruction {

    private final @Nullable DMLBlipFill blipFill;

    public DMLPicture(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition, inDefinition -> {
            // The lambda ignores inDefinition and reads the captured constructor parameter, which
            // is the same object handed to super.
            final XmlObject spPr = OOXMLElement.DRAWING_ML_2006_PICTURE_SHAPE_PROPERTIES.getFirstChild(definition);
            return spPr != null ? new DMLShapeProperties(drawing, spPr) : null;
        });

        // definition() is already set by the super call at this point and holds the same XML as
        // the parameter.
        final XmlObject blipFillDefinition = OOXMLElement.DRAWING_ML_2006_PICTURE_BLIP_FILL.getFirstChild(definition());
        this.blipFill = blipFillDefinition != null ? new DMLBlipFill(drawing(), blipFillDefinition) : null;
    }

    public @Nullable DMLBlipFill getBlipFill() {
        return blipFill;
    }

    @Override
    public @NotNull OOXMLResourceBase resources() {
        // Gives the same result as the inherited resources(), the run reader's resource base.
        return drawing().runReader().resources();
    }

}
