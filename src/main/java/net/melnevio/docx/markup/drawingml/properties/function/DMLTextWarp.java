/*
 * Reads the preset attribute of a DrawingML text-warp element into a DMLTextWarpMode, falling back
 * to TEXT_PLAIN, and produces a PDFTextWarp from that mode.
 */
package net.melnevio.docx.markup.drawingml.properties.function;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.pdf.contents.canvas.text.warp.PDFTextWarp;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class DMLTextWarp extends DMLAbstractInstruction {
    private final @NotNull DMLTextWarpMode mode;

    public DMLTextWarp(
             final @NotNull DMLDrawing drawing,
            final @NotNull XmlObject definition
    ) {
        super(drawing, definition);

        String presetName = OOXMLAttribute.DRAWING_MARKUP_LANGUAGE_PREPARED_SHAPE_TYPE.getStringAttributeValue(definition);
        // A missing preset and an unrecognised preset both fall back to TEXT_PLAIN, so mode is
        // never null.
        if(presetName == null) {
            this.mode = DMLTextWarpMode.TEXT_PLAIN;
            return;
        }

        DMLTextWarpMode mode = DMLTextWarpMode.find(presetName);
        this.mode = mode != null ? mode : DMLTextWarpMode.TEXT_PLAIN;
    }

    public @NotNull DMLTextWarpMode getMode() {
        return this.mode;
    }

    public @NotNull PDFTextWarp translateToPDF() {
        // Builds a new PDFTextWarp on each call, using the PDF counterpart stored on the mode.
        return new PDFTextWarp().setMode(this.mode.translateToPDF());
    }
}
