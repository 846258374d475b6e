/*
 * Exposes the name and description attributes of a DrawingML document properties element and
 * derives alternative text from them.
 */
package net.melnevio.docx.markup.drawingml.properties;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLDocumentProperties extends DMLAbstractInstruction {
    public DMLDocumentProperties(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }

    @Nullable
    public String getName() {
        return OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_NAME.getStringAttributeValue(definition());
    }

    @Nullable
    public String getDescription() {
        return OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_DESCRIPTION.getStringAttributeValue(definition());
    }

    /**
     * Prefers the description and falls back to the name. The test is only for null, so an empty
     * description is still returned, and null comes back when both attributes are missing.
     */
    @Nullable
    public String getAltText() {
        String altText = getDescription();
        return altText != null ? altText : getName();
    }
}
