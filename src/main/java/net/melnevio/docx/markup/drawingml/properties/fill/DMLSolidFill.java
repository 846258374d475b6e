package net.melnevio.docx.markup.drawingml.properties.fill;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fill with a single colour. The colour is resolved from the definition on demand.
 */
@SuppressWarnings("unused")
public class DMLSolidFill extends DMLAbstractInstruction {
    public DMLSolidFill(
            final @NotNull DMLDrawing drawing,
            final @NotNull XmlObject fill
    ) {
        super(drawing, fill);
    }

    /**
     * The colour is extracted anew on each call and may be null. Extraction failures surface as
     * ConverterException.
     */
    @Nullable
    public DMLColor getColor() throws ConverterException {
        return DMLColor.extractColor(drawing(), definition());
    }
}
