package net.melnevio.docx.markup.drawingml.properties.fill;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.color.DMLColor;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fill with a single colour. The colour is resolved from the definition on demand; a placeholder
 * scheme colour ("phClr") takes the scheme colour given at construction.
 */
@SuppressWarnings("unused")
public class DMLSolidFill extends DMLAbstractFillDefinition {
    @Nullable
    private final Color schemeColor;

    public DMLSolidFill(
            final @NotNull DMLDrawing drawing,
            final @NotNull XmlObject fill
    ) {
        this(drawing, fill, null);
    }

    public DMLSolidFill(
            final @NotNull DMLDrawing drawing,
            final @NotNull XmlObject fill,
            final @Nullable Color schemeColor
    ) {
        super(drawing, fill);
        this.schemeColor = schemeColor;
    }

    /**
     * The colour is extracted anew on each call and may be null. Extraction failures surface as
     * ConverterException.
     */
    @Nullable
    public DMLColor getColor() throws ConverterException {
        return DMLColor.extractColor(drawing(), definition(), schemeColor);
    }
}
