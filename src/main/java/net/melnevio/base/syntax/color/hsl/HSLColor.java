/*
 * Stores a color as hue, saturation and luminance, each held as a fraction from 0 to 1, and
 * converts to and from java.awt.Color. The Color constructor derives the three values from RGB,
 * the setters clamp input into range, and shade and tint change luminance in place and return this
 * for chaining. toRGB rebuilds a Color through HueToRGB, and the static helpers chain these steps
 * for one Color.
 */
package net.melnevio.base.syntax.color.hsl;

import java.awt.Color;

import net.melnevio.base.utils.NumberUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HSLColor {
    private float hue;
    private float saturation;
    private float luminance;

    public HSLColor(){
        this(0,0,0);
    }

    public HSLColor(float hue, float saturation, float luminance){
        setHue(hue);
        setSaturation(saturation);
        setLuminance(luminance);
    }

    /**
     * A null color gives black, with all three values zero.
     */
    public HSLColor(@Nullable Color color){
        if(color == null){
            hue = 0;
            saturation = 0;
            luminance = 0;
            return;
        }
        float red   = (color.getRed()   / 255f);
        float green = (color.getGreen() / 255f);
        float blue  = (color.getBlue()  / 255f);

        float min = NumberUtils.minPrimitive(red, green, blue);    //Min. value of RGB
        float max = NumberUtils.maxPrimitive(red, green, blue);    //Max. value of RGB
        float spread = max - min;             //Delta RGB value

        // Luminance is set first because the saturation formula below reads the luminance field.
        setLuminance((max + min) / 2f);

        if ( spread == 0 ) {
            //This is a gray, no chroma...
            setHue(0);
            setSaturation(0);
        }else {
            //Chromatic data...
            setSaturation (  luminance <= 0.5f ? spread / (max + min) : spread / (2f - max - min )  );

            float h = 0f;
            // The largest channel picks the branch, with red checked first on ties; e.g. pure
            // green (0,255,0) gives 1/3.
            if      ( red == max )   h = ( green - blue ) / 6f / spread;
            else if ( green == max ) h = ( 1 / 3f ) + ( blue - red ) / 6f / spread;
            else if ( blue == max )  h = ( 2 / 3f ) + ( red - green ) / 6f / spread;

            // Wraps the result once into range; e.g. magenta (255,0,255) takes the red branch,
            // gives (0 − 1)/6 = −1/6 and becomes 5/6, which is 300 degrees.
            if ( h < 0f ) h += 1f;
            if ( h > 1f ) h -= 1f;
            setHue(h);
        }
    }

    public float getHue() {
        return hue;
    }

    public float getHuePercent(){ return hue * 100f; }

    public float getHueDegrees(){ return hue * 360f; }

    @NotNull
    public HSLColor setHue(float hue) {
        this.hue = Math.min(1f, Math.max(0f, hue));
        return this;
    }

    @NotNull
    public HSLColor setHueDegrees(float hueDegrees){
        // The absolute value is taken before wrapping, so −90 and 90 both give 0.25, and 450 also
        // gives 0.25.
        return setHue(Math.abs(hueDegrees) % 360f / 360f);
    }

    public float getLuminance() {
        return luminance;
    }

    public float getLuminancePercent(){
        return getLuminance()*100f;
    }

    @NotNull
    public HSLColor setLuminance(float luminance) {
        this.luminance = Math.min(1f, Math.max(0f, luminance));
        return this;
    }

    public float getSaturationPercent(){
        return getSaturation() * 100f;
    }

    public float getSaturation() {
        return saturation;
    }

    @NotNull
    public HSLColor setSaturation(float saturation) {
        this.saturation = Math.min(1f, Math.max(0f, saturation));
        return this;
    }

    @NotNull
    public HSLColor shade(@Nullable Float shade){
        if(shade == null){
            return this;
        }
        // The factor is clamped to 0..1 and multiplied in, so luminance can only drop and stays in
        // range; e.g. 0.5 turns 0.6 into 0.3.
        luminance *= Math.min(1f, Math.max(0f, shade));
        return this;
    }

    @NotNull
    public HSLColor tint(@Nullable Float tint){
        if(tint == null){
            return this;
        }
        float tintPercentage = Math.min(1f, Math.max(0f, tint));
        // Blends luminance toward 1: factor 1 keeps it and 0 makes it white; e.g. luminance 0.4
        // with 0.5 gives 0.2 + 0.5 = 0.7.
        luminance = luminance * tintPercentage + (1 - tintPercentage);
        return this;
    }

    /**
     * After wrapping the hue once into 0..1, the channel ramps from the first value to the second
     * over the first sixth, holds the second until one half, ramps back until two thirds, and is
     * the first value for the rest.
     */
    private float HueToRGB(float lsOrientationOne, float lsOrientationTwo, float hue) {
        float hueTemp = hue;
        if (hueTemp < 0) {
            hueTemp += 1;
        }
        if (hueTemp > 1){
            hueTemp -= 1;
        }
        if (6 * hueTemp < 1){
            return lsOrientationOne + (lsOrientationTwo - lsOrientationOne) * 6 * hueTemp;
        }
        if (2 * hueTemp < 1){
            return lsOrientationTwo;
        }
        if (3 * hueTemp < 2){
            return lsOrientationOne + (lsOrientationTwo - lsOrientationOne) * 6 * (((float)2 / 3) - hueTemp);
        }
        return lsOrientationOne;
    }

    public Color toRGB(){
        // This is the upper bound of the channel range and the next line mirrors it around
        // luminance; e.g. luminance 0.5 and saturation 1 give 1 and 0.
        float lsOrientationOne = luminance < 0.5f ?
                luminance * (1f  + saturation) :
                (luminance + saturation) - (saturation * luminance);
        float lsOrientationTwo = 2f * luminance - lsOrientationOne;
        // Red, green and blue sample the hue one third ahead, at it, and one third behind; each is
        // clamped because the float Color constructor rejects values outside 0..1. The example
        // above yields pure red (1, 0, 0).
        return new Color(
                Math.min(1f, Math.max(0f, HueToRGB(lsOrientationTwo, lsOrientationOne, hue + ((float)1 / 3)))),
                Math.min(1f, Math.max(0f, HueToRGB(lsOrientationTwo, lsOrientationOne, hue))),
                Math.min(1f, Math.max(0f, HueToRGB(lsOrientationTwo, lsOrientationOne, hue - ((float)1 / 3))))
        );
    }

    @Nullable
    public static Color shade(@Nullable Color rgbColor, @Nullable Float shade){
         if(rgbColor == null || shade == null){ return rgbColor; }
         return new HSLColor(rgbColor).shade(shade).toRGB();
    }

    @Nullable
    public static Color tint(@Nullable Color rgbColor, @Nullable Float tint){
        if(rgbColor == null || tint == null){ return rgbColor; }
        return new HSLColor(rgbColor).tint(tint).toRGB();
    }

    @Nullable
    public static Color tintOrShade(@Nullable Color rgbColor, @Nullable Float shade, @Nullable Float tint){
        // Tint wins when both factors are given; with neither, the input color comes back
        // unchanged.
        if(rgbColor == null){
            return null;
        }else if(tint != null){
            return tint(rgbColor,tint);
        } else if(shade != null){
            return shade(rgbColor,shade);
        }else{
            return rgbColor;
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "hsl:{hue= " + getHueDegrees() + "°, saturation= " + getSaturationPercent()
                + "%, luminance= " + getLuminancePercent() + "%}"  ;
    }
}
