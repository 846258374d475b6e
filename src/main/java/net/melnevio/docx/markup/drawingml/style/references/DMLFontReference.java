package net.melnevio.docx.markup.drawingml.style.references;

import net.melnevio.docx.markup.drawingml.DMLDrawing;
import net.melnevio.docx.syntax.names.OOXMLAttributeName;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DrawingML style font reference.
 * 
 * The returned style MAY BE NULL !
 * 
 * <pre>
 * 	&lt;a:fontRef idx="major"&gt;
 * 	    &lt;a:schemeClr val="accent1"/&gt;
 * 	&lt;/a:fontRef&gt;
 * </pre>
 * 
 * or
 * 
 * <pre>
 *  &lt;a:fontRef idx="minor"&gt;
 *      &lt;a:schemeClr val="accent1"/&gt;
 *  &lt;/a:fontRef&gt;
 * </pre>
 * 
 * for definitions from the theme like
 * 
 * <pre>
 *  &lt;a:fontScheme name="Manhattan"&gt;
 *      &lt;a:majorFont&gt;
 *          &lt;a:latin typeface="Trebuchet MS" panose="020B0603020202020204"/&gt;
 *          &lt;a:ea typeface=""/&gt;
 *          &lt;a:cs typeface=""/&gt;
 *          &lt;a:font script="Jpan" typeface="? ? ? ??"/&gt;
 *          ...
 *      &lt;/a:majorFont&gt;
 * </pre>
 * 
 * or
 * 
 * <pre>
 *     &lt;a:minorFont&gt;
 *          &lt;a:latin typeface="Trebuchet MS" panose="020B0603020202020204"/&gt;
 *          &lt;a:ea typeface=""/&gt;
 *          &lt;a:cs typeface=""/&gt;
 *          &lt;a:font script="Jpan" typeface="? ? ? ??"/&gt;
 *          ...
 *      &lt;/a:minorFont&gt;
 * </pre>
 */
@SuppressWarnings("unused")
public class DMLFontReference extends DMLAbstractSchemeDefinition {

    /** The parsed font style or null. */
    @Nullable
    private final DMLFontStyle fontStyle;


    /**
     * Read the font reference.
     * 
     * @param drawing The containing drawing.
     * @param fontReference The containing font reference.
     */
    public DMLFontReference(@NotNull DMLDrawing drawing, @NotNull XmlObject fontReference) {
        // Runs first so the scheme color of the reference is resolved before the font style.
        super(drawing, fontReference);

        // Determine the optional font style definition. 
        @Nullable String idFontReference = OOXMLAttributeName.ID_X.getStringAttributeValue(fontReference);
        // idx is read as a name such as "major" or "minor", not as an index. find maps unknown
        // names to NONE, so fontStyle is null only when idx is absent. Matching ignores case, so
        // "Major" gives MAJOR.
        this.fontStyle = idFontReference != null ? DMLFontStyle.find(idFontReference) : null;
    }


    /**
     * @return The parsed font style or null.
     */
    @Nullable
    public DMLFontStyle getFontStyle() {
        return fontStyle;
    }
}
