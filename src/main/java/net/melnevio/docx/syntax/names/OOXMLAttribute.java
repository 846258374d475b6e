package net.melnevio.docx.syntax.names;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import net.melnevio.docx.syntax.OOXMLUtils;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTwipsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STEighthPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMeasurementOrPercent;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPointMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSignedTwipsMeasure;

/**
 * This enum contains the qualified names of the attributes that are "interesting" for
 * parsing OOXML documents.
 */
public enum OOXMLAttribute {

    // office markup language
    OFFICE_TITLE(OOXMLNamespace.OFFICE, "title"),
    OFFICE_SUGGESTED_SIGNER(OOXMLNamespace.OFFICE, "suggestedsigner"),

    // office document relationships main
    OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_EMBED(OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006, "embed"),
    /**
     * Shares the local name id with WORD_PROCESSING_ID. Only the namespace URI tells them apart,
     * because QName equality compares namespace URI and local part and ignores the prefix.
     */
    OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_ID(OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006, "id"),

    // word processing markup language
    WORD_PROCESSING_STYLE_ID(OOXMLNamespace.WORD_ML_MAIN_2006, "styleId"),
    WORD_PROCESSING_BEFORE_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "wBefore"),
    WORD_PROCESSING_BEFORE_GRID(OOXMLNamespace.WORD_ML_MAIN_2006, "gridBefore"),
    WORD_PROCESSING_HEIGHT_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "hRule"),
    WORD_PROCESSING_PREFERRED_CELL_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "tcW"),
    WORD_PROCESSING_INSTRUCTION(OOXMLNamespace.WORD_ML_MAIN_2006, "instr"),
    WORD_PROCESSING_POS_X(OOXMLNamespace.WORD_ML_MAIN_2006, "x"),
    WORD_PROCESSING_HORIZONTAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "xAlign"),
    WORD_PROCESSING_POS_Y(OOXMLNamespace.WORD_ML_MAIN_2006, "y"),
    WORD_PROCESSING_VERTICAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "yAlign"),
    WORD_PROCESSING_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "w"),
    WORD_PROCESSING_HORIZONTAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnchor"),
    WORD_PROCESSING_HORIZONTAL_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "hSpace"),
    WORD_PROCESSING_HEIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "h"),
    WORD_PROCESSING_UNDERLINE(OOXMLNamespace.WORD_ML_MAIN_2006, "u"),
    WORD_PROCESSING_VERTICAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "vAnchor"),
    WORD_PROCESSING_VERTICAL_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "vSpace"),
    WORD_PROCESSING_VERTICAL_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "hRule"),
    WORD_PROCESSING_BEFORE(OOXMLNamespace.WORD_ML_MAIN_2006, "before"),
    WORD_PROCESSING_BEFORE_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "beforeLines"),
    WORD_PROCESSING_AFTER(OOXMLNamespace.WORD_ML_MAIN_2006, "after"),
    WORD_PROCESSING_AFTER_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "afterLines"),
    WORD_PROCESSING_LINE_RULE(OOXMLNamespace.WORD_ML_MAIN_2006, "lineRule"),
    WORD_PROCESSING_LINES(OOXMLNamespace.WORD_ML_MAIN_2006, "lines"),
    WORD_PROCESSING_LINE(OOXMLNamespace.WORD_ML_MAIN_2006, "line"),
    WORD_PROCESSING_LEFT(OOXMLNamespace.WORD_ML_MAIN_2006, "left"),
    WORD_PROCESSING_START(OOXMLNamespace.WORD_ML_MAIN_2006, "start"),
    WORD_PROCESSING_RIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "right"),
    WORD_PROCESSING_TOP(OOXMLNamespace.WORD_ML_MAIN_2006, "top"),
    WORD_PROCESSING_BOTTOM(OOXMLNamespace.WORD_ML_MAIN_2006, "bottom"),
    WORD_PROCESSING_GUTTER(OOXMLNamespace.WORD_ML_MAIN_2006, "gutter"),
    WORD_PROCESSING_END(OOXMLNamespace.WORD_ML_MAIN_2006, "end"),
    WORD_PROCESSING_HEADER(OOXMLNamespace.WORD_ML_MAIN_2006, "header"),
    WORD_PROCESSING_FOOTER(OOXMLNamespace.WORD_ML_MAIN_2006, "footer"),
    WORD_PROCESSING_HANGING(OOXMLNamespace.WORD_ML_MAIN_2006, "hanging"),
    WORD_PROCESSING_FIRST_LINE(OOXMLNamespace.WORD_ML_MAIN_2006, "firstLine"),
    WORD_PROCESSING_NUM(OOXMLNamespace.WORD_ML_MAIN_2006, "num"),
    WORD_PROCESSING_WRAP(OOXMLNamespace.WORD_ML_MAIN_2006, "wrap"),
    WORD_PROCESSING_BIDI(OOXMLNamespace.WORD_ML_MAIN_2006, "bidi"),
    WORD_PROCESSING_VALUE(OOXMLNamespace.WORD_ML_MAIN_2006, "val"),
    WORD_PROCESSING_FILL(OOXMLNamespace.WORD_ML_MAIN_2006, "fill"),
    WORD_PROCESSING_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "sz"),
    WORD_PROCESSING_SPACE(OOXMLNamespace.WORD_ML_MAIN_2006, "space"),
    WORD_PROCESSING_COLOR(OOXMLNamespace.WORD_ML_MAIN_2006, "color"),
    WORD_PROCESSING_DEFAULT(OOXMLNamespace.WORD_ML_MAIN_2006, "default"),
    WORD_PROCESSING_FLD_CHR_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "fldCharType"),
    WORD_PROCESSING_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "type"),
    WORD_PROCESSING_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstColumn"),
    WORD_PROCESSING_FIRST_ROW(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRow"),
    WORD_PROCESSING_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastColumn"),
    WORD_PROCESSING_LAST_ROW(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRow"),
    WORD_PROCESSING_FIRST_ROW_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRowFirstColumn"),
    WORD_PROCESSING_FIRST_ROW_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "firstRowLastColumn"),
    WORD_PROCESSING_LAST_ROW_FIRST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRowFirstColumn"),
    WORD_PROCESSING_LAST_ROW_LAST_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "lastRowLastColumn"),
    WORD_PROCESSING_EVEN_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "evenHBand"),
    WORD_PROCESSING_EVEN_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "evenVBand"),
    WORD_PROCESSING_ODD_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "oddHBand"),
    WORD_PROCESSING_ODD_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "oddVBand"),
    WORD_PROCESSING_NO_HORIZONTAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "noHBand"),
    WORD_PROCESSING_NO_VERTICAL_BAND(OOXMLNamespace.WORD_ML_MAIN_2006, "noVBand"),
    WORD_PROCESSING_POSITION(OOXMLNamespace.WORD_ML_MAIN_2006, "pos"),
    WORD_PROCESSING_ORIENTATION(OOXMLNamespace.WORD_ML_MAIN_2006, "orient"),
    WORD_PROCESSING_LEADER(OOXMLNamespace.WORD_ML_MAIN_2006, "leader"),
    WORD_PROCESSING_THEME_COLOR(OOXMLNamespace.WORD_ML_MAIN_2006, "themeColor"),
    WORD_PROCESSING_THEME_SHADE(OOXMLNamespace.WORD_ML_MAIN_2006, "themeShade"),
    WORD_PROCESSING_THEME_TINT(OOXMLNamespace.WORD_ML_MAIN_2006, "themeTint"),
    WORD_PROCESSING_THEME_FILL(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFill"),
    WORD_PROCESSING_THEME_FILL_SHADE(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFillShade"),
    WORD_PROCESSING_THEME_FILL_TINT(OOXMLNamespace.WORD_ML_MAIN_2006, "themeFillTint"),
    WORD_PROCESSING_ASCII(OOXMLNamespace.WORD_ML_MAIN_2006, "ascii"),
    WORD_PROCESSING_ASCII_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "asciiTheme"),
    WORD_PROCESSING_COMPLEX_SCRIPT(OOXMLNamespace.WORD_ML_MAIN_2006, "cs"),
    WORD_PROCESSING_COMPLEX_SCRIPT_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "csTheme"),
    WORD_PROCESSING_EAST_ASIA(OOXMLNamespace.WORD_ML_MAIN_2006, "eastAsia"),
    WORD_PROCESSING_EAST_ASIA_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "eastAsiaTheme"),
    WORD_PROCESSING_HANSI(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnsi"),
    WORD_PROCESSING_HANSI_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "hAnsiTheme"),
    WORD_PROCESSING_HINT(OOXMLNamespace.WORD_ML_MAIN_2006, "hint"),
    WORD_PROCESSING_ID(OOXMLNamespace.WORD_ML_MAIN_2006, "id"),
    WORD_PROCESSING_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "anchor"),
    WORD_PROCESSING_CSTHEME(OOXMLNamespace.WORD_ML_MAIN_2006, "cstheme"),
    WORD_PROCESSING_TABLE_LEFT_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "leftFromText"),
    WORD_PROCESSING_TABLE_TOP_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "topFromText"),
    WORD_PROCESSING_TABLE_RIGHT_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "rightFromText"),
    WORD_PROCESSING_TABLE_BOTTOM_FROM_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "bottomFromText"),
    WORD_PROCESSING_TABLE_POSITION_X(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpX"),
    WORD_PROCESSING_TABLE_POSITION_Y(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpY"),
    WORD_PROCESSING_TABLE_HORIZONTAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "horzAnchor"),
    WORD_PROCESSING_TABLE_X_SPEC(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpXSpec"),
    WORD_PROCESSING_TABLE_VERTICAL_ANCHOR(OOXMLNamespace.WORD_ML_MAIN_2006, "vertAnchor"),
    WORD_PROCESSING_TABLE_EQUAL_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "equalWidth"),

    // word processing markup language 2010
    WORD_ML_2010_EXTENDS(OOXMLNamespace.WORD_ML_2010, "ext"),

    // vector markup language
    VML_EXTENDS(OOXMLNamespace.MICROSOFT_VML, "ext"),

    // office markup language
    OFFICE_ALLOW_IN_CELL(OOXMLNamespace.OFFICE, "allowincell"),

    // non qualified names
    ALT("alt"),
    /**
     * Constants built from a bare name have no namespace, so they match only unprefixed
     * attributes. A prefixed attribute with the same local name is not matched.
     */
    IS_SIGNATURE_LINE("issignatureline"),
    HIDDEN("hidden"),
    WORD_ANCHOR_X("anchorx"),
    WORD_ANCHOR_Y("anchory"),

    // vector markup language
    VECTOR_MARKUP_LANGUAGE_STYLE("style"),
    VECTOR_MARKUP_LANGUAGE_FILL_COLOR("fillcolor"),
    VECTOR_MARKUP_LANGUAGE_STROKED("stroked"),
    VECTOR_MARKUP_LANGUAGE_FILLED("filled"),
    VECTOR_MARKUP_OPACITY("opacity"),
    VECTOR_MARKUP_LANGUAGE_STRING("string"),


    // drawing ml
    DRAWING_MARKUP_LANGUAGE_NAME("name"),
    DRAWING_MARKUP_LANGUAGE_DESCRIPTION("descr"),
    /**
     * Uses the same local name as WORD_PROCESSING_WIDTH, but the two never match the same
     * attribute because only that one carries a namespace.
     */
    DRAWING_MARKUP_LANGUAGE_WIDTH("w"),
    DRAWING_MARKUP_LANGUAGE_HEIGHT("h"),
    DRAWING_MARKUP_LANGUAGE_VAL("val"),
    DRAWING_MARKUP_LANGUAGE_RED("r"),
    DRAWING_MARKUP_LANGUAGE_GREEN("g"),
    DRAWING_MARKUP_LANGUAGE_BLUE("b"),
    DRAWING_MARKUP_LANGUAGE_ROTATION("rot"),
    DRAWING_MARKUP_LANGUAGE_EXTENT_X("cx"),
    DRAWING_MARKUP_LANGUAGE_EXTENT_Y("cy"),
    DRAWING_MARKUP_LANGUAGE_OFFSET_X("x"),
    DRAWING_MARKUP_LANGUAGE_OFFSET_Y("y"),
    DRAWING_MARKUP_LANGUAGE_SIMPLE_POSITION("simplePos"),
    DRAWING_MARKUP_LANGUAGE_FLIP_H("flipH"),
    DRAWING_MARKUP_LANGUAGE_FLIP_V("flipV"),
    DRAWING_MARKUP_LANGUAGE_PREPARED_SHAPE_TYPE("prst"),
    DRAWING_MARKUP_LANGUAGE_TEXT_BOX("txBox"),
    DRAWING_MARKUP_LANGUAGE_HUE("hue"),
    DRAWING_MARKUP_LANGUAGE_SATURATION("sat"),
    DRAWING_MARKUP_LANGUAGE_LUMINANCE("lum"),
    DRAWING_MARKUP_LAST_COLOR("lastClr");

    /**
     * List of qualified names of all instances of {@link OOXMLAttribute}
     */
    @NotNull
    public static final List<QName> SUPPORTED_ATTRIBUTES = Arrays.stream(values())
            .map(OOXMLAttribute::getQName)
            .toList();

    /**
     * the color that is returned for the value <em>auto</em>
     */
    @NotNull
    public static final Color AUTO_COLOR = new Color(0, 0, 0);

    /**
     * the qualified name of the attribute
     */
    @NotNull
    private final QName qName;

    /**
     * Creates a new {@link OOXMLAttribute} from the specified namespace and logical name.
     *
     * @param namespace the namespace of the attribute
     * @param name      the logical name of the attribute
     */
    OOXMLAttribute(@NotNull OOXMLNamespace namespace, @NotNull String name) {
        // Only the namespace URI from getValue() takes part in matching, so documents may bind any
        // prefix to it.
        this.qName = new QName(namespace.getValue(), name);
    }

    /**
     * Creates a new {@link OOXMLAttribute} from the specified logical name.
     *
     * @param name the logical name of the attribute
     */
    OOXMLAttribute(@NotNull String name) {
        // An empty namespace URI in a QName means the attribute has no namespace, which is how
        // unprefixed attributes are named.
        this.qName = new QName("", name);
    }

    /**
     * <p>
     * Returns the qualified name of this {@link OOXMLAttribute}.
     * </p>
     *
     * @return the qualified name of this {@link OOXMLAttribute}
     */
    @NotNull
    public QName getQName() {
        return qName;
    }

    /**
     * <p>
     * Checks if the specified object is a {@link QName} and equals the qualified
     * name of this element.
     * </p>
     *
     * @param qName the object to test
     * @return {@code true} if the specified object is a {@link QName} and has the
     * same qualified representation as this
     */
    public boolean isThis(@Nullable Object qName) {
        // Null and any object that is not a QName give false, so a cursor name can be passed in
        // unchecked.
        if (!(qName instanceof QName)) return false;
        return this.getQName().equals(qName);
    }

    /**
     * Returns the first attribute node of the element whose QName equals this constant, or null
     * when the element is null or has no such attribute.
     */
    @Nullable
    public XmlObject getAttributeNode(@Nullable XmlObject element) {
        if (element == null) return null;
        // Try-with-resources closes the cursor on every exit, including the early return from
        // inside the loop.
        try (XmlCursor cursor = element.newCursor()) {
            // An element with no attributes skips the loop and ends with null.
            if (cursor.toFirstAttribute()) {
                do {
                    XmlObject object = cursor.getObject();
                    QName qName = cursor.getName();
                    if (this.isThis(qName)) return object;
                } while (cursor.toNextAttribute());
            }
        }
        return null;
    }

    /**
     * Looks up this attribute and converts it to valueClass. Gives null when the attribute is
     * missing, is not a SimpleValue, or valueClass is not one of the types listed below.
     */
    @Nullable
    private <T> T getAttributeValue(@Nullable XmlObject element, @NotNull Class<T> valueClass) {
        XmlObject attributeNode = getAttributeNode(element);
        if (attributeNode == null) return null;
        // Nodes that are not SimpleValue give null whatever type is asked for.
        if (attributeNode instanceof SimpleValue simpleValue) {
            if (String.class.equals(valueClass)) {
                String value = simpleValue.getStringValue();
                // String values are unescaped here, so every caller that asks for String.class
                // gets unescaped text.
                return value == null ? null : valueClass.cast(StringEscapeUtils.unescapeXml(value));
            }
            // Conversions other than String are left to XmlBeans and follow its rules for the
            // attribute's schema type.
            if (Boolean.class.equals(valueClass)) return valueClass.cast(Boolean.valueOf(simpleValue.getBooleanValue()));
            if (Byte.class.equals(valueClass)) return valueClass.cast(Byte.valueOf(simpleValue.getByteValue()));
            if (Short.class.equals(valueClass)) return valueClass.cast(Short.valueOf(simpleValue.getShortValue()));
            if (Integer.class.equals(valueClass)) return valueClass.cast(Integer.valueOf(simpleValue.getIntValue()));
            if (Long.class.equals(valueClass)) return valueClass.cast(Long.valueOf(simpleValue.getLongValue()));
            if (BigInteger.class.equals(valueClass)) return valueClass.cast(simpleValue.getBigIntegerValue());
            if (BigDecimal.class.equals(valueClass)) return valueClass.cast(simpleValue.getBigDecimalValue());
            if (Float.class.equals(valueClass)) return valueClass.cast(Float.valueOf(simpleValue.getFloatValue()));
            if (Double.class.equals(valueClass)) return valueClass.cast(Double.valueOf(simpleValue.getDoubleValue()));
        }
        // Reached for any valueClass not listed above, for example Character.
        return null;
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute}
     * and the specified element as {@link Float number} in <em>points</em> (pts),
     * or {@code null} when the specified {@link OOXMLNamedElement element} does not
     * contain an attribute with that name.
     * </p>
     *
     * @param element the named element to search for attributes in
     * @return the numeric value of the {@link OOXMLAttribute name} as points in the element.
     */
    @Nullable
    public Float getPointAttributeValue(@Nullable OOXMLNamedElement element) {
        // A null wrapper gives null without looking at any attribute.
        return element != null ? this.getPointAttributeValue(element.getElement()) : null;
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute}
     * and the specified element as {@link Float number} in <em>points</em> (pts),
     * or {@code null} when the specified {@link XmlObject element} does not
     * contain an attribute with that name.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the numeric value of the {@link OOXMLAttribute name} as points in the element.
     */
    @Nullable
    public Float getPointAttributeValue(@Nullable XmlObject element) {
        // The typed schema checks must stay ahead of the SimpleValue fallback below. Those values
        // are also SimpleValue and would otherwise be read as plain dxa.
        XmlObject value = this.getAttributeNode(element);
        if (value instanceof STPointMeasure) return OOXMLUtils.toPoints((STPointMeasure) value);
        if (value instanceof STEighthPointMeasure)
            return OOXMLUtils.eighthsToPoints((STEighthPointMeasure) value);
        if (value instanceof STSignedTwipsMeasure)
            return OOXMLUtils.twipsToPoints((STSignedTwipsMeasure) value);
        if (value instanceof STTwipsMeasure) return OOXMLUtils.twipsToPoints((STTwipsMeasure) value);
        if (value instanceof STMeasurementOrPercent)
            return OOXMLUtils.measurementOrPercentageToPoints((STMeasurementOrPercent) value);

        // This fallback handles attributes with no typed measure and reads their text as dxa. Text
        // that is not a number gives null, like a missing attribute.
        if (value instanceof SimpleValue simpleValue) {
            String simpleValueAsString = simpleValue.getStringValue();
            try {
                return simpleValueAsString == null ? null : OOXMLUtils.dxaToPoints(Float.parseFloat(simpleValueAsString));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute}
     * and the specified element as {@link Float number},
     * or {@code null} when the specified value is not a valid number
     * or does not contain an attribute with this name.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the {@link Float numeric value} of the {@link OOXMLAttribute name}.
     */
    @Nullable
    public Float getFloatAttributeValue(@Nullable XmlObject element) {
        // Text that Float.parseFloat rejects gives null rather than an exception. The catch only
        // covers parsing; no unit conversion is applied.
        try {
            String stringValue = this.getStringAttributeValue(element);
            // Float.parseFloat ignores surrounding whitespace and also accepts forms such as
            // "NaN", "Infinity" and "1.5f".
            return stringValue == null ? null : Float.parseFloat(stringValue);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute} and
     * the specified element as {@link String}, or {@code null} when the specified
     * {@link XmlObject element} doesn't contain an attribute with such a {@link QName} or
     * the attribute is not a {@link SimpleValue}.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the {@link String} representation of the value associated with this
     * {@link OOXMLAttribute} in the specified {@link XmlObject element}.
     */
    @Nullable
    public String getStringAttributeValue(@Nullable XmlObject element) {
        String value = this.getAttributeValue(element, String.class);
        return value == null ? null : StringEscapeUtils.unescapeXml(value);
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute} and
     * the specified element as {@link Color}, or {@code null} when the specified
     * {@link XmlObject element} doesn't contain an attribute with such a {@link QName}.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the {@link Color} represented by the value associated with this
     * {@link OOXMLAttribute} in the specified {@link XmlObject element}.
     */
    @Nullable
    public Color getColorAttributeValue(@Nullable XmlObject element) {
        // Blank or whitespace-only values count as absent and give null.
        String colorValueAsString = this.getAttributeValue(element, String.class);
        if (colorValueAsString == null || (colorValueAsString = colorValueAsString.trim()).isEmpty())
            return null;
        // The string "auto" is compared case-sensitively after trimming, and it maps to the shared
        // AUTO_COLOR. Any other value is read as hex with '#' added, e.g. "FF0000" gives (255, 0,
        // 0) at full opacity. Text that is not hex makes Color.decode throw NumberFormatException,
        // which reaches the caller.
        return colorValueAsString.equals("auto") ? AUTO_COLOR : Color.decode("#" + colorValueAsString);
    }

    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute} and
     * the specified element as {@link Boolean}, or {@code false} when the specified
     * {@link XmlObject element} doesn't contain an attribute with such a {@link QName} or
     * the attribute is not a {@link SimpleValue}.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the {@link Boolean} representation of the value associated with this
     * {@link OOXMLAttribute} in the specified {@link XmlObject element}.
     */
    public boolean getBooleanAttributeValue(@Nullable XmlObject element) {
        // A missing attribute and an explicit false both give false. Use
        // getNullableBooleanAttributeValue when the two must be told apart.
        String value = this.getAttributeValue(element, String.class);
        // Only "true" and "1" are true, in any letter case and after trimming. Every other value,
        // including "on", gives false.
        return value != null && ((value = value.trim()).equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
    }


    /**
     * <p>
     * Returns the attribute value associated with this {@link OOXMLAttribute} and
     * the specified element as {@link Boolean}, or {@code null} when the specified
     * {@link XmlObject element} doesn't contain an attribute with such a {@link QName} or
     * the attribute is not a {@link SimpleValue}.
     * </p>
     *
     * @param element the element to search for attributes in
     * @return the {@link Boolean} representation of the value associated with this
     * {@link OOXMLAttribute} in the specified {@link XmlObject element}.
     */
    public Boolean getNullableBooleanAttributeValue(@Nullable XmlObject element) {
        // Same parsing as getBooleanAttributeValue, except that a missing attribute gives null
        // instead of false.
        String value = this.getAttributeValue(element, String.class);
        if (value == null) return null;
        return (value = value.trim()).equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
    }


    /**
     * <p>
     * Returns the value of the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} in the
     * specified element as {@link Boolean}.
     * </p>
     *
     * @param element the element to search the attribute in
     * @return the {@link Boolean} represented by the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} attribute
     * value, or {@code null} if no such attribute could be found.
     */
    @Nullable
    public static Boolean getBooleanValueAttribute(@Nullable XmlObject element) {
        // Gives null when val is missing, so callers can tell an absent flag from an explicit
        // false.
        return WORD_PROCESSING_VALUE.getNullableBooleanAttributeValue(element);
    }

    /**
     * <p>
     * Returns the value of the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} in the
     * specified element as {@link String}.
     * </p>
     *
     * @param element the element to search the attribute in
     * @return the {@link String} representation of the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} attribute
     * value, or {@code null} if no such attribute could be found.
     */
    @Nullable
    public static String getStringValueAttribute(@Nullable XmlObject element) {
        // Value comes back unescaped once and is not trimmed.
        return WORD_PROCESSING_VALUE.getAttributeValue(element, String.class);
    }

    /**
     * <p>Returns the value of the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} in the
     * specified element as {@link Integer}.
     * </p>
     *
     * @param element the element to search the attribute in
     * @return the {@link Integer} represented by the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} attribute
     * value, or {@code null} if no such attribute could be found.
     */
    @Nullable
    public static Integer getIntegerValueAttribute(@Nullable XmlObject element) {
        // Reads the raw string instead of asking XmlBeans for an int, so any malformed value ends
        // in null rather than an exception.
        String value = WORD_PROCESSING_VALUE.getAttributeValue(element, String.class);
        if (value == null) return null;
        try {
            // Integer.parseInt does not trim. " 12", "1.5" and values outside the int range all
            // give null.
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * <p>
     * Returns the value of the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} in the
     * specified element as {@link Float}.
     * </p>
     *
     * @param element the element to search the attribute in
     * @return the {@link Float} as points represented by the {@link OOXMLAttribute#WORD_PROCESSING_VALUE} attribute
     * value, or {@code null} if no such attribute could be found.
     */
    @Nullable
    public static Float getPointValueAttribute(@Nullable XmlObject element) {
        // Uses the same unit rules as getPointAttributeValue, and its SimpleValue fallback can
        // still throw on text that is not a number.
        return WORD_PROCESSING_VALUE.getPointAttributeValue(element);
    }

    /**
     * Returns the string value of the first attribute of the element whose QName equals
     * attributeName, or null when either argument is null or nothing matches. Unlike the other
     * getters, the value is returned as stored, with no XML unescaping.
     */
    @Nullable
    public static String getStringAttribute(@Nullable XmlObject element, @Nullable QName attributeName) {
        if (element == null || attributeName == null) return null;
        // Try-with-resources closes the cursor, including on the early return inside the loop.
        try (XmlCursor cursor = element.newCursor()) {
            if (cursor.toFirstAttribute()) {
                do {
                    XmlObject object = cursor.getObject();
                    QName qName = cursor.getName();
                    // A matching node that is not a SimpleValue is skipped and the scan goes on,
                    // so that case also ends in null.
                    if (attributeName.equals(qName) && object instanceof SimpleValue) {
                        return ((SimpleValue) object).getStringValue();
                    }
                } while (cursor.toNextAttribute());
            }
        }
        return null;
    }
}
