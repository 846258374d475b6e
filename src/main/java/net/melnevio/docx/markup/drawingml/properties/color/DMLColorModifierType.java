package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.base.syntax.color.hsl.HSLColor;
import net.melnevio.docx.syntax.OOXMLSyntax;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

/**
 * Enumeration representing various color modifiers within a DrawingML context.
 * Each type specifies how a color should be adjusted or transformed.
 * Modifiers can apply properties like alpha, hue, saturation, luminance, red, green, blue, and more.
 */
public enum DMLColorModifierType {
    /**
     * Applies an alpha transformation that sets a specific alpha (opacity) value.
     */
    ALPHA(OOXMLElementName.DRAWING_ML_2006_ALPHA, (element, color) -> {
        // A missing value defaults to 1.0, which is fully opaque. The value is read as a 0..1
        // fraction and scaled to the 0..255 alpha range.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        // The lower bound of 0.01 means this modifier never yields full transparency. A value of
        // 0.0 gives round(0.01 * 255) = 3, and 0.5 gives 128.
        return new Color(
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                Math.round(Math.min(1.0f, Math.max(0.01f, value)) * 255)
        );
    }),

    /**
     * Applies an alpha modulation, multiplying the existing alpha with the specified factor.
     */
    ALPHA_MODULATION(OOXMLElementName.DRAWING_ML_2006_ALPHA_MODULATION, (element, color) -> {
        // A missing factor defaults to 1.0 and leaves alpha unchanged. For example, alpha 200 with
        // factor 0.5 gives 100.
        float factor = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        // The result is capped at 255 because Color accepts components only in 0..255. For
        // example, 200 * 1.5 = 300 is stored as 255.
        int newAlpha = Math.min(255, Math.round(color.getAlpha() * factor));
        return new Color(
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                newAlpha
        );
    }),

    /**
     * Applies an alpha offset, adding the given offset to the existing alpha value.
     */
    ALPHA_OFFSET(OOXMLElementName.DRAWING_ML_2006_ALPHA_OFFSET, (element, color) -> {
        float offset = OOXMLAttributeName.getPercentageValue(element, 0.0f);
        // Alpha is moved into the 0..1 range so the fractional offset can be added directly. For
        // example, alpha 128 (about 0.502) plus 0.25 gives about 0.752, stored as 192.
        float alpha = color.getAlpha() / 255.0f;
        alpha = Math.min(1.0f, Math.max(0.0f, alpha + offset));
        return new Color(
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                Math.round(alpha * 255)
        );
    }),

    /**
     * Sets the red component of the color.
     */
    RED(OOXMLElementName.DRAWING_ML_2006_RED, (element, color) -> {
        // A missing value defaults to 1.0, a full channel of 255. The clamp keeps the scaled
        // result inside the range Color accepts.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        value = Math.min(1.0f, Math.max(0.0f, value));
        return new Color(
                Math.round(value * 255),
                color.getGreen(),
                color.getBlue(),
                color.getAlpha()
        );
    }),

    /**
     * Sets the green component of the color.
     */
    GREEN(OOXMLElementName.DRAWING_ML_2006_GREEN, (element, color) -> {
        // Same handling as RED, applied to green only. Red, blue and alpha pass through unchanged.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        value = Math.min(1.0f, Math.max(0.0f, value));
        return new Color(
                color.getRed(),
                Math.round(value * 255),
                color.getBlue(),
                color.getAlpha()
        );
    }),

    /**
     * Sets the blue component of the color.
     */
    BLUE(OOXMLElementName.DRAWING_ML_2006_BLUE, (element, color) -> {
        // Same handling as RED, applied to blue only. Red, green and alpha pass through unchanged.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        value = Math.min(1.0f, Math.max(0.0f, value));
        return new Color(
                color.getRed(),
                color.getGreen(),
                Math.round(value * 255),
                color.getAlpha()
        );
    }),

