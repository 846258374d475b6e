/*
 * Lists the supported preset geometries with the lowercase spelling that matches each in the
 * markup.
 */
package net.melnevio.docx.markup.drawingml.preparedgeometry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum DMLPreparedShapeType {
    RECTANGLE("rect"),
    LINE("line");

    private final @NotNull String name;

    DMLPreparedShapeType(@NotNull String name) {
        this.name = name;
    }


    /**
     * Trims and lowercases the input before comparing it with the lowercase names, so "LINE" finds
     * LINE, while unknown names and null return null.
     */
    public static @Nullable DMLPreparedShapeType find(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (DMLPreparedShapeType shape : DMLPreparedShapeType.values()) {
            if (shape.name.equals(name.trim().toLowerCase())) {
                return shape;
            }
        }
        return null;
    }
}
