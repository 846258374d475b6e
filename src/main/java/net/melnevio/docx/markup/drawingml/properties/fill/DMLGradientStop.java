/*
 * Immutable pair of a stop position and its color. DMLGradientFill stores positions already
 * divided by 1000, so 50000 in the XML becomes 50.0.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;

import org.jetbrains.annotations.NotNull;

public class DMLGradientStop {
    private final float position;
    private final DMLColor color;

    public DMLGradientStop(float position, @NotNull DMLColor color) {
        this.position = position;
        this.color = color;
    }

    public float getPosition() {
        return position;
    }

    @NotNull
    public DMLColor getColor() {
        return color;
    }
}
