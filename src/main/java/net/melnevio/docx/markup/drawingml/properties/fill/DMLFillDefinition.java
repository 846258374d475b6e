/*
 * Maps a DrawingML fill element to a typed fill object. extractFillDefinition tests one element
 * against the no-fill, picture, solid and gradient element names in that order and returns the
 * matching wrapper, or null for any other element. findFillDefinition walks a parent's direct
 * children and returns the first one that maps.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLInstruction;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DMLFillDefinition extends DMLInstruction {

    @Nullable
    static DMLFillDefinition extractFillDefinition(@NotNull DMLDrawing drawing,
                                                   @NotNull XmlObject definition,
                                                   @Nullable Color schemeColor) {

        // The scheme color is passed only to solid and gradient fills; no-fill and picture fills
        // do not receive it.
        if(OOXMLElementName.DRAWING_ML_2006_NO_FILL.isThis(definition))
            return new DMLNoFill(drawing, definition);

        if(OOXMLElementName.DRAWING_ML_2006_BLIP_FILL.isThis(definition))
            return new DMLBlipFill(drawing, definition);

        if(OOXMLElementName.DRAWING_ML_2006_SOLID_FILL.isThis(definition))
            return new DMLSolidFill(drawing, definition, schemeColor);

        if(OOXMLElementName.DRAWING_ML_2006_GRAD_FILL.isThis(definition))
            return new DMLGradientFill(drawing, definition, schemeColor);

        return null;
    }

    @Nullable
    static DMLFillDefinition findFillDefinition(@NotNull DMLDrawing drawing,
                                                @NotNull XmlObject parent,
                                                @Nullable Color schemeColor) {
        // Only direct children are scanned, not deeper descendants. The cursor is closed by
        // try-with-resources, and a parent with no children or no fill child yields null.
        try(XmlCursor cursor = parent.newCursor()) {
            if(cursor.toFirstChild()) {
                do {

                    DMLFillDefinition fillDef = extractFillDefinition(drawing, cursor.getObject(), schemeColor);
                    if(fillDef != null)
                        return fillDef;

                } while(cursor.toNextSibling());
            }

            return null;
        }
    }
}
