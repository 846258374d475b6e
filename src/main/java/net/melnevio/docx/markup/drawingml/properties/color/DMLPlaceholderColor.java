package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a placeholder color in a Drawing Markup Language (DML) context.
 * This class extends {@link DMLAbstractColor} and provides a mechanism for setting
 * and retrieving a color that acts as a placeholder, often used for inherited or unspecified color values.
 *
 * <p>This class allows users to set a custom color, which can be modified or inherited based on
 * the DrawingML definition provided. If no color is explicitly set, the default color is {@link Color#BLACK}.</p>
 */
public class DMLPlaceholderColor extends DMLAbstractColor {

    /**
     * The placeholder color.
     * This field holds the color used as a placeholder or fallback value.
     */
    @NotNull
    private Color color = Color.BLACK;

    /**
     * Constructs a new {@code DMLPlaceholderColor} with the specified drawing context and color definition.
     *
     * @param drawing The drawing context associated with the color.
     * @param definition The XML representation of the placeholder color.
     */
    public DMLPlaceholderColor(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        super(drawing, definition);
    }

    /**
     * Sets the placeholder color.
     * If the provided color is {@code null}, the color will default to {@link Color#BLACK}.
     *
     * @param color The color to set as the placeholder.
     */
    public void setColor(@Nullable Color color) {
        // Null is replaced with black, so the field is never null. That lets getBaseColor promise
        // a non-null result, which the other color classes do not.
        this.color = color != null ? color : Color.BLACK;
    }

    /**
     * Retrieves the current placeholder color.
     * This overrides the method in {@link DMLAbstractColor} to provide the placeholder color.
     *
     * @return The current placeholder color.
     */
    @Override
    @NotNull
    public Color getBaseColor() {
        // Only the stored color is returned. The XML definition is never consulted for the base
        // color.
        return color;
    }
}
