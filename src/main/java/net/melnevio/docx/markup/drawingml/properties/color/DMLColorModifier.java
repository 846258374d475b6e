/*
 * Contract for one color transform: given a modifier element and the current color, return the
 * adjusted color, never null.
 */
package net.melnevio.docx.markup.drawingml.properties.color;

import java.awt.Color;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

//  EG_ColorTransform
//
@FunctionalInterface
public interface DMLColorModifier {

    @NotNull
    Color apply(@NotNull XmlObject modifier, @NotNull Color color);
}
