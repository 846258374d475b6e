/*
 * A single callback that turns a possibly null definition into shape properties, or into null.
 */
package net.melnevio.docx.markup.drawingml.properties;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.Nullable;

public interface DMLShapePropertiesProvider {
    @Nullable
    DMLShapeProperties provide(@Nullable XmlObject definition);
}
