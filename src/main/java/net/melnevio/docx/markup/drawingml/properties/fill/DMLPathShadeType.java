/*
 * Path gradient shapes, each tied to the attribute text it is matched against.
 */
package net.melnevio.docx.markup.drawingml.properties.fill;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum DMLPathShadeType {
    CIRCLE("circle"),
    RECT("rect"),
    SHAPE("shape");

    @NotNull
    private final String value;

    DMLPathShadeType(@NotNull String value) {
        this.value = value;
    }

    /**
     * Matches case-insensitively, so "Rect" gives RECT; null or unmatched text gives CIRCLE.
     */
    @NotNull
    public static DMLPathShadeType find(@Nullable String value) {
        if(value == null)
            return CIRCLE;

        for(DMLPathShadeType type : values())
            if(type.value.equalsIgnoreCase(value))
                return type;

        return CIRCLE;
    }
}
