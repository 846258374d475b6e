package net.melnevio.docx.syntax.names;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import net.melnevio.base.exception.MeasurementException;
import net.melnevio.base.syntax.xml.XMLAttributeName;
import net.melnevio.base.syntax.xml.XMLNamedElement;
import net.melnevio.docx.syntax.OOXMLSyntax;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTwipsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STEighthPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMeasurementOrPercent;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;

/**
 * Provides definitions for known OOXML attributes, and support methods for parsing common attributes.
 */
public enum OOXMLAttributeName implements XMLAttributeName, OOXMLSyntax {
    /**
     * Specifies a title for the element to which it is applied.
     */
    OFFICE_TITLE(OOXMLNamespace.OFFICE, "title"),

    /**
     * Specifies the suggested signer of a signature line.
     */
    OFFICE_SUGGESTED_SIGNER(OOXMLNamespace.OFFICE, "suggestedsigner"),

    /**
     * Relationship ID of embedded data, e.g. a picture.
     */
    OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_EMBED(OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006, "embed"),

    /**
     * The ID to use when referencing a relationship.
     */
    OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_ID(OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006, "id"),

    /**
     * Specifies the styleId attribute used to uniquely identify a style within the document.
     */
    WORD_PROCESSING_STYLE_ID(OOXMLNamespace.WORD_ML_MAIN_2006, "styleId"),

