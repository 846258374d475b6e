package net.melnevio.docx.markup.drawingml.properties.stroke;

import java.awt.Color;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLSolidFill;
import net.melnevio.docx.syntax.OOXMLSyntax;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Graphical Line (DrawingML).
 * <p>
 *     This class represents the a:ln tag.<br>
 *     It defines the line properties for the drawing/canvas/shape paths.
 * </p>
 */
public class DMLLine extends DMLAbstractInstruction {

    /**
     * The scheme color to use if any.
     */
    @Nullable
    private final Color schemeColor;

    /**
     * Create the line.
     * @param drawing The instruction to draw the shape.
     * @param outline The outline definition.
     */
    public DMLLine(@NotNull DMLDrawing drawing, @NotNull XmlObject outline) {
        // Without a scheme color, any solid fill returned by getSolidFill is created with a null
        // scheme color.
        this(drawing, outline, null);
    }

    /**
     * Create the line.
     * @param drawing The instruction to draw the shape.
     * @param outline The outline definition.
     * @param schemeColor The scheme color to use.
     */
    public DMLLine(@NotNull DMLDrawing drawing, @NotNull XmlObject outline, @Nullable Color schemeColor) {
        super(drawing, outline);
        this.schemeColor = schemeColor;
    }

    /**
     * Retrieve the line color definition.
     * @return The line color definition or null.
     */
    public @Nullable DMLSolidFill getSolidFill() {
        XmlObject solidFill = OOXMLElementName.DRAWING_ML_2006_SOLID_FILL.getFirstChild(this.definition());
        // Only the first solid fill child is used, and a new DMLSolidFill carrying the scheme
        // color is built on each call.
        return (solidFill != null)?new DMLSolidFill(this.drawing(), solidFill, this.schemeColor):null;
    }

    /**
     * Retrieve the line width.
     * @return The line width in points; <code>null</code> if there is no valid specification.
     */
    public @Nullable Float getWidth() {
        String value = OOXMLAttributeName.DRAWING_MARKUP_LANGUAGE_WIDTH
                .getStringAttributeValue(this.definition());
        if (value == null) return null;
        else {
            try {
                // The attribute must be a whole number of EMUs, and one point is 12700 EMUs, so
                // 25400 gives 2 points. A decimal, empty or non-numeric value makes parseLong
                // throw, and this yields null instead of an error.
                Long rawValue = Long.parseLong(value); // value is in EMUs
                return OOXMLSyntax.emusToPoints(rawValue);
            } catch (NumberFormatException ex) {
                // thrown if the value is not a long representation
                return null;
            }
        }
    }
}
