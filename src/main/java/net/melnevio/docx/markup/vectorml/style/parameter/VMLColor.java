/*
 * Turns a VML colour token into a java.awt.Color, trying a named colour keyword before hexadecimal
 * notation and falling back to black.
 */
package net.melnevio.docx.markup.vectorml.style.parameter;

import java.awt.Color;

import net.melnevio.base.syntax.color.ColorKeyword;
import net.melnevio.docx.markup.vectorml.style.VMLStyleParameter;

import org.jetbrains.annotations.NotNull;

public class VMLColor implements VMLStyleParameter<Color> {
    @NotNull
    private final Color color;

    public VMLColor(@NotNull String color) {
        ColorKeyword keyword = ColorKeyword.find(color);
        Color c;
        // Without a keyword match the text is trimmed and given a leading "#" if absent, so
        // "ff0000" decodes as "#ff0000", pure red; text that Color.decode rejects becomes
        // Color.BLACK.
        try {
            c = keyword != null? keyword.getColor(): Color.decode(color.trim().startsWith("#")? color.trim(): "#" + color.trim());
        } catch (NumberFormatException ex) {
            c = Color.BLACK;
        }
        this.color = c;
    }

    @NotNull
    @Override
    public Color getValue() {
        return this.color;
    }
}