    /**
     * Sets the hue component of the color.
     */
    HUE(OOXMLElementName.DRAWING_ML_2006_HUE, (element, color) -> {
        // The extracted value is treated as degrees and divided by 360 to give the 0..1 hue
        // fraction that setHue takes here. For example, 120 becomes 0.333. A null result sets the
        // hue to 0.
        Float degrees = OOXMLSyntax.extractSixtyKDegrees(OOXMLAttributeName.getStringValueAttribute(element));
        float value = (degrees != null ? degrees : 0.0f) / 360.0f;
        HSLColor hsl = new HSLColor(color);
        hsl.setHue(value);
        return hsl.toRGB();
    }),

    /**
     * Modulates the hue component of the color.
     */
    HUE_MODULATION(OOXMLElementName.DRAWING_ML_2006_HUE_MODULATION, (element, color) -> {
        // The hue fraction is scaled by the factor, and a missing factor defaults to 1.0 (no
        // change). For example, hue 0.5 with factor 0.5 gives 0.25.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        HSLColor hsl = new HSLColor(color);
        float hue = hsl.getHue() * value;
        hue = hue - (float) Math.floor(hue);
        hsl.setHue(hue);
        return hsl.toRGB();
    }),

    /**
     * Offsets the hue component of the color.
     */
    HUE_OFFSET(OOXMLElementName.DRAWING_ML_2006_HUE_OFFSET, (element, color) -> {
        Float offset = OOXMLSyntax.extractSixtyKDegrees(OOXMLAttributeName.getStringValueAttribute(element));
        // A null offset returns the input color as is, unlike HUE, which falls back to 0.
        if (offset == null) return color;

        HSLColor hsl = new HSLColor(color);
        float hue = hsl.getHue();
        float offsetInRange = offset / 360.0f;
        hue += offsetInRange;
        // The sum is wrapped around the color wheel. For example, hue 0.9 plus an offset of
        // 90 degrees (0.25) gives 0.15.
        hue = hue - (float) Math.floor(hue);
        hsl.setHue(hue);
        return hsl.toRGB();
    }),

    /**
     * Sets the saturation component of the color.
     */
    SATURATION(OOXMLElementName.DRAWING_ML_2006_SATURATION, (element, color) -> {
        float value = OOXMLAttributeName.getPercentageValue(element, 0.0f);
        // The value is read as a 0..1 fraction and clamped to that range. For example, 0.5 stays
        // 0.5. A missing value gives 0, which removes all saturation.
        value = Math.min(1.0f, Math.max(0.0f, value));

        HSLColor hsl = new HSLColor(color);
        hsl.setSaturation(value);
        return hsl.toRGB();
    }),

    /**
     * Modulates the saturation component of the color.
     */
    SATURATION_MOD(OOXMLElementName.DRAWING_ML_2006_SATURATION_MODULATION, (element, color) -> {
        // A missing factor defaults to 1.0, which keeps the current saturation. For example,
        // saturation 0.6 with factor 0.5 gives 0.3.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        HSLColor hsl = new HSLColor(color);
        float saturation = hsl.getSaturation() * value;
        hsl.setSaturation(saturation);
        return hsl.toRGB();
    }),

    /**
     * Offsets the saturation component of the color.
     */
    SATURATION_OFFSET(OOXMLElementName.DRAWING_ML_2006_SATURATION_OFFSET, (element, color) -> {
        float offset = OOXMLAttributeName.getPercentageValue(element, 0.0f);

        HSLColor hsl = new HSLColor(color);
        // The offset is added in the 0..1 range and the sum is clamped. For example, 0.8 plus 0.3
        // gives 1.0.
        float saturation = Math.min(1.0f, Math.max(0.0f, hsl.getSaturation() + offset));
        hsl.setSaturation(saturation);
        return hsl.toRGB();
    }),

    /**
     * Sets the luminance component of the color.
     */
    LUMINANCE(OOXMLElementName.DRAWING_ML_2006_LUMINANCE, (element, color) -> {
        float value = OOXMLAttributeName.getPercentageValue(element, 0.0f);
        // Same clamping as SATURATION, so 0.4 stays 0.4. A missing value gives luminance 0, which
        // yields black.
        value = Math.min(1.0f, Math.max(0.0f, value));

        HSLColor hsl = new HSLColor(color);
        hsl.setLuminance(value);
        return hsl.toRGB();
    }),

