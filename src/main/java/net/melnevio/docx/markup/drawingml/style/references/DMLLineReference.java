package net.melnevio.docx.markup.drawingml.style.references;

import net.melnevio.docx.contents.document.theme.format.OOXMLFormatScheme;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.stroke.DMLLine;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DrawingML style line reference.
 * 
 * The returned style MAY BE NULL !
 * 
 * <pre>
 * 	&lt;a:lnRef idx="0"/&gt;
 * </pre>
 * 
 * for definitions like
 * 
 * <pre>
 *  &lt;a:lnStyleLst&gt;
 *      &lt;a:ln w="6350"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:schemeClr val="phClr"/&gt;
 *          &lt;a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *      &lt;a:ln w="19050"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:srgbClr val="2778AF"/&gt;
 *          &lt;/a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *      &lt;a:ln w="28575"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:srgbClr val="2778AF"/&gt;
 *          &lt;/a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *  &lt;/a:lnStyleLst&gt;
 * </pre>
 * 
 * or
 * 
 * <pre>
 * 	&lt;a:lnRef idx="1"&gt;
 * 	    &lt;a:schemeClr val="accent1"/&gt;
 * 	&lt;/a:lnRef&gt;
 * </pre>
 * 
 * for definitions like
 * 
 * <pre>
 *  &lt;a:lnStyleLst&gt;
 *      &lt;a:ln w="6350"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:schemeClr val="phClr"/&gt;
 *          &lt;a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *      &lt;a:ln w="19050"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:srgbClr val="2778AF"/&gt;
 *          &lt;/a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *      &lt;a:ln w="28575"&gt;
 *          &lt;a:solidFill&gt;
 *              &lt;a:srgbClr val="2778AF"/&gt;
 *          &lt;/a:solidFill&gt;
 *      &lt;/a:ln&gt;
 *  &lt;/a:lnStyleLst&gt;
 * </pre>
 */
@SuppressWarnings("unused")
public class DMLLineReference extends DMLAbstractSchemeDefinition {

    /**
     * Line style chosen by idx from the theme format scheme. Null when there is no format scheme
     * or no integer idx.
     */
    @Nullable
    private final XmlObject referencedLine;

    /**
     * Only built when referencedLine is non-null. Null otherwise.
     */
    @Nullable
    private final DMLLine line;


    /**
     * Read the line reference.
     * 
     * Read the wrapped line definition inclusive embedded scheme colors.
     * 
     * @param drawing The containing drawing.
     * @param lineReference The containing line reference.
     */
    public DMLLineReference(@NotNull DMLDrawing drawing, @NotNull XmlObject lineReference) {
        // Runs first: formatScheme() and schemeColor() read fields set by the superclass.
        super(drawing, lineReference);

        // Detect the referenced line style of the theme format scheme.
        @Nullable Integer idLineReference = OOXMLAttributeName.ID_X.getIntegerAttributeValue(lineReference);
        @Nullable OOXMLFormatScheme formatScheme = formatScheme();
        // idx is passed unchanged to getLineStyle, e.g. idx="1" asks for 1. Whether idx="0"
        // selects a line is left to the format scheme.
        this.referencedLine = formatScheme != null && idLineReference != null ? formatScheme.getLineStyle(idLineReference) : null;

        // Extract the embedded line definition.
        this.line = referencedLine != null ? new DMLLine(drawing, referencedLine, schemeColor()) : null;
    }


    /**
     * @return The parsed line definition or null.
     */
    @Nullable
    public XmlObject getReferencedLine() {
        return referencedLine;
    }

    /**
     * @return The parsed line or null, if no line definition is referenced.
     */
    @Nullable
    public DMLLine getLine() {
        // The line carries this reference's scheme color: accent1 in the second example, null in
        // the first, which has no schemeClr child.
        return line;
    }
}
