/*
 * Defines a colour instruction that resolves to an AWT Color, plus factories that pick the
 * concrete colour type from whichever colour child a DrawingML definition holds. The
 * three-argument factory builds on the two-argument one and swaps a placeholder scheme colour for
 * one that carries a colour supplied by the caller.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.theme.OOXMLThemeColor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DMLColor extends DMLInstruction {
    @Nullable
    Color toColor() throws ConverterException;

    @Nullable
    static DMLColor extractColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        XmlObject color;

        // Children are tried in a fixed order and the first one found wins, so a definition
        // holding both an RGB child and a scheme child yields the RGB colour.
        if ((color = OOXMLElement.DRAWING_ML_2006_RGB_COLOR.getFirstChild(definition)) != null) {
            return new DMLRGBColor(drawing, color);
        }

        // Percentage RGB is wrapped in the same DMLRGBColor class as plain RGB.
        if ((color = OOXMLElement.DRAWING_ML_2006_PERCENTAGE_RGB_COLOR.getFirstChild(definition)) != null) {
            return new DMLRGBColor(drawing, color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_HUE_SATURATION_LUMINANCE_COLOR.getFirstChild(definition)) != null) {
            return new DMLHSLColor(drawing, color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_SCHEME_COLOR.getFirstChild(definition)) != null) {
            return new DMLSchemeColor(drawing, color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_SYSTEM_COLOR.getFirstChild(definition)) != null) {
            return new DMLSystemColor(drawing, color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_PRESET_COLOR.getFirstChild(definition)) != null) {
            return new DMLPresetColor(drawing, color);
        }

        // Reached when none of the six colour children is present.
        return null;
    }

    /**
     * Like {@link #extractColor(DMLDrawing, XmlObject)}, but a scheme colour "phClr" stands for
     * schemeColor, the colour given by the including document part (black when that is null).
     */
    @Nullable
    static DMLColor extractColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition, @Nullable Color schemeColor) {
        DMLColor color = extractColor(drawing, definition);

        // Only a scheme colour whose val attribute resolves to the placeholder token is replaced;
        // every other result, null included, is returned unchanged.
        if (color instanceof DMLSchemeColor && OOXMLThemeColor.PLACEHOLDER_CLR == OOXMLThemeColor.findDMLToken(
                OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_VAL.getStringAttributeValue(color.definition()))) {
            // The replacement reuses the scheme colour's own definition element.
            DMLPlaceholderColor placeholderColor = new DMLPlaceholderColor(drawing, color.definition());
            placeholderColor.setColor(schemeColor);
            return placeholderColor;
        }

        return color;
    }
}