    /**
     * Modulates the luminance component of the color.
     */
    LUMINANCE_MOD(OOXMLElementName.DRAWING_ML_2006_LUMINANCE_MODULATION, (element, color) -> {
        // A missing factor defaults to 1.0 (no change). For example, luminance 0.6 with factor
        // 0.75 gives 0.45.
        float value = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        HSLColor hsl = new HSLColor(color);
        float luminance = hsl.getLuminance() * value;
        hsl.setLuminance(luminance);
        return hsl.toRGB();
    }),

    /**
     * Offsets the luminance component of the color.
     */
    LUMINANCE_OFFSET(OOXMLElementName.DRAWING_ML_2006_LUMINANCE_OFFSET, (element, color) -> {
        float offset = OOXMLAttributeName.getPercentageValue(element, 0.0f);

        HSLColor hsl = new HSLColor(color);
        // The sum is clamped to 0..1. For example, luminance 0.9 plus 0.2 gives 1.0.
        float luminance = Math.min(1.0f, Math.max(0.0f, hsl.getLuminance() + offset));
        hsl.setLuminance(luminance);
        return hsl.toRGB();
    }),

    /**
     * Applies a shade to the color by scaling down its RGB components.
     */
    SHADE(OOXMLElementName.DRAWING_ML_2006_SHADE, (element, color) -> {
        // Each channel is multiplied by the fraction and alpha is kept. For example, 200 with 0.5
        // gives 100. A missing value defaults to 1.0 (no change).
        float shadePercent = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        int r = Math.round(color.getRed() * shadePercent);
        int g = Math.round(color.getGreen() * shadePercent);
        int b = Math.round(color.getBlue() * shadePercent);
        return new Color(r, g, b, color.getAlpha());
    }),

    /**
     * Applies a tint to the color by moving it closer to white.
     */
    TINT(OOXMLElementName.DRAWING_ML_2006_TINT, (element, color) -> {
        // Each channel is blended toward 255 as channel * t + 255 * (1 - t). For example, 100 with
        // t = 0.5 gives 50 + 127.5 = 177.5, stored as 178. A missing value defaults to 1.0 (no
        // change).
        float tintPercent = OOXMLAttributeName.getPercentageValue(element, 1.0f);
        int r = Math.round(color.getRed() * tintPercent + 255 * (1 - tintPercent));
        int g = Math.round(color.getGreen() * tintPercent + 255 * (1 - tintPercent));
        int b = Math.round(color.getBlue() * tintPercent + 255 * (1 - tintPercent));
        return new Color(r, g, b, color.getAlpha());
    }),

