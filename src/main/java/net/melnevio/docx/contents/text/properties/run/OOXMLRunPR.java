/*
 * Adapts a word-processing run-properties element to the entry hooks of its generic base class,
 * one hook per formatting aspect. Each hook reads only the first matching child of the wrapped
 * element, so any repeated children after the first are ignored. Hooks backed by typed arrays test
 * the wrapped element for null and the array for emptiness and return null in either case, while
 * the remaining hooks hand the wrapped element to name-based child lookups. Colour and theme hooks
 * read attributes of the first colour child, shading hooks read attributes of the first shading
 * child, and border and language come back as raw XML objects.
 */
package net.melnevio.docx.contents.text.properties.run;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTOnOff;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTUnderline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;

/**
 * Typed to the run-properties element, so source() can be assigned straight to that type below and
 * its typed array accessors used without casts.
 */
public class OOXMLRunPR extends OOXMLAbstractRPRBase<CTRPr> {

    // -- Construction --

    public OOXMLRunPR(@NotNull OOXMLDocument document, @Nullable CTRPr source) {
        // The wrapped element may be null, which is why the array-based hooks check it before
        // touching any array.
        super(document, source);
    }

    // -- Lazy loaders

    @Override
    protected @Nullable String getThemeColorEntry() {
        // Theme colour, shade and tint all read attributes of the same first colour child, so
        // together they always describe one colour element even when several are present.
        return OOXMLAttribute.WORD_PROCESSING_THEME_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getThemeShadeEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getThemeTintEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getColorEntry() {
        // The plain colour comes from the element's generic value attribute rather than a theme
        // attribute, so one colour child can carry both a value and a theme reference, each
        // returned by its own hook.
        return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_COLOR.getFirstChild(source()));
    }

    @Override
    protected @Nullable CTFonts getFontsEntry() {
        CTRPr source = source();
        // Only the first fonts child counts; the size check keeps getRFontsArray(0) from being
        // called on an empty array.
        return source != null && source.sizeOfRFontsArray() > 0 ? source.getRFontsArray(0) : null;
    }

    @Override
    protected @Nullable STHpsMeasure getFontSizeEntry() {
        CTRPr source = source();
        // Returns the schema-typed measure from xgetVal instead of a parsed number, leaving its
        // parsing to whoever consumes the entry.
        return source != null && source.sizeOfSzArray() > 0 ? source.getSzArray(0).xgetVal() : null;
    }

    @Override
    protected @Nullable CTOnOff getBEntry() {
        CTRPr source = source();
        // Bold, underline, strike and italic follow one pattern: the first element or null, with
        // its on/off or underline value left unparsed.
        return source != null && source.sizeOfBArray() > 0 ? source.getBArray(0) : null;
    }

    @Override
    protected @Nullable CTUnderline getUEntry() {
        CTRPr source = source();
        return source != null && source.sizeOfUArray() > 0 ? source.getUArray(0) : null;
    }

    @Override
    protected @Nullable CTOnOff getStrikeEntry() {
        CTRPr source = source();
        return source != null && source.sizeOfStrikeArray() > 0 ? source.getStrikeArray(0) : null;
    }

    @Override
    protected @Nullable CTOnOff getIEntry() {
        CTRPr source = source();
        return source != null && source.sizeOfIArray() > 0 ? source.getIArray(0) : null;
    }

    @Override
    protected @Nullable String getHighlightColorEntry() {
        return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_HIGHLIGHT.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderPatternEntry() {
        // Shading pattern, fill and theme hooks all read the first shading child; pattern and fill
        // colour are different attributes of that single element.
        return OOXMLAttribute.getStringValueAttribute(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeFillColorEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_FILL.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeFillShadeEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_FILL_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeFillTintEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_FILL_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    public @Nullable String getShaderFillColorEntry() {
        return OOXMLAttribute.WORD_PROCESSING_FILL.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeColorEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeShadeEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_SHADE.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderThemeTintEntry() {
        return OOXMLAttribute.WORD_PROCESSING_THEME_TINT.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getShaderColorEntry() {
        return OOXMLAttribute.WORD_PROCESSING_COLOR.getStringAttributeValue(OOXMLElement.WORD_ML_MAIN_2006_SHADER.getFirstChild(source()));
    }

    @Override
    protected @Nullable String getVerticalLayoutEntry() {
        CTRPr source = source();
        // The vertical alignment is reduced to the string form of its schema enumeration value, so
        // callers compare strings rather than enum constants.
        return source != null && source.sizeOfVertAlignArray() > 0 ? source.getVertAlignArray(0).xgetVal().getEnumValue().toString() : null;
    }

    @Override
    protected @Nullable XmlObject getBorderEntry() {
        // Border and language are returned as untyped XML objects found by element name, so their
        // attributes are left for the caller to read.
        return OOXMLElement.WORD_ML_MAIN_2006_RUN_BORDER.getFirstChild(source());
    }

    @Override
    protected @Nullable XmlObject getLanguageEntry() {
        return OOXMLElement.WORD_ML_MAIN_2006_RUN_LANGUAGE.getFirstChild(source());
    }
}
