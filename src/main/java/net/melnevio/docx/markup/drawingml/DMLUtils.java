/*
 * Converts DrawingML colour definitions into AWT colours. translateDMLColor looks for a colour
 * child of a definition in a fixed order and hands the first one found to one of six specific
 * translators. The scheme translator resolves the colour name through the document theme and feeds
 * the theme entry back into translateDMLColor, so a theme colour can be of any supported kind.
 */
package net.melnevio.docx.markup.drawingml;

import java.awt.Color;

import net.melnevio.base.syntax.color.ColorKeyword;
import net.melnevio.base.syntax.color.hsl.HSLColor;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.theme.OOXMLThemeColor;
import net.melnevio.docx.syntax.OOXMLUtils;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DMLUtils {

    // -- Construction --

    private DMLUtils() {
        // Utility class, not meant to be instantiated
    }

    // -- Function --

    public static @Nullable Color translateDMLColor(@NotNull OOXMLDocument source, @Nullable XmlObject definition) {
        XmlObject color;

        // Order matters: when a definition holds several colour children, the first kind found in
        // this sequence decides the result, and if none is present the method returns null.
        if ((color = OOXMLElement.DRAWING_ML_2006_RGB_COLOR.getFirstChild(definition)) != null) {
            return translateDMLRGBColor(color);
        }

        // Percentage RGB reuses the RGB translator, which falls back to the red, green and blue
        // attributes when no value attribute is set.
        if ((color = OOXMLElement.DRAWING_ML_2006_PERCENTAGE_RGB_COLOR.getFirstChild(definition)) != null) {
            return translateDMLRGBColor(color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_HUE_SATURATION_LUMINANCE_COLOR.getFirstChild(definition)) != null) {
            return translateDMLHSLColor(color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_SCHEME_COLOR.getFirstChild(definition)) != null) {
            return translateDMLSchemeColor(source, color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_SYSTEM_COLOR.getFirstChild(definition)) != null) {
            return translateDMLSystemColor(color);
        }

        if ((color = OOXMLElement.DRAWING_ML_2006_PRESET_COLOR.getFirstChild(definition)) != null) {
            return translateDMLPresetColor(color);
        }

        return null;
    }

    public static @Nullable Color translateDMLRGBColor(@Nullable XmlObject definition) {
        if (definition == null) {
            return null;
        }

        // A hex value attribute wins over separate components.
        String val = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_VAL.getStringAttributeValue(definition);
        String r = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_RED.getStringAttributeValue(definition);
        String g = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_GREEN.getStringAttributeValue(definition);
        String b = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_BLUE.getStringAttributeValue(definition);

        try {
            if (val != null) {
                // Example: val " ff8000" is trimmed and upper-cased to "#FF8000", which decodes to
                // red 255, green 128, blue 0; a malformed hex string throws NumberFormatException
                // and yields null below.
                return Color.decode("#" + val.trim().toUpperCase());
            }

            // With no hex value all three components are required, and any missing one gives null.
            if (r == null || g == null || b == null) {
                return null;
            }

            // Percent signs are stripped and each number scaled to a ratio, e.g. "50%" gives 0.5,
            // and 255 * 0.5 = 127.5 rounds to 128.
            float rRatio = Float.parseFloat(r.trim().replaceAll("%", "")) / 100f;
            float gRatio = Float.parseFloat(g.trim().replaceAll("%", "")) / 100f;
            float bRatio = Float.parseFloat(b.trim().replaceAll("%", "")) / 100f;

            return new Color(Math.round(255 * rRatio), Math.round(255 * gRatio), Math.round(255 * bRatio));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static @Nullable Color translateDMLHSLColor(@Nullable XmlObject definition) {
        if (definition == null) {
            return null;
        }

        // Attributes the helpers return as null default to zero below, so an element without
        // attributes yields hue 0 at zero saturation and luminance.
        Float hue = OOXMLUtils.extractSixtyKDegrees(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_HUE.getStringAttributeValue(definition));
        Float saturation = OOXMLUtils.extractPercentage(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_SATURATION.getStringAttributeValue(definition));
        Float luminance = OOXMLUtils.extractPercentage(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_LUMINANCE.getStringAttributeValue(definition));

        return new HSLColor()
                .setHueDegrees(hue != null ? hue : 0)
                .setSaturation(saturation != null ? saturation / 100f : 0)
                .setLuminance(luminance != null ? luminance / 100f : 0)
                .toRGB();
    }

    public static @Nullable Color translateDMLPresetColor(@Nullable XmlObject definition) {
        if (definition == null) {
            return null;
        }

        ColorKeyword keyword = ColorKeyword.find(OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_VAL.getStringAttributeValue(definition));

        // An unknown or absent keyword falls back to black rather than null.
        return keyword == null ? Color.BLACK : keyword.getColor();
    }

    public static @Nullable Color translateDMLSchemeColor(@NotNull OOXMLDocument source, @Nullable XmlObject definition) {
        if (definition == null) {
            return null;
        }

        String color = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_VAL.getStringAttributeValue(definition);

        if (color == null) {
            return null;
        }

        // The token is mapped to a theme slot, and that theme colour element is translated
        // recursively; a missing value attribute or theme entry yields null.
        XmlObject themeColor = source.getThemeColor(OOXMLThemeColor.findDMLToken(color));

        if (themeColor == null) {
            return null;
        }

        return DMLUtils.translateDMLColor(source, themeColor);
    }

    public static @Nullable Color translateDMLSystemColor(@Nullable XmlObject definition) {
        if (definition == null) {
            return null;
        }

        // Only the stored last-colour attribute is used; when it is absent the result is black.
        Color lastColor = OOXMLAttribute.DRAWING_MARKUP_LAST_COLOR.getColorAttributeValue(definition);

        return lastColor == null ? Color.BLACK : lastColor;
    }
}
