/*
 * Lists named highlight colours a document run can use, each paired with the RGB colour it is
 * drawn in. Lookups map the name, given directly or read from an XML element's value attribute, to
 * a constant, falling back to NONE.
 */
package net.melnevio.docx.contents.text.attributes;

import java.awt.Color;

import net.melnevio.docx.syntax.names.OOXMLAttribute;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLHighlightColor {

    BLACK("black", "000000"),
    BLUE("blue", "0000FF"),
    CYAN("cyan", "00FFFF"),
    DARK_BLUE("darkBlue", "00008B"),
    DARK_CYAN("darkCyan", "008B8B"),
    DARK_GRAY("darkGray", "A9A9A9"),
    DARK_GREEN("darkGreen", "006400"),
    DARK_MAGENTA("darkMagenta", "800080"),
    DARK_RED("darkRed", "8B0000"),
    DARK_YELLOW("darkYellow", "808000"),
    GREEN("green", "00FF00"),
    LIGHT_GRAY("lightGray", "D3D3D3"),
    MAGENTA("magenta", "FF00FF"),
    NONE("magenta", "FFFFFF"),
    RED("red", "FF0000"),
    WHITE("white", "FFFFFF"),
    YELLOW("yellow", "FFFF00");

    @NotNull
    private final String name;

    @NotNull
    private final Color color;

    /**
     * Prefixing "#" lets Color.decode read the hex, so "00008B" becomes red 0, green 0, blue 139;
     * this runs once per constant when the enum loads.
     */
    OOXMLHighlightColor(@NotNull String name, @NotNull String color) {
        this.name = name;
        this.color = Color.decode("#" + color);
    }

    @NotNull
    public static OOXMLHighlightColor find(@Nullable String value) {
        if (value == null) {
            return OOXMLHighlightColor.NONE;
        }
        for (OOXMLHighlightColor highlightColor : OOXMLHighlightColor.values()) {
            if (highlightColor.name.equals(value)) {
                return highlightColor;
            }
        }
        return OOXMLHighlightColor.NONE;
    }

    /**
     * Returns null rather than NONE when no element is given, so a caller can tell a missing
     * element from an unknown value.
     */
    @Nullable
    public static OOXMLHighlightColor find(@Nullable XmlObject object) {
        if (object == null) {
            return null;
        }
        return OOXMLHighlightColor.find(OOXMLAttribute.getStringValueAttribute(object));
    }


    @NotNull
    public Color getColor() {
        return color;
    }
}