    /**
     * Specifies how a height is determined.
     */
    WORD_PROCESSING_HEIGHT_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "hRule"),

    /**
     * Specifies the preferred width for a table cell.
     */
    WORD_PROCESSING_PREFERRED_CELL_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "tcW"),

    /**
     * (Field Instruction)<br/><br/>
     * Specifies the field instructions of a field.
     */
    WORD_PROCESSING_INSTRUCTION(OOXMLNamespace.WORD_ML_MAIN_2006, "instr"),

    /**
     * Specifies the horizontal position of a frame.
     */
    WORD_PROCESSING_POS_X(OOXMLNamespace.WORD_ML_MAIN_2006, "x"),

    /**
     * Specifies the horizontal alignment of a frame.
     */
    WORD_PROCESSING_HORIZONTAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "xAlign"),

    /**
     * Specifies the vertical position of a frame.
     */
    WORD_PROCESSING_POS_Y(OOXMLNamespace.WORD_ML_MAIN_2006, "y"),

    /**
     * Specifies the vertical alignment of a frame.
     */
    WORD_PROCESSING_VERTICAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "yAlign"),

    /**
     * Specifies a width, e.g. of a frame.
     */
    WORD_PROCESSING_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "w"),

    /**
     * Specifies the horizontal anchor of a frame.
     */
    WORD_PROCESSING_HORIZONTAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnchor"),

    /**
     * (Horizontal Space)<br/><br/>
     * Specifies the horizontal spacing for a frame.
     */
    WORD_PROCESSING_HORIZONTAL_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "hSpace"),

    /**
     * (Height)<br/><br/>
     * Specifies a height, e.g. of a frame.
     */
    WORD_PROCESSING_HEIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "h"),

    /**
     * Specifies the underlining of text within the run.
     */
    WORD_PROCESSING_UNDERLINE(OOXMLNamespace.WORD_ML_MAIN_2006, "u"),

    /**
     * (Vertical Anchor)<br/><br/>
     * Specifies the vertical anchor of a frame.
     */
    WORD_PROCESSING_VERTICAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "vAnchor"),

    /**
     * (Vertical Space)<br/><br/>
     * Specifies the vertical spacing for a frame.
     */
    WORD_PROCESSING_VERTICAL_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "vSpace"),

    /**
     * Specifies how a height is determined.
     */
    WORD_PROCESSING_VERTICAL_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "hRule"),

    /**
     * Specifies the spacing before a paragraph.
     */
    WORD_PROCESSING_BEFORE(OOXMLNamespace.WORD_ML_MAIN_2006, "before"),

    /**
     * Specifies the spacing before a paragraph in units of one-hundredth of a line.
     */
    WORD_PROCESSING_BEFORE_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "beforeLines"),

    /**
     * Specifies the spacing after a paragraph.
     */
    WORD_PROCESSING_AFTER(OOXMLNamespace.WORD_ML_MAIN_2006, "after"),

    /**
     * Specifies the spacing after a paragraph in units of one-hundredth of a line.
     */
    WORD_PROCESSING_AFTER_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "afterLines"),

    /**
     * Specifies the way in which spacing between lines of text should be calculated in conjunction with the line attribute.
     * {@link OOXMLAttributeName#WORD_PROCESSING_LINE}
     */
    WORD_PROCESSING_LINE_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "lineRule"),

    WORD_PROCESSING_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "lines"),

    /**
     * Specifies the spacing between lines.
     */
    WORD_PROCESSING_LINE(OOXMLNamespace.WORD_ML_MAIN_2006, "line"),

    /**
     * Specifies a left value, e.g. an indentation or margin.
     */
    WORD_PROCESSING_LEFT(OOXMLNamespace.WORD_ML_MAIN_2006, "left"),

    /**
     * Specifies a start value, e.g. an indentation.
     */
    WORD_PROCESSING_START(OOXMLNamespace.WORD_ML_MAIN_2006, "start"),

    /**
     * Specifies a right value, e.g. an indentation or margin.
     */
    WORD_PROCESSING_RIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "right"),

    /**
     * Specifies a top value, e.g. a margin.
     */
    WORD_PROCESSING_TOP(OOXMLNamespace.WORD_ML_MAIN_2006, "top"),

    /**
     * Specifies a bottom value, e.g. a margin.
     */
    WORD_PROCESSING_BOTTOM(OOXMLNamespace.WORD_ML_MAIN_2006, "bottom"),

    /**
     * Specifies the page gutter.
     */
    WORD_PROCESSING_GUTTER(OOXMLNamespace.WORD_ML_MAIN_2006, "gutter"),

    /**
     * Specifies an end value, e.g. an indentation.
     */
    WORD_PROCESSING_END(OOXMLNamespace.WORD_ML_MAIN_2006, "end"),

    /**
     * Specifies the distance of the header's top edge from the top of the page.
     */
    WORD_PROCESSING_HEADER(OOXMLNamespace.WORD_ML_MAIN_2006, "header"),

    /**
     * Specifies the distance of the footer's bottom edge from the bottom of the page.
     */
    WORD_PROCESSING_FOOTER(OOXMLNamespace.WORD_ML_MAIN_2006, "footer"),

    /**
     * Specifies a hanging indentation.
     */
    WORD_PROCESSING_HANGING(OOXMLNamespace.WORD_ML_MAIN_2006, "hanging"),

    /**
     * Specifies a first line indentation.
     */
    WORD_PROCESSING_FIRST_LINE(OOXMLNamespace.WORD_ML_MAIN_2006, "firstLine"),

    WORD_PROCESSING_NUM(OOXMLNamespace.WORD_ML_MAIN_2006, "num"),


    /**
     * Specifies how text wraps around a frame.
     */
    WORD_PROCESSING_WRAP(OOXMLNamespace.WORD_ML_MAIN_2006, "wrap"),

    /**
     * Specifies a right-to-left setting.
     */
    WORD_PROCESSING_BIDI(OOXMLNamespace.WORD_ML_MAIN_2006, "bidi"),

    /**
     * Generic value attribute in the WordprocessingML namespace.
     */
    WORD_PROCESSING_VALUE(OOXMLNamespace.WORD_ML_MAIN_2006, "val"),

    /**
     * Specifies a shading fill color.
     */
    WORD_PROCESSING_FILL(OOXMLNamespace.WORD_ML_MAIN_2006, "fill"),

    /**
     * Specifies a size, e.g. of text or a border.
     */
    WORD_PROCESSING_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "sz"),

    /**
     * Specifies a spacing, e.g. between a border and its content.
     */
    WORD_PROCESSING_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "space"),

    /**
     * Specifies a color as an RRGGBB hex value or "auto".
     */
    WORD_PROCESSING_COLOR(OOXMLNamespace.WORD_ML_MAIN_2006, "color"),

    /**
     * Specifies whether a style is a default style.
     */
    WORD_PROCESSING_DEFAULT(OOXMLNamespace.WORD_ML_MAIN_2006, "default"),
    /**
     * Specifies the type of field character which is to be used with this instance of the field character.
     */
    WORD_PROCESSING_FLD_CHR_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "fldCharType"),

    WORD_PROCESSING_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "type"),

    /**
     * Applies the first column's formatting to the table.
     */
    WORD_PROCESSING_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstColumn"),

    /**
     * Applies the first row's formatting to the table.
     */
    WORD_PROCESSING_FIRST_ROW(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRow"),

    /**
     * Applies the last column's formatting to the table.
     */
    WORD_PROCESSING_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastColumn"),

    /**
     * Applies the last row's formatting to the table.
     */
    WORD_PROCESSING_LAST_ROW(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRow"),

    /**
     * Formatting of the cell in the first row and first column.
     */
    WORD_PROCESSING_FIRST_ROW_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRowFirstColumn"),

    /**
     * Formatting of the cell in the first row and last column.
     */
    WORD_PROCESSING_FIRST_ROW_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRowLastColumn"),

    /**
     * Formatting of the cell in the last row and first column.
     */
    WORD_PROCESSING_LAST_ROW_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRowFirstColumn"),

    /**
     * Formatting of the cell in the last row and last column.
     */
    WORD_PROCESSING_LAST_ROW_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRowLastColumn"),

    /**
     * Formatting of even horizontal bands.
     */
    WORD_PROCESSING_EVEN_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "evenHBand"),

    /**
     * Formatting of even vertical bands.
     */
    WORD_PROCESSING_EVEN_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "evenVBand"),

    /**
     * Formatting of odd horizontal bands.
     */
    WORD_PROCESSING_ODD_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "oddHBand"),

    /**
     * Formatting of odd vertical bands.
     */
    WORD_PROCESSING_ODD_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "oddVBand"),

    /**
     * Specifies that no horizontal banding is applied.
     */
    WORD_PROCESSING_NO_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "noHBand"),

    /**
     * Specifies that no vertical banding is applied.
     */
    WORD_PROCESSING_NO_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "noVBand"),

    /**
     * Specifies a position, e.g. of a tab stop.
     */
    WORD_PROCESSING_POSITION(OOXMLNamespace.WORD_ML_MAIN_2006, "pos"),

    /**
     * Specifies an orientation, e.g. of a page.
     */
    WORD_PROCESSING_ORIENTATION(OOXMLNamespace.WORD_ML_MAIN_2006, "orient"),

    /**
     * (Leader Character)<br/><br/>
     * Specifies the character which shall be used between this tab stop's position and the previous tab stop or indent.
     */
    WORD_PROCESSING_LEADER(OOXMLNamespace.WORD_ML_MAIN_2006, "leader"),

    /**
     * Specifies a theme color.
     */
    WORD_PROCESSING_THEME_COLOR(OOXMLNamespace.WORD_ML_MAIN_2006, "themeColor"),

    /**
     * Specifies the shade which will be applied to the theme color, themeColor.
     * A shade is applied to a color by taking a percentage of the color's components toward black.
     */
    WORD_PROCESSING_THEME_SHADE(OOXMLNamespace.WORD_ML_MAIN_2006, "themeShade"),

    /**
     * Specifies the tint which will be applied to the theme color, themeColor.
     * A tint is applied to a color by taking a percentage of the color's components toward white.
     */
    WORD_PROCESSING_THEME_TINT(OOXMLNamespace.WORD_ML_MAIN_2006, "themeTint"),

    /**
     * Specifies the theme color which shall be used to determine a shading fill color.
     */
    WORD_PROCESSING_THEME_FILL(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFill"),

    /**
     * Specifies the shade which will be applied to the theme color, themeFill. A shade is applied to a color by taking a percentage of the color's components toward black.
     */
    WORD_PROCESSING_THEME_FILL_SHADE(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFillShade"),

    /**
     * Specifies the tint which will be applied to the theme color, themeFill. A tint is applied to a color by taking a percentage of the color's components toward white.
     */
    WORD_PROCESSING_THEME_FILL_TINT(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFillTint"),

    /**
     * (Latin Version)<br/><br/>
     * Font used for Basic Latin characters (Unicode 0 - 127).
     */
    WORD_PROCESSING_ASCII(OOXMLNamespace.WORD_ML_MAIN_2006, "ascii"),

    /**
     * (Latin Theme Font Version)<br/><br/>
     * Theme font used for Basic Latin characters (Unicode 0 - 127).
     */
    WORD_PROCESSING_ASCII_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "asciiTheme"),

    /**
     * (Complex Script Version)<br/><br/>
     * Font used for complex script characters.
     */
    WORD_PROCESSING_COMPLEX_SCRIPT(OOXMLNamespace.WORD_ML_MAIN_2006, "cs"),

    /**
     * (Complex Script Theme Font Version)<br/><br/>
     * Theme font used for complex script characters.
     */
    WORD_PROCESSING_COMPLEX_SCRIPT_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "csTheme"),

    /**
     * (East Asian Version)<br/><br/>
     * Font used for East Asian characters.
     */
    WORD_PROCESSING_EAST_ASIA(OOXMLNamespace.WORD_ML_MAIN_2006, "eastAsia"),

    /**
     * Theme font used for East Asian characters.
     */
    WORD_PROCESSING_EAST_ASIA_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "eastAsiaTheme"),

    /**
     * High ANSI Version<br/><br/>
     * Font used for characters in the High ANSI range (values > 127).
     */
    WORD_PROCESSING_HANSI(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnsi"),

    /**
     * High ANSI Theme Font Version<br/><br/>
     * Theme font used for characters in the High ANSI range (values > 127).
     */
    WORD_PROCESSING_HANSI_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnsiTheme"),

    /**
     * Specifies which font to use for characters which are not explicitly known to be Latin, East Asian, or Complex Script text.
     */
    WORD_PROCESSING_HINT(OOXMLNamespace.WORD_ML_MAIN_2006, "hint"),

    /**
     * Specifies an identifier.
     */
    WORD_PROCESSING_ID(OOXMLNamespace.WORD_ML_MAIN_2006, "id"),

    /**
     * Specifies an anchor, e.g. the bookmark referenced by a hyperlink.
     */
    WORD_PROCESSING_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "anchor"),

    /**
     * Complex script theme font, lower case spelling.
     */
    WORD_PROCESSING_CSTHEME(OOXMLNamespace.WORD_ML_MAIN_2006, "cstheme"),

    /**
     * Specifies the minimum distance which shall be maintained between the left text extents of a floating table and any text which is wrapped around it.
     */
    WORD_PROCESSING_TABLE_LEFT_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "leftFromText"),

    /**
     * Specifies the minimum distance which shall be maintained between the top of a floating table and any text which is wrapped around it.
     */
    WORD_PROCESSING_TABLE_TOP_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "topFromText"),

    /**
     * (Right Distance)
     * <br/><br/>
     * Specifies the minimum distance which shall be maintained between the right text extents of a floating table and any text which is wrapped around it.
     */
    WORD_PROCESSING_TABLE_RIGHT_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "rightFromText"),

    /**
     * (Bottom Distance)
     * <br/><br/>
     * Specifies the minimum distance which shall be maintained between the bottom of a floating table and any text which is wrapped around it.
     */
    WORD_PROCESSING_TABLE_BOTTOM_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "bottomFromText"),

    /**
     * Horizontal position of a floating table.
     */
    WORD_PROCESSING_TABLE_POSITION_X(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpX"),

    /**
     * Vertical position of a floating table.
     */
    WORD_PROCESSING_TABLE_POSITION_Y(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpY"),

    /**
     * Horizontal anchor of a floating table.
     */
    WORD_PROCESSING_TABLE_HORIZONTAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "horzAnchor"),

    /**
     * Horizontal alignment of a floating table.
     */
    WORD_PROCESSING_TABLE_X_SPEC(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpXSpec"),

    /**
     * (Vertical Anchor)
     * <br/><br/>
     * Vertical anchor of a floating table.
     */
    WORD_PROCESSING_TABLE_VERTICAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "vertAnchor"),

    /**
     * (Equal Width Columns)
     * <br/><br/>
     * Specifies whether columns have equal width.
     */
    WORD_PROCESSING_TABLE_EQUAL_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "equalWidth"),

    /**
     * Extension attribute in the Word 2010 namespace.
     */
    WORD_ML_2010_EXTENDS(OOXMLNamespace.WORD_ML_2010, "ext"),

    /**
     * Extension attribute in the VML namespace.
     */
    VML_EXTENDS(OOXMLNamespace.MICROSOFT_VML, "ext"),

    /**
     * Specifies whether a shape may be placed in a table cell.
     */
    OFFICE_ALLOW_IN_CELL(OOXMLNamespace.OFFICE, "allowincell"),

    /**
     * Index.
     */
    ID_X("idx"),

    /**
     * Alternative text.
     */
    ALT("alt"),

    /**
     * Specifies whether a shape is a signature line.
     */
    IS_SIGNATURE_LINE("issignatureline"),

    /**
     * hidden
     */
    HIDDEN("hidden"),

    /**
     * Angle
     */
    ANGLE("ang"),

    /**
     * The VML path of a shape.
     */
    PATH("path"),

    /**
     * Position
     */
    POSITION("pos"),


    /**
     * Horizontal anchor position
     */
    WORD_ANCHOR_X("anchorx"),

    /**
     * Vertical anchor position
     */
    WORD_ANCHOR_Y("anchory"),

    /**
     * Style<br/><br/>
     * VML style declaration of a shape.
     */
    VECTOR_MARKUP_LANGUAGE_STYLE("style"),

    /**
     * Fill Color<br/><br/>
     * VML fill color of a shape.
     */
    VECTOR_MARKUP_LANGUAGE_FILL_COLOR("fillcolor"),

    /**
     * Horizontal Rule<br/><br/>
     * Specifies whether a shape is a horizontal rule.
     */
    VECTOR_MARKUP_HORIZONTAL_RULE(OOXMLNamespace.OFFICE, "hr"),

    /**
     * Horizontal Rule (Percent)<br/><br/>
     * Width of a horizontal rule as a percentage.
     */
    VECTOR_MARKUP_HORIZONTAL_RULE_PERCENTAGE(OOXMLNamespace.OFFICE, "hrpct"),

    /**
     * Stroked
     */
    VECTOR_MARKUP_LANGUAGE_STROKED("stroked"),

    /**
     * Filled
     */
    VECTOR_MARKUP_LANGUAGE_FILLED("filled"),

    /**
     * Opacity
     */
    VECTOR_MARKUP_OPACITY("opacity"),


    /**
     * String
     */
    VECTOR_MARKUP_LANGUAGE_STRING("string"),

    /**
     * A name to use when identifying this drawing part.
     */
    DRAWING_MARKUP_LANGUAGE_NAME("name"),

    /**
     * An alternative text description for this drawing part.
     */
    DRAWING_MARKUP_LANGUAGE_DESCRIPTION("descr"),

    /**
     * Width
     */
    DRAWING_MARKUP_LANGUAGE_WIDTH("w"),

    /**
     * Height
     */
    DRAWING_MARKUP_LANGUAGE_HEIGHT("h"),

    /**
     * Generic value attribute without namespace.
     */
    DRAWING_MARKUP_LANGUAGE_VAL("val"),

    /**
     * Red Color Model Percentage<br/><br/>
     * This attribute specifies red color model percentage value.
     */
    DRAWING_MARKUP_LANGUAGE_RED("r"),

    /**
     * Green Color Model Percentage<br/><br/>
     * This attribute specifies green color model percentage value.
     */
    DRAWING_MARKUP_LANGUAGE_GREEN("g"),

    /**
     * Blue Color Model Percentage<br/><br/>
     * This attribute specifies blue color model percentage value.
     */
    DRAWING_MARKUP_LANGUAGE_BLUE("b"),

    /**
     * Rotation is specified in 60,000ths of a degree.
     */
    DRAWING_MARKUP_LANGUAGE_ROTATION("rot"),

    /**
     * Extent Length<br/><br/>
     * This attribute specifies the x axis extents of the drawing part object. The extents represent the width.
     */
    DRAWING_MARKUP_LANGUAGE_EXTENT_X("cx"),

    /**
     * Extent Length<br/><br/>
     * This attribute specifies the y axis extents of the drawing part object. The extents represent the height.
     */
    DRAWING_MARKUP_LANGUAGE_EXTENT_Y("cy"),

    /**
     * The horizontal offset of a drawing object.
     */
    DRAWING_MARKUP_LANGUAGE_OFFSET_X("x"),

    /**
     * The vertical offset of a drawing object.
     */
    DRAWING_MARKUP_LANGUAGE_OFFSET_Y("y"),

    /**
     * Simple Positioning<br/><br/>
     * Specifies whether simple positioning shall be used.
     */
    DRAWING_MARKUP_LANGUAGE_SIMPLE_POSITION("simplePos"),

    /**
     * Horizontal Flip
     */
    DRAWING_MARKUP_LANGUAGE_FLIP_H("flipH"),

    /**
     * Vertical Flip
     */
    DRAWING_MARKUP_LANGUAGE_FLIP_V("flipV"),

    /**
     * Preset Shape Type
     */
    DRAWING_MARKUP_LANGUAGE_PREPARED_SHAPE_TYPE("prst"),

    /**
     * Text Box<br/><br/>
     * Specifies whether a shape is a text box.
     */
    DRAWING_MARKUP_LANGUAGE_TEXT_BOX("txBox"),

    /**
     * Hue
     */
    DRAWING_MARKUP_LANGUAGE_HUE("hue"),

    /**
     * Saturation
     */
    DRAWING_MARKUP_LANGUAGE_SATURATION("sat"),

    /**
     * Luminance
     */
    DRAWING_MARKUP_LANGUAGE_LUMINANCE("lum"),

    /**
     * Last computed color.
     */
    DRAWING_MARKUP_LAST_COLOR("lastClr");


    /**
     * Holds every constant's QNames in declaration order. It can be built here because enum
     * constants are created before static fields. The list is not deduplicated:
     * WORD_PROCESSING_HEIGHT_RULE and WORD_PROCESSING_VERTICAL_RULE both yield the same hRule
     * QName, so it appears twice. Constants with the same local name but different namespaces,
     * such as the two val, pos, w, x, y and id names, stay distinct QNames.
     */
    @NotNull
    public static final List<QName> SUPPORTED_ATTRIBUTES = Arrays.stream(OOXMLAttributeName.values())
            .flatMap(element -> Arrays.stream(element.getQNames()))
            .toList();
    /**
     * Each constant holds exactly one QName, since both constructors build a one-element array.
     */
    @NotNull
    private final QName[] qName;

    /**
     * Builds the QName from the namespace's value and the local name, without a prefix.
     */
    OOXMLAttributeName(@NotNull OOXMLNamespace namespace, @NotNull String name) {
        qName = new QName[]{new QName(namespace.getValue(), name)};
    }

    /**
     * Used by constants declared with a local name only. These differ from namespaced constants
     * with the same local name, such as val or pos.
     */
    OOXMLAttributeName(@NotNull String name) {
        qName = new QName[]{new QName("", name)};
    }

    @Override
    @NotNull
    public QName[] getQNames() {
        // Returns the field itself, the same array instance on every call.
        return qName;
    }

    /**
     * Parses the element's val as an int, preferring the WordprocessingML val over the unprefixed
     * one. Null covers a missing element, a missing attribute and an unparseable value.
     */
    @Nullable
    public static Integer getIntegerValueAttribute(@Nullable XmlObject element) {
        String val = WORD_PROCESSING_VALUE.getAttributeValue(element, String.class);
        // The unprefixed val is tried only when the WordprocessingML val is absent. If w:val is
        // present but not a valid integer, the result is null and the other attribute is never
        // consulted.
        if (val == null) {
            val = DRAWING_MARKUP_LANGUAGE_VAL.getAttributeValue(element, String.class);
            if (val == null) return null;
        }
        try {
            // Integer.parseInt rejects decimals such as "12.5", surrounding whitespace and values
            // beyond the int range. All of these come back as null rather than an exception.
            return Integer.parseInt(val);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Parses this constant's attribute on the element as a float, never throwing for bad text.
     */
    @Override
    @Nullable
    public Float getFloatAttributeValue(@Nullable XmlObject element) {
        try {
            // A missing attribute gives null here and skips parsing. A value that cannot be parsed
            // also ends as null through the catch below.
            String value = getStringAttributeValue(element);
            return value != null ? Float.parseFloat(value) : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Float counterpart of getIntegerValueAttribute, with the same val precedence and null
     * results.
     */
    @Nullable
    public static Float getFloatValueAttribute(@Nullable XmlObject element) {
        String val = WORD_PROCESSING_VALUE.getAttributeValue(element, String.class);
        // Same precedence as the integer variant: a present but unparseable w:val gives null
        // without trying the unprefixed val.
        if (val == null) {
            val = DRAWING_MARKUP_LANGUAGE_VAL.getAttributeValue(element, String.class);
            if (val == null) return null;
        }
        try {
            // Float.parseFloat accepts surrounding whitespace, exponents such as "1e3", and "NaN"
            // or "Infinity". Those values are returned as floats rather than null.
            return Float.parseFloat(val);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Nullable
    public Float getPointAttributeValue(@Nullable XMLNamedElement<OOXMLElementName> element) throws MeasurementException {
        // Unwraps the named element and converts its attribute; a null wrapper gives null without
        // any lookup.
        return element != null ? getPointAttributeValue(element.getElement()) : null;
    }

    /**
     * Converts this attribute's value on the element to points, choosing the conversion by the
     * XMLBeans type of the attribute node.
     */
    @Nullable
    public Float getPointAttributeValue(@Nullable XmlObject element) throws MeasurementException {
        // A null element or an absent attribute leaves value null. No instanceof test matches
        // null, so the method ends at the final return null.
        XmlObject value = getAttributeNode(element);

        // The checks run in order and the first matching type decides the conversion. A value that
        // is an instance of more than one of these types is converted by the earliest check, so
        // moving a line can change the result. The signed twips check sits before the unsigned
        // one.
        if (value instanceof STPointMeasure) return (OOXMLSyntax.toPoints((STPointMeasure) value));
        if (value instanceof STEighthPointMeasure) return (OOXMLSyntax.eighthsToPoints((STEighthPointMeasure) value));
        if (value instanceof STSignedTwipsMeasure) return (OOXMLSyntax.twipsToPoints((STSignedTwipsMeasure) value));
        if (value instanceof STTwipsMeasure) return (OOXMLSyntax.twipsToPoints((STTwipsMeasure) value));
        if (value instanceof STMeasurementOrPercent) return (OOXMLSyntax.measurementOrPercentageToPoints((STMeasurementOrPercent) value));
        if (value instanceof STHpsMeasure) return (OOXMLSyntax.halfPointsMeasureToPoints((STHpsMeasure) value));
        // This branch must stay last. It is the catch-all for values that matched none of the
        // typed checks above, and moving it up would let it take values meant for those typed
        // conversions.
        if (value instanceof SimpleValue) {
            // Untyped values are taken as twentieths of a point
            String val = ((SimpleValue) value).getStringValue();
            // A value that is not a number gives null, like a missing attribute. A value of "240"
            // is passed on as 240f.
            try {
                return val == null ? null : OOXMLSyntax.dxaToPoints(Float.parseFloat(val));
            } catch (NumberFormatException ex) {
                return null;
            }
        }

        // Reached for a missing attribute and for node types not listed above.
        return null;
    }

    /**
     * Point counterpart of the val readers; both lookups go through the type-based conversion of
     * getPointAttributeValue.
     */
    @Nullable
    public static Float getPointValueAttribute(@Nullable XmlObject element) throws MeasurementException {
        // The unprefixed val is tried when the WordprocessingML one gives null. That happens when
        // it is absent, or when its node matches none of the known measure types. A
        // MeasurementException from the first lookup propagates, and the second lookup is then
        // skipped.
        Float val = WORD_PROCESSING_VALUE.getPointAttributeValue(element);
        if (val == null) {
            val = DRAWING_MARKUP_LANGUAGE_VAL.getPointAttributeValue(element);
        }
        return val;
    }

    public float getPercentageAttributeValue(@Nullable XmlObject object, float defaultValue) {
        // The default is given as a fraction, scaled up to a percentage for toPercentage, and the
        // result is scaled back to a fraction. For example, a default of 0.5 is passed as 50, and
        // a result of 75 comes back as 0.75.
        return (OOXMLSyntax.toPercentage(object, 100f * defaultValue) / 100f);
    }

    public static float getPercentageValue(@Nullable XmlObject source, float defaultValue) {
        // Same scaling as above, applied to the element's val string. The WordprocessingML val is
        // preferred and the unprefixed val is used otherwise.
        return (OOXMLSyntax.toPercentage(getStringValueAttribute(source), 100f * defaultValue) / 100f);
    }

    /**
     * Reads the element's val as a boolean. Missing element gives false, missing or unreadable val
     * gives defaultValue, otherwise the parsed value.
     */
    public static boolean getBooleanValueAttribute(@Nullable XmlObject element, boolean defaultValue) {
        // A missing element means off; a present element without a value falls back to the default
        if (element == null) return false;
        // Resolves to the one-argument overload, which returns null when neither val attribute
        // gives a boolean. Only that null case falls back to defaultValue. A null element bypasses
        // the default and always gives false.
        Boolean val = getBooleanValueAttribute(element);
        return val != null ? val : defaultValue;
    }

    /**
     * Returns null when neither val attribute yields a boolean, so callers can tell absence apart
     * from false.
     */
    @Nullable
    public static Boolean getBooleanValueAttribute(@Nullable XmlObject element) {
        // The WordprocessingML val wins whenever it yields a boolean; the unprefixed val is
        // consulted only otherwise.
        Boolean val = WORD_PROCESSING_VALUE.getNullableBooleanAttributeValue(element);
        if (val == null) {
            val = DRAWING_MARKUP_LANGUAGE_VAL.getNullableBooleanAttributeValue(element);
        }
        return val;
    }

    /**
     * Raw val text with no parsing, WordprocessingML val first. Null means neither attribute is
     * present on the element.
     */
    @Nullable
    public static String getStringValueAttribute(@Nullable XmlObject element) {
        String val = WORD_PROCESSING_VALUE.getAttributeValue(element, String.class);
        if (val == null) {
            val = DRAWING_MARKUP_LANGUAGE_VAL.getAttributeValue(element, String.class);
        }
        return val;
    }
}
