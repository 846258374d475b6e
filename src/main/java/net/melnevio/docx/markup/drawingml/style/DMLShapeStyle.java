package net.melnevio.docx.markup.drawingml.style;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLFillDefinition;
import net.melnevio.docx.markup.drawingml.properties.stroke.DMLLine;
import net.melnevio.docx.markup.drawingml.style.references.DMLEffectReference;
import net.melnevio.docx.markup.drawingml.style.references.DMLFillReference;
import net.melnevio.docx.markup.drawingml.style.references.DMLFontReference;
import net.melnevio.docx.markup.drawingml.style.references.DMLFontStyle;
import net.melnevio.docx.markup.drawingml.style.references.DMLLineReference;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shape Style Instruction (DrawingML).
 * <p>
 *     This class represents the style instruction <code>wps:style</code> in the DrawingML specifications.
 * </p>
 */
public class DMLShapeStyle extends DMLAbstractInstruction {

    /**
     * The reference for the fill of this shape.
     */
    @Nullable
    private final DMLFillReference fillReference;
    /**
     * The reference for the line of this shape.
     */
    @Nullable
    private final DMLLineReference lineReference;
    /**
     * The reference for the effects of this shape.
     */
    @Nullable
    private final DMLEffectReference effectReference;
    /**
     * The reference for the font of this shape.
     */
    @Nullable
    private final DMLFontReference fontReference;

    /**
     * Create this shape style for a shape.
     * @param drawing The drawing this style is a part of.
     * @param definition The definition of this instruction block.
     */
    public DMLShapeStyle(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        // super runs first, so the drawing and definition are stored before the references are
        // parsed from the same definition.
        super(drawing, definition);
        // retrieve the fill reference of the style instruction
        XmlObject fillReference = OOXMLElementName.DRAWING_ML_2006_FILL_REFERENCE
                .getFirstChild(definition);
        // Each reference is parsed once, from the first matching child only. A missing child
        // leaves the field null, and the matching getter then returns null.
        this.fillReference = (fillReference != null)?new DMLFillReference(drawing, fillReference):null;
        // retrieve the line reference of the style instruction
        XmlObject lineReference = OOXMLElementName.DRAWING_ML_2006_LINE_REFERENCE
                .getFirstChild(definition);
        // A missing line reference makes getLine return null without building a line.
        this.lineReference = (lineReference != null)?new DMLLineReference(drawing, lineReference):null;
        // retrieve the effect reference of the style instruction
        XmlObject effectReference = OOXMLElementName.DRAWING_ML_2006_EFFECT_REFERENCE
                .getFirstChild(definition);
        // Parsed like the other references, with null when the child is absent.
        this.effectReference = (effectReference != null)?new DMLEffectReference(drawing, effectReference):null;
        // retrieve the font reference of the style instruction
        XmlObject fontReference = OOXMLElementName.DRAWING_ML_2006_FONT_REFERENCE
                .getFirstChild(definition);
        // A missing font reference makes getFontStyle return null.
        this.fontReference = (fontReference != null)?new DMLFontReference(drawing, fontReference):null;
    }

    /**
     * Extract the fill definition of this reference.
     * @return The fill definition of this reference; <code>null</code> if no such definition exists.
     */
    public @Nullable DMLFillDefinition getFill() {
        // Without a fill reference the result is null; otherwise the result comes entirely from
        // the reference.
        return (this.fillReference != null)?this.fillReference.getFill():null;
    }

    /**
     * Extract the line definition of this reference.
     * @return The line definition of this reference; <code>null</code> if no such definition exists.
     */
    public @Nullable DMLLine getLine() {
        // Without a line reference the result is null; otherwise the line comes from the
        // reference.
        return (this.lineReference != null)?this.lineReference.getLine():null;
    }

    /**
     * Extract the font style definition of this reference.
     * @return The font style definition of this reference; <code>null</code> if no such definition exists.
     */
    public @Nullable DMLFontStyle getFontStyle() {
        // Without a font reference the result is null; otherwise the font style comes from the
        // reference.
        return (this.fontReference != null)?this.fontReference.getFontStyle():null;
    }
}