    /**
     * Inverts the color's RGB components to their complementary values.
     */
    COMPLEMENT(OOXMLElementName.DRAWING_ML_2006_COMPLEMENT, (element, color) ->
            new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha())),

    /**
     * Applies gamma correction to the color.
     */
    GAMMA(OOXMLElementName.DRAWING_ML_2006_GAMMA, (element, color) -> {
        // Passing null makes Color allocate a new array of the three color components in 0..1.
        // Alpha is not included.
        float[] rgb = color.getRGBColorComponents(null);
        float[] srgb = new float[3];

        for (int i = 0; i < 3; i++) {
            // Uses the sRGB encoding curve: linear below 0.0031308 and a 1/2.4 power above it. For
            // example, 0.5 becomes about 0.735.
            if (rgb[i] <= 0.0031308) {
                srgb[i] = 12.92f * rgb[i];
            } else {
                srgb[i] = (float) (1.055 * Math.pow(rgb[i], 1.0 / 2.4) - 0.055);
            }
        }

        // The float Color constructor needs every argument in 0..1, so each channel is clamped.
        // Alpha is converted to that range as well.
        return new Color(
                Math.min(1.0f, Math.max(0.0f, srgb[0])),
                Math.min(1.0f, Math.max(0.0f, srgb[1])),
                Math.min(1.0f, Math.max(0.0f, srgb[2])),
                color.getAlpha() / 255.0f
        );
    }),

    /**
     * Applies the inverse gamma correction to the color.
     */
    INVERSE_GAMMA(OOXMLElementName.DRAWING_ML_2006_INVERSE_GAMMA, (element, color) -> {
        float[] rgb = color.getRGBColorComponents(null);
        float[] linear = new float[3];

        for (int i = 0; i < 3; i++) {
            // Uses the sRGB decoding curve, the inverse of the one in GAMMA. For example, 0.5
            // becomes ((0.5 + 0.055) / 1.055)^2.4, about 0.214.
            if (rgb[i] <= 0.04045f) {
                linear[i] = rgb[i] / 12.92f;
            } else {
                linear[i] = (float) Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
            }
        }

        return new Color(
                Math.min(1.0f, Math.max(0.0f, linear[0])),
                Math.min(1.0f, Math.max(0.0f, linear[1])),
                Math.min(1.0f, Math.max(0.0f, linear[2])),
                color.getAlpha() / 255.0f
        );
    }),

    /**
     * Converts the color to grayscale using weighted luminance values.
     */
    GRAYSCALE(OOXMLElementName.DRAWING_ML_2006_GRAYSCALE, (element, color) -> {
        // The weights sum to 1.0, so the result stays near 0..255. For example, pure red gives
        // 0.2126 * 255 = 54.2, stored as 54. The clamp absorbs any rounding drift.
        float gray = 0.2126f * color.getRed() +
                0.7152f * color.getGreen() +
                0.0722f * color.getBlue();
        int value = Math.min(255, Math.max(0, Math.round(gray)));
        return new Color(value, value, value, color.getAlpha());
    }),

    /**
     * Inverts the color stored in the RGB components to their complementary values.
     */
    INVERSE(OOXMLElementName.DRAWING_ML_2006_INVERSE, (element, color) ->
            new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha())
    );

    /**
     * The element name associated with the color modifier type.
     *
     * <p>Each {@code DMLColorModifierType} is linked to a specific {@link OOXMLElementName}, which identifies the 
     * XML element that represents the type of color modification to be performed. This association allows the 
     * parser to detect the appropriate modifier when processing XML elements related to color transformations.</p>
     */
    @NotNull
    private final OOXMLElementName element;

    /**
     * The associated color modifier function that defines the transformation logic.
     *
     * <p>This field holds a {@link DMLColorModifier}, which is a function that performs the 
     * specific modification of a color based on the traits of the corresponding XML element.</p>
     *
     * <p>The modifier function is directly invoked by the {@link #apply(XmlObject, Color)} method 
     * to carry out the actual color modification.</p>
     */
    @NotNull
    private final DMLColorModifier modifier;

    /**
     * Constructs a {@code DMLColorModifierType} with the specified element name and modifier.
     *
     * @param element The OOXML element name that corresponds to the color modifier type, specifying how the modifier is represented in XML.
     * @param modifier The color modifier that defines the logic to transform colors based on the XML element.
     */
    DMLColorModifierType(@NotNull OOXMLElementName element, @NotNull DMLColorModifier modifier) {
        this.element = element;
        this.modifier = modifier;
    }

    /**
     * Applies the corresponding color modifier based on the element type.
     *
     * @param element The XML element representing the modifier type.
     * @param color The color to be transformed.
     * @return The transformed color or the original if no match.
     */
    @NotNull
    public static Color apply(@NotNull XmlObject element, @NotNull Color color) {
        // The first type whose element name matches wins. Elements that match no type return the
        // input color unchanged instead of failing.
        for (DMLColorModifierType type : DMLColorModifierType.values()) {
            if (type.element.isThis(element)) {
                return type.modifier.apply(element, color);
            }
        }
        return color;
    }
}
