package net.melnevio.docx.markup.drawingml.style.references;

import net.melnevio.docx.contents.document.theme.format.OOXMLFormatScheme;
import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DrawingML style effect reference.
 * 
 * The returned style MAY BE NULL !
 * 
 * <pre>
 * 	&lt;a:effectRef idx="1"&gt;
 * 	    &lt;a:schemeClr val="accent1"/&gt;
 * 	&lt;/a:effectRef&gt;
 * </pre>
 * 
 * or
 * 
 * <pre>
 *  &lt;a:effectRef idx="0"&gt;
 *      &lt;a:schemeClr val="accent1"/&gt;
 *  &lt;/a:effectRef&gt;
 * </pre>
 * 
 * for definitions like
 * 
 * <pre>
 *  &lt;a:effectStyleLst&gt;
 *      &lt;a:effectStyle&gt;&lt;a:effectLst/&gt;&lt;/a:effectStyle&gt;
 *      &lt;a:effectStyle&gt;&lt;a:effectLst/&gt;&lt;/a:effectStyle&gt;
 *      &lt;a:effectStyle&gt;&lt;a:effectLst&gt;
 * 		&lt;a:outerShdw blurRad="25400" dist="20000" dir="5400000" sx="100000" sy="98000" algn="t" rotWithShape="0"&gt;
 * 			&lt;a:srgbClr val="000000"&gt;&lt;a:alpha val="12000"/&gt;&lt;/a:srgbClr&gt;
 * 		&lt;/a:outerShdw&gt;
 *  &lt;/a:effectLst&gt;&lt;/a:effectStyle&gt;
 *  </pre>
 */
@SuppressWarnings("unused")
public class DMLEffectReference extends DMLAbstractSchemeDefinition {

    /**
     * Style chosen by idx from the theme format scheme. Null when there is no format scheme or no
     * integer idx.
     */
    @Nullable
    private final XmlObject referencedEffect;

    
    /**
     * Read the effect reference.
     * 
     * @param drawing The containing drawing.
     * @param effectReference The containing effect reference.
     */
    public DMLEffectReference(@NotNull DMLDrawing drawing, @NotNull XmlObject effectReference) {
        // Runs first so formatScheme() is available for the lookup below.
        super(drawing, effectReference);

        // Here idx is an integer, unlike fontRef where it is a name. It is passed unchanged, so
        // idx="0" reaches getEffectStyle as 0.
        @Nullable Integer idEffectReference = (OOXMLAttributeName.ID_X.getIntegerAttributeValue(effectReference));
        @Nullable OOXMLFormatScheme formatScheme = formatScheme();
        this.referencedEffect = formatScheme != null && idEffectReference != null ? formatScheme.getEffectStyle(idEffectReference) : null;
    }

    /**
     * @return The parsed effect style or null.
     */
    @Nullable
    public XmlObject getReferencedEffect() {
        return referencedEffect;
    }
}
