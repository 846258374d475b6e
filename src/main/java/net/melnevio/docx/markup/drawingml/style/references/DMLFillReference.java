package net.melnevio.docx.markup.drawingml.style.references;

import net.melnevio.docx.contents.document.theme.format.OOXMLFormatScheme;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.markup.drawingml.properties.fill.DMLFillDefinition;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DrawingML style fill reference.
 * 
 * The returned style MAY BE NULL !
 * 
 * <pre>
 * 	&lt;a:fillRef idx="3"&gt;
 * 	    &lt;a:schemeClr val="accent1"/&gt;
 * 	&lt;/a:fillRef&gt;
 * </pre>
 * 
 * or
 * 
 * <pre>
 *  &lt;a:fillRef idx="0"&gt;
 *      &lt;a:schemeClr val="accent2"&gt;
 *          &lt;a:tint val="95000"&gt;
 *              &lt;a:satMod val="170000"/&gt;
 *          &lt;/a:tint&gt;
 *      &lt;/a:schemeClr&gt;
 *  &lt;/a:fillRef&gt;
 * </pre>
 * 
 * for definitions like
 * 
 * <pre>
 *  &lt;a:fillStyleLst&gt;
 *      &lt;a:solidFill&gt;&lt;a:schemeClr val="phClr"/&gt;&lt;/a:solidFill&gt;
 *      &lt;a:gradFill rotWithShape="1"&gt;
 *          &lt;a:gsLst&gt;
 *              &lt;a:gs pos="0"&gt;&lt;a:schemeClr val="phClr"&gt;
 *              &lt;a:tint val="78000"/&gt;&lt;a:satMod val="103000"/&gt;&lt;/a:schemeClr&gt;&lt;/a:gs&gt;
 *              &lt;a:gs pos="50000"&gt;&lt;a:schemeClr val="phClr"&gt;
 *              &lt;a:tint val="73000"/&gt;&lt;a:satMod val="109000"/&gt;&lt;/a:schemeClr&gt;&lt;/a:gs&gt;
 *              &lt;a:gs pos="100000"&gt;&lt;a:schemeClr val="phClr"&gt;
 *              &lt;a:tint val="81000"/&gt;&lt;a:satMod val="103000"/&gt;&lt;/a:schemeClr&gt;&lt;/a:gs&gt;
 *          &lt;/a:gsLst&gt;
 *          &lt;a:lin scaled="0" ang="5400000"/&gt;
 *      &lt;/a:gradFill&gt;
 *  &lt;/a:fillStyleLst&gt;
 * </pre>
 */
@SuppressWarnings("unused")
public class DMLFillReference extends DMLAbstractSchemeDefinition {

    /**
     * Fill style chosen by idx from the theme format scheme. Null when there is no format scheme
     * or no integer idx.
     */
    @Nullable
    private final XmlObject referencedFill;

    /**
     * Only built when referencedFill is non-null. Null otherwise.
     */
    @Nullable
    private final DMLFillDefinition fill;

    
    /**
     * Read the fill reference.
     * 
     * Read the wrapped fill definition inclusive embedded scheme colors.
     * 
     * @param drawing The containing drawing.
     * @param fillReference The containing fill reference.
     */
    public DMLFillReference(@NotNull DMLDrawing drawing, @NotNull XmlObject fillReference) {
        // Runs first: formatScheme() and schemeColor() read fields set by the superclass.
        super(drawing, fillReference);

        // Detect the referenced fill style of the theme format scheme.
        @Nullable Integer idFillReference = OOXMLAttributeName.ID_X.getIntegerAttributeValue(fillReference);
        @Nullable OOXMLFormatScheme formatScheme = formatScheme();
        // idx is passed unchanged, e.g. idx="3" asks getFillStyle for 3. The fill below is
        // extracted with this reference's scheme color, e.g. accent2 in the second example. With
        // no schemeClr child, null is passed.
        this.referencedFill = formatScheme != null && idFillReference != null ? formatScheme.getFillStyle(idFillReference) : null;
        
        // Extract the embedded fill definition.
        this.fill = referencedFill != null ? DMLFillDefinition.extractFillDefinition(drawing, referencedFill, schemeColor()) : null;
    }


    /**
     * @return The parsed fill style definition or null.
     */
    @Nullable
    public XmlObject getReferencedFill() {
        return referencedFill;
    }

    /**
     * @return The parsed fill definition or null.
     */
    @Nullable
    public DMLFillDefinition getFill() {
        return fill;
    }
}
