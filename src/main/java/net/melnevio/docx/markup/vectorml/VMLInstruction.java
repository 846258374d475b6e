/*
 * Common view of a VML element: its owning root picture and its XML element.
 */
package net.melnevio.docx.markup.vectorml;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public interface VMLInstruction {

    @NotNull VMLPicture picture();

    @NotNull XmlObject definition();

}
