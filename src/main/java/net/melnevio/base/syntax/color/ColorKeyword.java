package net.melnevio.base.syntax.color;

import java.awt.Color;

import org.apache.poi.sl.usermodel.PresetColor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named color (DrawingML preset colors such as "dkGoldenrod", VML/CSS names such as "red"), backed
 * by POI's {@link PresetColor} table.
 */
public class ColorKeyword {

    @NotNull
    private final PresetColor presetColor;

    private ColorKeyword(@NotNull PresetColor presetColor) {
        this.presetColor = presetColor;
    }

    /**
     * Finds a color by its OOXML id ("ltGray") or its full name in any case ("LightGray",
     * "lightGray"); "grey" spellings are read as "gray". Unknown text, such as hex, gives null.
     */
    @Nullable
    public static ColorKeyword find(@Nullable String name) {
        if (name == null) return null;
        String keyword = name.trim().replace("grey", "gray").replace("Grey", "Gray");
        PresetColor presetColor = PresetColor.valueOfOoxmlId(keyword);
        if (presetColor == null) {
            for (PresetColor candidate : PresetColor.values()) {
                if (keyword.equalsIgnoreCase(candidate.ooxmlId) || keyword.equalsIgnoreCase(candidate.name())) {
                    presetColor = candidate;
                    break;
                }
            }
        }
        return presetColor == null ? null : new ColorKeyword(presetColor);
    }

    @NotNull
    public Color getColor() {
        return presetColor.color;
    }

}
