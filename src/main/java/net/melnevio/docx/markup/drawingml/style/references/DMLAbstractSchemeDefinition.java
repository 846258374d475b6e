package net.melnevio.docx.markup.drawingml.style.references;

import java.awt.Color;

import net.melnevio.docx.contents.document.theme.format.OOXMLFormatScheme;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.DMLUtils;
import net.melnevio.docx.markup.drawingml.instruction.DMLAbstractInstruction;
import net.melnevio.docx.syntax.names.OOXMLElementName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generic DrawingML definition with attached color information from a referenced theme.
 */
@SuppressWarnings("unused")
public class DMLAbstractSchemeDefinition extends DMLAbstractInstruction implements DMLSchemeDefinition {

    /** The referenced format scheme. */
    @Nullable
    private final OOXMLFormatScheme formatScheme;

    /** The color which may be specified by the including document part. */
    @Nullable
    private final Color schemeColor;
    
    
    /**
     * Read the eventual containing scheme definition.
     * 
     * @param drawing The containing drawing.
     * @param definition The containing OOXML definition.
     */
    public DMLAbstractSchemeDefinition(@NotNull DMLDrawing drawing, @NotNull XmlObject definition) {
        // Must run first: formatScheme() and schemeColor() in subclasses read fields only assigned
        // in this constructor.
        super(drawing, definition);

        // Detect the containing theme format scheme and
        //   an eventual scheme color instruction.
        XmlObject schemeColor = OOXMLElementName.DRAWING_ML_2006_SCHEME_COLOR.getFirstChild(definition);
        // Taken from the theme of the source, not from the definition element. Without a theme
        // the scheme is empty, which leaves every subclass without a referenced style.
        this.formatScheme = source().getTheme().getFormatScheme();

        // Detect an eventual referenced scheme color.
        this.schemeColor = schemeColor != null ? DMLUtils.translateDMLSchemeColor(drawing.source(), schemeColor) : null;
    }


    /**
     * @return The containing theme format scheme or null.
     */
    @Nullable
    public OOXMLFormatScheme formatScheme() {
        return formatScheme;
    }

    /**
     * @return The containing included color scheme definition or null. This indicates an optional replacement.
     */
    @Override
    @Nullable
    public Color schemeColor() {
        // Null when the definition has no schemeClr child. Fill and line references pass it on
        // when parsing the referenced style.
        return schemeColor;
    }
}
