/*
 * Common view of a DrawingML element: its XML definition, the drawing and document it belongs to,
 * the resource base used for lookups, and the anchor that places it.
 */
package net.melnevio.docx.markup.drawingml.instruction;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.graphics.position.OOXMLAnchor;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public interface DMLInstruction {

    @NotNull OOXMLDocument source();

    @NotNull XmlObject definition();

    @NotNull DMLDrawing drawing();

    @NotNull OOXMLResourceBase resources();

    /**
     * DMLAbstractInstruction answers this from the drawing, so every instruction of one drawing
     * shares its anchor.
     */
    @NotNull OOXMLAnchor getAnchor();
}
