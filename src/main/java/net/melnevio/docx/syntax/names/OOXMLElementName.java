/*
 * Lists OOXML element names as enum constants, each holding one javax.xml QName built from an
 * OOXMLNamespace value and a local name. During class initialization the constants are created
 * first. SUPPORTED_ELEMENTS then flattens every constant's QNames into one list in declaration
 * order. find maps an XmlObject back to a constant by asking each constant in turn, through the
 * inherited isThis, whether it matches, and returns the first that does. Several constants share
 * both namespace and local name, so declaration order is part of the behavior, and moving
 * constants may change which one find returns or how SUPPORTED_ELEMENTS is ordered.
 */
package net.melnevio.docx.syntax.names;

import static net.melnevio.docx.syntax.names.OOXMLNamespace.DRAWING_ML_2006_MAIN;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.DRAWING_ML_2006_PICTURE;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.MARKUP_COMPATIBILITY_2006;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.MICROSOFT_VML;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.OFFICE;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.OFFICE_DOCUMENT_MATH;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD_ML_2010;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD_ML_MAIN_2006;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD_PROCESSING_DRAWING_2010;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD_PROCESSING_DRAWING_ML_2006;
import static net.melnevio.docx.syntax.names.OOXMLNamespace.WORD_PROCESSING_SHAPE_2010;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import net.melnevio.base.syntax.xml.XMLElementName;
import net.melnevio.docx.syntax.OOXMLSyntax;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An enum cannot extend a class, and isThis is not declared here, so the isThis that find relies
 * on must come from one of these two interfaces. getQNames is the only interface method this enum
 * overrides.
 */
public enum OOXMLElementName implements XMLElementName, OOXMLSyntax {
    /**
     * The first argument is the namespace whose value becomes the QName's namespace URI, and the
     * second is the local name. The constant's own identifier is not stored in the QName, so what
     * its prefix says about the namespace has no effect on the name produced.
     */
    OFFICE_DOCUMENT_RELATIONSHIPS_2006_EMBED(OFFICE_DOCUMENT_RELATIONSHIPS_2006, "embed"),
    VECTOR_ML_SIGNATURE_LINE(OFFICE, "signatureline"),
    /**
     * WORD is a different namespace constant from WORD_ML_MAIN_2006, so this wrap QName differs
     * from every WORD_ML_MAIN_2006 name. Compare WORD_ML_MAIN_2006_WORD_WRAP, whose local name is
     * wordWrap.
     */
    WORD_WRAP(WORD, "wrap"),
    VECTOR_ML_SHAPE(MICROSOFT_VML, "shape"),
    VECTOR_ML_FILL(MICROSOFT_VML, "fill"),
    VECTOR_ML_RECT(MICROSOFT_VML, "rect"),
    VECTOR_ML_TEXTPATH(MICROSOFT_VML, "textpath"),
    VECTOR_ML_IMAGE_DATA(MICROSOFT_VML, "imagedata"),
    WORD_ML_MAIN_2006_HEADER_FOOTER_TITLE_PAGE(WORD_ML_MAIN_2006, "titlePg"),
    WORD_ML_MAIN_2006_HEADER_FOOTER_EVEN_AND_ODD_HEADERS(WORD_ML_MAIN_2006, "evenAndOddHeaders"),

    WORD_ML_MAIN_2006_DOCUMENT_DEFAULTS(WORD_ML_MAIN_2006, "docDefaults"),

    /**
     * This uses the same local name, theme, as DRAWING_ML_2006_THEME, but the namespace differs,
     * so the two QNames are not equal.
     */
    WORD_ML_MAIN_2006_DOCUMENT_THEME(WORD_ML_MAIN_2006, "theme"),

    WORD_ML_MAIN_2006_FRAME_PROPERTIES(WORD_ML_MAIN_2006, "framePr"),
    WORD_ML_MAIN_2006_SECTION_PROPERTIES(WORD_ML_MAIN_2006, "sectPr"),
    WORD_ML_MAIN_2006_PAGE_SIZE(WORD_ML_MAIN_2006, "pgSz"),
    WORD_ML_MAIN_2006_PAGE_MARGINS(WORD_ML_MAIN_2006, "pgMar"),
    WORD_ML_MAIN_2006_COLS(WORD_ML_MAIN_2006, "cols"),

    WORD_ML_MAIN_2006_RUN_PROPERTIES(WORD_ML_MAIN_2006, "rPr"),
    WORD_ML_MAIN_2006_RUN_DEFAULTS(WORD_ML_MAIN_2006, "rPrDefault"),
    WORD_ML_MAIN_2006_RUN_STYLE(WORD_ML_MAIN_2006, "rStyle"),
    WORD_ML_MAIN_2006_RUN_BORDER(WORD_ML_MAIN_2006, "bdr"),
    WORD_ML_MAIN_2006_RUN_LANGUAGE(WORD_ML_MAIN_2006, "lang"),
    WORD_ML_MAIN_2006_RUN_FONTS(WORD_ML_MAIN_2006, "rFonts"),

    WORD_ML_MAIN_2006_PARAGRAPH_PROPERTIES(WORD_ML_MAIN_2006, "pPr"),
    WORD_ML_MAIN_2006_COLOR(WORD_ML_MAIN_2006, "color"),
    WORD_ML_MAIN_2006_HIGHLIGHT(WORD_ML_MAIN_2006, "highlight"),
    WORD_ML_MAIN_2006_KERN(WORD_ML_MAIN_2006, "kern"),
    WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TABS(WORD_ML_MAIN_2006, "tabs"),
    WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TAB(WORD_ML_MAIN_2006, "tab"),
    WORD_ML_MAIN_2006_PARAGRAPH_WIDOW_CONTROL(WORD_ML_MAIN_2006, "widowControl"),
    WORD_ML_MAIN_2006_PARAGRAPH_PAGE_BREAK_BEFORE(WORD_ML_MAIN_2006, "pageBreakBefore"),
    WORD_ML_MAIN_2006_PARAGRAPH_KEEP_LINE(WORD_ML_MAIN_2006, "keepLines"),
    WORD_ML_MAIN_2006_PARAGRAPH_KEEP_NEXT(WORD_ML_MAIN_2006, "keepNext"),
    WORD_ML_MAIN_2006_PARAGRAPH_DEFAULTS(WORD_ML_MAIN_2006, "pPrDefault"),
    WORD_ML_MAIN_2006_PARAGRAPH_STYLE(WORD_ML_MAIN_2006, "pStyle"),

    WORD_ML_MAIN_2006_PARAGRAPH_BORDER(WORD_ML_MAIN_2006, "pBdr"),
    WORD_ML_MAIN_2006_PARAGRAPH_CONTEXTUAL_SPACING(WORD_ML_MAIN_2006, "contextualSpacing"),

    WORD_ML_MAIN_2006_STYLE(WORD_ML_MAIN_2006, "style"),
    /**
     * WORD_ML_MAIN_2006_FORM_NAME uses the same namespace and local name, so the two constants
     * yield equal QNames. Only declaration order tells them apart, and this one comes first.
     */
    WORD_ML_MAIN_2006_STYLE_NAME(WORD_ML_MAIN_2006, "name"),
    WORD_ML_MAIN_2006_STYLE_BASED_ON(WORD_ML_MAIN_2006, "basedOn"),
    WORD_ML_MAIN_2006_STYLE_LINK(WORD_ML_MAIN_2006, "link"),

    WORD_ML_MAIN_2006_BODY(WORD_ML_MAIN_2006, "body"),
    WORD_ML_MAIN_2006_PARAGRAPH(WORD_ML_MAIN_2006, "p"),
    WORD_ML_MAIN_2006_PARAGRAPH_INDENTATION(WORD_ML_MAIN_2006, "ind"),
    WORD_ML_MAIN_2006_RUN(WORD_ML_MAIN_2006, "r"),
    WORD_ML_MAIN_2006_SYMBOL(WORD_ML_MAIN_2006, "sym"),
    WORD_ML_MAIN_2006_FLD_SIMPLE(WORD_ML_MAIN_2006, "fldSimple"),
    WORD_ML_MAIN_2006_HYPERLINK(WORD_ML_MAIN_2006, "hyperlink"),
    WORD_ML_MAIN_2006_BOLD(WORD_ML_MAIN_2006, "b"),
    WORD_ML_MAIN_2006_BOLD_COMPLEX_SCRIPT(WORD_ML_MAIN_2006, "bCs"),
    WORD_ML_MAIN_2006_ITALIC(WORD_ML_MAIN_2006, "i"),
    WORD_ML_MAIN_2006_ITALIC_COMPLEX_SCRIPT(WORD_ML_MAIN_2006, "iCs"),
    WORD_ML_MAIN_2006_UNDERLINE(WORD_ML_MAIN_2006, "u"),
    WORD_ML_MAIN_2006_STRIKE(WORD_ML_MAIN_2006, "strike"),
    WORD_ML_MAIN_2006_WORD_WRAP(WORD_ML_MAIN_2006, "wordWrap"),
    WORD_ML_MAIN_2006_SUPPRESS_OVERLAP(WORD_ML_MAIN_2006, "suppressOverlap"),
    WORD_ML_MAIN_2006_CARRIAGE_RETURN(WORD_ML_MAIN_2006, "cr"),
    WORD_ML_MAIN_2006_CHARACTER_SPACING(WORD_ML_MAIN_2006, "spacing"),
    WORD_ML_MAIN_2006_DRAWING(WORD_ML_MAIN_2006, "drawing"),
    WORD_ML_MAIN_2006_TEXT_BOX_CONTENT(WORD_ML_MAIN_2006, "txbxContent"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG(WORD_ML_MAIN_2006, "sdt"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_PARAMETERS(WORD_ML_MAIN_2006, "sdtPr"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_CONTENT(WORD_ML_MAIN_2006, "sdtContent"),

    /**
     * A QName records no parent element, so each of these edge constants stands for that edge name
     * under any border or margin container that uses it.
     */
    WORD_ML_MAIN_2006_TOP(WORD_ML_MAIN_2006, "top"),
    WORD_ML_MAIN_2006_LEFT(WORD_ML_MAIN_2006, "left"),
    WORD_ML_MAIN_2006_START(WORD_ML_MAIN_2006, "start"),
    WORD_ML_MAIN_2006_BOTTOM(WORD_ML_MAIN_2006, "bottom"),
    WORD_ML_MAIN_2006_BETWEEN(WORD_ML_MAIN_2006, "between"),
    WORD_ML_MAIN_2006_RIGHT(WORD_ML_MAIN_2006, "right"),
    WORD_ML_MAIN_2006_END(WORD_ML_MAIN_2006, "end"),

    WORD_ML_MAIN_2006_TABLE(WORD_ML_MAIN_2006, "tbl"),
    WORD_ML_MAIN_2006_TABLE_PROPERTIES(WORD_ML_MAIN_2006, "tblPr"),
    WORD_ML_MAIN_2006_TABLE_PROPERTIES_EXCEPTIONS(WORD_ML_MAIN_2006, "tblPrEx"),
    WORD_ML_MAIN_2006_TABLE_POSITION_PROPERTIES(WORD_ML_MAIN_2006, "tblpPr"),
    WORD_ML_MAIN_2006_TABLE_BORDERS(WORD_ML_MAIN_2006, "tblBorders"),
    WORD_ML_MAIN_2006_TABLE_STYLE(WORD_ML_MAIN_2006, "tblStyle"),
    WORD_ML_MAIN_2006_TABLE_LOOK(WORD_ML_MAIN_2006, "tblLook"),
    WORD_ML_MAIN_2006_TABLE_STYLE_PROPERTIES(WORD_ML_MAIN_2006, "tblStylePr"),
    WORD_ML_MAIN_2006_TABLE_WIDTH(WORD_ML_MAIN_2006, "tblW"),
    WORD_ML_MAIN_2006_TABLE_ROW(WORD_ML_MAIN_2006, "tr"),
    WORD_ML_MAIN_2006_TABLE_CONDITIONAL_FORMATTING(WORD_ML_MAIN_2006, "cnfStyle"),
    WORD_ML_MAIN_2006_TABLE_ROW_PROPERTIES(WORD_ML_MAIN_2006, "trPr"),
    WORD_ML_MAIN_2006_TABLE_ROW_HEIGHT(WORD_ML_MAIN_2006, "trHeight"),
    WORD_ML_MAIN_2006_TABLE_ROW_REPEAT(WORD_ML_MAIN_2006, "tblHeader"),
    WORD_ML_MAIN_2006_TABLE_ROW_CANT_SPLIT(WORD_ML_MAIN_2006, "cantSplit"),
    WORD_ML_MAIN_2006_TABLE_ROW_BEFORE_WIDTH(WORD_ML_MAIN_2006, "wBefore"),
    WORD_ML_MAIN_2006_TABLE_ROW_BEFORE_GRID(WORD_ML_MAIN_2006, "gridBefore"),
    WORD_ML_MAIN_2006_TABLE_ROW_AFTER_WIDTH(WORD_ML_MAIN_2006, "wAfter"),
    WORD_ML_MAIN_2006_TABLE_ROW_AFTER_GRID(WORD_ML_MAIN_2006, "gridAfter"),
    WORD_ML_MAIN_2006_TABLE_CELL(WORD_ML_MAIN_2006, "tc"),
    WORD_ML_MAIN_2006_TABLE_CELL_PROPERTIES(WORD_ML_MAIN_2006, "tcPr"),
    WORD_ML_MAIN_2006_TABLE_CELL_PREFERRED_WIDTH(WORD_ML_MAIN_2006, "tcW"),
    WORD_ML_MAIN_2006_TABLE_CELL_GRID_SPAN(WORD_ML_MAIN_2006, "gridSpan"),
    WORD_ML_MAIN_2006_TABLE_CELL_MARGINS(WORD_ML_MAIN_2006, "tblCellMar"),
    WORD_ML_MAIN_2006_TABLE_CELL_MARGIN(WORD_ML_MAIN_2006, "tcMar"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS(WORD_ML_MAIN_2006, "tcBorders"),
    WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_ALIGNMENT(WORD_ML_MAIN_2006, "vAlign"),
    WORD_ML_MAIN_2006_TABLE_CELL_TEXT_DIRECTION(WORD_ML_MAIN_2006, "textDirection"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_HORIZONTAL_DIVIDER(WORD_ML_MAIN_2006, "insideH"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_VERTICAL_DIVIDER(WORD_ML_MAIN_2006, "insideV"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_TOP_LEFT_TO_BOTTOM_RIGHT(WORD_ML_MAIN_2006, "tl2br"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_TOP_RIGHT_TO_BOTTOM_LEFT(WORD_ML_MAIN_2006, "tr2bl"),
    WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_MERGE(WORD_ML_MAIN_2006, "vMerge"),
    WORD_ML_MAIN_2006_TABLE_CELL_HIDE_MARK(WORD_ML_MAIN_2006, "hideMark"),
    WORD_ML_MAIN_2006_TABLE_CELL_NO_WRAP(WORD_ML_MAIN_2006, "noWrap"),
    WORD_ML_MAIN_2006_TABLE_INDENTATION(WORD_ML_MAIN_2006, "tblInd"),
    WORD_ML_MAIN_2006_TABLE_GRID(WORD_ML_MAIN_2006, "tblGrid"),
    WORD_ML_MAIN_2006_TABLE_GRID_COLUMN(WORD_ML_MAIN_2006, "gridCol"),

    /**
     * This QName equals the one from WORD_ML_MAIN_2006_STYLE_NAME, which is declared earlier and
     * is therefore reached first in a scan of values().
     */
    WORD_ML_MAIN_2006_FORM_NAME(WORD_ML_MAIN_2006, "name"),
    WORD_ML_MAIN_2006_FORM_ENABLED(WORD_ML_MAIN_2006, "enabled"),
    WORD_ML_MAIN_2006_FORM_CALC_ON_EXIT(WORD_ML_MAIN_2006, "calcOnExit"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX(WORD_ML_MAIN_2006, "checkBox"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE(WORD_ML_MAIN_2006, "size"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE_AUTO(WORD_ML_MAIN_2006, "sizeAuto"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_CHECKED(WORD_ML_MAIN_2006, "checked"),
    /**
     * The local name default appears three times in this block, here and under text input and
     * drop-down list, always in the same namespace. That gives three equal QNames, so
     * SUPPORTED_ELEMENTS holds duplicate entries, and a scan in declaration order meets this
     * constant first.
     */
    WORD_ML_MAIN_2006_FORM_CHECKBOX_DEFAULT(WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT(WORD_ML_MAIN_2006, "textInput"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT_MAX_LENGTH(WORD_ML_MAIN_2006, "maxLength"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT_DEFAULT(WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_RESULT(WORD_ML_MAIN_2006, "result"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_DEFAULT(WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_ENTRY(WORD_ML_MAIN_2006, "listEntry"),
    WORD_ML_MAIN_2006_FORM_DD_LIST(WORD_ML_MAIN_2006, "ddList"),

    WORD_ML_MAIN_2006_JUSTIFICATION(WORD_ML_MAIN_2006, "jc"),
    WORD_ML_MAIN_2006_SHADER(WORD_ML_MAIN_2006, "shd"),
    WORD_ML_MAIN_2006_FLD_CHAR(WORD_ML_MAIN_2006, "fldChar"),
    WORD_ML_MAIN_2006_FORM_FIELD_DATA(WORD_ML_MAIN_2006, "ffData"),
    WORD_ML_MAIN_2006_INSTRUCTION_TEXT(WORD_ML_MAIN_2006, "instrText"),
    WORD_ML_MAIN_2006_TEXT(WORD_ML_MAIN_2006, "t"),
    WORD_ML_MAIN_2006_ENDNOTE_REFERENCE(WORD_ML_MAIN_2006, "endnoteReference"),
    WORD_ML_MAIN_2006_TYPE(WORD_ML_MAIN_2006, "type"),
    WORD_ML_MAIN_2006_SIZE(WORD_ML_MAIN_2006, "sz"),
    WORD_ML_MAIN_2006_SIZE_COMPLEX_SCRIPT(WORD_ML_MAIN_2006, "szCs"),
    WORD_ML_MAIN_2006_NUMBERING_PROPERTIES(WORD_ML_MAIN_2006, "numPr"),
    WORD_ML_MAIN_2006_NUMBERING_ID(WORD_ML_MAIN_2006, "numId"),
    WORD_ML_MAIN_2006_TEXT_ALIGNMENT(WORD_ML_MAIN_2006, "textAlignment"),
    WORD_ML_MAIN_2006_OUTLINE_LEVEL(WORD_ML_MAIN_2006, "outlineLvl"),
    WORD_ML_MAIN_2006_BREAK(WORD_ML_MAIN_2006, "br"),
    WORD_ML_MAIN_2006_SDT_END_PROPERTIES(WORD_ML_MAIN_2006, "sdtEndPr"),
    WORD_ML_MAIN_2006_ADJUST_RIGHT_IND(WORD_ML_MAIN_2006, "adjustRightInd"),

    WORD_ML_MAIN_2006_PICT(WORD_ML_MAIN_2006, "pict"),
    WORD_ML_MAIN_2006_FOOTNOTE_REFERENCE(WORD_ML_MAIN_2006, "footnoteReference"),
    WORD_ML_MAIN_2006_FOOTNOTE_REF(WORD_ML_MAIN_2006, "footnoteRef"),
    WORD_ML_MAIN_2006_ENDNOTE_REF(WORD_ML_MAIN_2006, "endnoteRef"),
    WORD_ML_MAIN_2006_VERTICAL_ALIGNMENT(WORD_ML_MAIN_2006, "vertAlign"),
    WORD_ML_MAIN_2006_SOFT_HYPHEN(WORD_ML_MAIN_2006, "softHyphen"),
    WORD_ML_MAIN_2006_NO_BREAK_HYPHEN(WORD_ML_MAIN_2006, "noBreakHyphen"),

    WORD_ML_MAIN_2006_PROCESSING_TABLE_LAYOUT(WORD_ML_MAIN_2006, "tblLayout"),
    WORD_ML_MAIN_2006_PROCESSING_TABLE_COLUMN_BAND_SIZE(WORD_ML_MAIN_2006, "tblStyleColBandSize"),
    WORD_ML_MAIN_2006_PROCESSING_TABLE_CAPTION(WORD_ML_MAIN_2006, "tblCaption"),
    WORD_ML_MAIN_2006_PROCESSING_TABLE_DESCRIPTION(WORD_ML_MAIN_2006, "tblDescription"),
    WORD_ML_MAIN_2006_PROCESSING_TABLE_OVERLAP(WORD_ML_MAIN_2006, "tblOverlap"),
    WORD_ML_MAIN_2006_PROCESSING_TABLE_POSITION(WORD_ML_MAIN_2006, "position"),
    WORD_ML_MAIN_2006_PROCESSING_COLUMN(WORD_ML_MAIN_2006, "col"),

    WORD_PROCESSING_SHAPE_ROOT(WORD_PROCESSING_SHAPE_2010, "wsp"),
    WORD_PROCESSING_SHAPE_BODY_PROPERTIES(WORD_PROCESSING_SHAPE_2010, "bodyPr"),
    WORD_PROCESSING_SHAPE_PROPERTIES(WORD_PROCESSING_SHAPE_2010, "spPr"),
    WORD_PROCESSING_SHAPE_NON_VISUAL_PROPERTIES(WORD_PROCESSING_SHAPE_2010, "cNvSpPr"),
    WORD_PROCESSING_SHAPE_TEXT_BOX(WORD_PROCESSING_SHAPE_2010, "txbx"),
    /**
     * This style is in the 2010 word-processing-shape namespace, so its QName is not equal to the
     * one from WORD_ML_MAIN_2006_STYLE.
     */
    WORD_PROCESSING_SHAPE_STYLE(WORD_PROCESSING_SHAPE_2010, "style"),

    DRAWING_ML_2006_THEME(DRAWING_ML_2006_MAIN, "theme"),
    DRAWING_ML_2006_THEME_ELEMENTS(DRAWING_ML_2006_MAIN, "themeElements"),
    DRAWING_ML_2006_FORMAT_SCHEME(DRAWING_ML_2006_MAIN, "fmtScheme"),
    DRAWING_ML_2006_FILL_STYLE_LIST(DRAWING_ML_2006_MAIN, "fillStyleLst"),
    DRAWING_ML_2006_LINE_STYLE_LIST(DRAWING_ML_2006_MAIN, "lnStyleLst"),
    DRAWING_ML_2006_EFFECT_STYLE_LIST(DRAWING_ML_2006_MAIN, "effectStyleLst"),
    DRAWING_ML_2006_EFFECT_EXTENTS(DRAWING_ML_2006_MAIN, "effectExtent"),
    DRAWING_ML_2006_BACKGROUND_FILL_STYLE_LIST(DRAWING_ML_2006_MAIN, "bgFillStyleLst"),

    /**
     * spPr, blipFill and srcRect each appear under both the picture namespace and the DrawingML
     * main namespace. The members of each pair differ only by namespace, so their QNames are not
     * equal and each needs its own constant.
     */
    DRAWING_ML_2006_PICTURE_SHAPE_PROPERTIES(DRAWING_ML_2006_PICTURE, "spPr"),
    DRAWING_ML_2006_PICTURE_NONE_VISUAL_PROPERTIES(DRAWING_ML_2006_PICTURE, "nvPicPr"),
    DRAWING_ML_2006_PICTURE_BLIP_FILL(DRAWING_ML_2006_PICTURE, "blipFill"),
    DRAWING_ML_2006_PICTURE_SOURCE_RECT(DRAWING_ML_2006_PICTURE, "srcRect"),
    DRAWING_ML_2006_PICTURE_STRETCH(DRAWING_ML_2006_PICTURE, "stretch"),
    DRAWING_ML_2006_BLIP_FILL(DRAWING_ML_2006_MAIN, "blipFill"),
    DRAWING_ML_2006_SOURCE_RECT(DRAWING_ML_2006_MAIN, "srcRect"),
    DRAWING_ML_2006_BLIP(DRAWING_ML_2006_MAIN, "blip"),

    DRAWING_ML_2006_GRAD_FILL(DRAWING_ML_2006_MAIN, "gradFill"),
    DRAWING_ML_2006_GRADIENT_STOP_LIST(DRAWING_ML_2006_MAIN, "gsLst"),
    DRAWING_ML_2006_GRADIENT_STOP(DRAWING_ML_2006_MAIN, "gs"),
    DRAWING_ML_2006_LINEAR_GRADIENT(DRAWING_ML_2006_MAIN, "lin"),
    /**
     * DRAWING_ML_2006_PATH further down has the same namespace and local name, so the two QNames
     * are equal. This constant is declared first.
     */
    DRAWING_ML_2006_PATH_GRADIENT(DRAWING_ML_2006_MAIN, "path"),

    DRAWING_ML_2006_PRESET_GEOMETRY(DRAWING_ML_2006_MAIN, "prstGeom"),
    DRAWING_ML_2006_CUSTOM_GEOMETRY(DRAWING_ML_2006_MAIN, "custGeom"),
    DRAWING_ML_2006_PATH_LIST(DRAWING_ML_2006_MAIN, "pathLst"),
    DRAWING_ML_2006_PATH(DRAWING_ML_2006_MAIN, "path"),
    DRAWING_ML_2006_PATH_MOVE_TO(DRAWING_ML_2006_MAIN, "moveTo"),
    DRAWING_ML_2006_PATH_LINE_TO(DRAWING_ML_2006_MAIN, "lnTo"),
    DRAWING_ML_2006_PATH_ARC_TO(DRAWING_ML_2006_MAIN, "arcTo"),
    DRAWING_ML_2006_PATH_QUAD_TO(DRAWING_ML_2006_MAIN, "quadBezTo"),
    DRAWING_ML_2006_PATH_CUBIC_TO(DRAWING_ML_2006_MAIN, "cubicBezTo"),
    DRAWING_ML_2006_PATH_CLOSE(DRAWING_ML_2006_MAIN, "close"),
    DRAWING_ML_2006_POINT(DRAWING_ML_2006_MAIN, "pt"),

    DRAWING_ML_2006_TRANSFORM(DRAWING_ML_2006_MAIN, "xfrm"),
    DRAWING_ML_2006_EXTENTS(DRAWING_ML_2006_MAIN, "ext"),
    DRAWING_ML_2006_OFFSETS(DRAWING_ML_2006_MAIN, "off"),
    DRAWING_ML_2006_LINE(DRAWING_ML_2006_MAIN, "ln"),
    DRAWING_ML_2006_LINE_REFERENCE(DRAWING_ML_2006_MAIN, "lnRef"),
    DRAWING_ML_2006_FILL_REFERENCE(DRAWING_ML_2006_MAIN, "fillRef"),
    DRAWING_ML_2006_EFFECT_REFERENCE(DRAWING_ML_2006_MAIN, "effectRef"),
    DRAWING_ML_2006_FONT_REFERENCE(DRAWING_ML_2006_MAIN, "fontRef"),

    DRAWING_ML_2006_SOLID_FILL(DRAWING_ML_2006_MAIN, "solidFill"),
    DRAWING_ML_2006_NO_FILL(DRAWING_ML_2006_MAIN, "noFill"),
    /**
     * srgbClr and scrgbClr differ by one letter. The second belongs to
     * DRAWING_ML_2006_PERCENTAGE_RGB_COLOR on the next line, so take care when editing either.
     */
    DRAWING_ML_2006_RGB_COLOR(DRAWING_ML_2006_MAIN, "srgbClr"),
    DRAWING_ML_2006_PERCENTAGE_RGB_COLOR(DRAWING_ML_2006_MAIN, "scrgbClr"),
    DRAWING_ML_2006_HUE_SATURATION_LUMINANCE_COLOR(DRAWING_ML_2006_MAIN, "hslClr"),
    DRAWING_ML_2006_SCHEME_COLOR(DRAWING_ML_2006_MAIN, "schemeClr"),
    DRAWING_ML_2006_SYSTEM_COLOR(DRAWING_ML_2006_MAIN, "sysClr"),
    DRAWING_ML_2006_PRESET_COLOR(DRAWING_ML_2006_MAIN, "prstClr"),
    DRAWING_ML_2006_TEXT_WARP(DRAWING_ML_2006_MAIN, "prstTxWarp"),

    DRAWING_ML_2006_ALPHA(DRAWING_ML_2006_MAIN, "alpha"),
    DRAWING_ML_2006_ALPHA_MODULATION(DRAWING_ML_2006_MAIN, "alphaMod"),
    DRAWING_ML_2006_ALPHA_OFFSET(DRAWING_ML_2006_MAIN, "alphaOff"),
    DRAWING_ML_2006_RED(DRAWING_ML_2006_MAIN, "red"),
    DRAWING_ML_2006_GREEN(DRAWING_ML_2006_MAIN, "green"),
    DRAWING_ML_2006_BLUE(DRAWING_ML_2006_MAIN, "blue"),
    DRAWING_ML_2006_HUE(DRAWING_ML_2006_MAIN, "hue"),
    DRAWING_ML_2006_HUE_MODULATION(DRAWING_ML_2006_MAIN, "hueMod"),
    DRAWING_ML_2006_HUE_OFFSET(DRAWING_ML_2006_MAIN, "hueOff"),
    DRAWING_ML_2006_SATURATION(DRAWING_ML_2006_MAIN, "sat"),
    DRAWING_ML_2006_SATURATION_MODULATION(DRAWING_ML_2006_MAIN, "satMod"),
    DRAWING_ML_2006_SATURATION_OFFSET(DRAWING_ML_2006_MAIN, "satOff"),
    DRAWING_ML_2006_LUMINANCE(DRAWING_ML_2006_MAIN, "lum"),
    DRAWING_ML_2006_LUMINANCE_MODULATION(DRAWING_ML_2006_MAIN, "lumMod"),
    DRAWING_ML_2006_LUMINANCE_OFFSET(DRAWING_ML_2006_MAIN, "lumOff"),
    DRAWING_ML_2006_SHADE(DRAWING_ML_2006_MAIN, "shade"),
    DRAWING_ML_2006_TINT(DRAWING_ML_2006_MAIN, "tint"),
    DRAWING_ML_2006_COMPLEMENT(DRAWING_ML_2006_MAIN, "comp"),
    DRAWING_ML_2006_GAMMA(DRAWING_ML_2006_MAIN, "gamma"),
    DRAWING_ML_2006_INVERSE_GAMMA(DRAWING_ML_2006_MAIN, "invGamma"),
    DRAWING_ML_2006_GRAYSCALE(DRAWING_ML_2006_MAIN, "gray"),
    DRAWING_ML_2006_INVERSE(DRAWING_ML_2006_MAIN, "inv"),

    DRAWING_ML_2006_PICTURE_PIC(DRAWING_ML_2006_PICTURE, "pic"),

    /**
     * docPr uses the 2006 word-processing-drawing namespace, while the DRAWING_ML_2010 constants
     * that follow use WORD_PROCESSING_DRAWING_2010. In every case the namespace argument, not the
     * constant's prefix, decides the QName.
     */
    DRAWING_ML_2006_DOCUMENT_PROPERTIES(WORD_PROCESSING_DRAWING_ML_2006, "docPr"),
    DRAWING_ML_2010_SIZE_RELATIVE_HORIZONTAL(WORD_PROCESSING_DRAWING_2010, "sizeRelH"),
    DRAWING_ML_2010_PERCENTAGE_WIDTH(WORD_PROCESSING_DRAWING_2010, "pctWidth"),
    DRAWING_ML_2010_SIZE_RELATIVE_VERTICAL(WORD_PROCESSING_DRAWING_2010, "sizeRelV"),
    DRAWING_ML_2010_PERCENTAGE_HEIGHT(WORD_PROCESSING_DRAWING_2010, "pctHeight"),

    WORD_ML_MAIN_2010_TEXT_FILL(WORD_ML_2010, "textFill"),

    OFFICE_MATH(OFFICE_DOCUMENT_MATH, "oMath"),
    OFFICE_MATH_PARAGRAPH(OFFICE_DOCUMENT_MATH, "oMathPara"),

    /**
     * The semicolon after the last constant ends the constant list, and the field and constructors
     * after it need that. A new constant must go before it, separated by a comma.
     */
    MARKUP_COMPATIBILITY_2006_ALTERNATE_CONTENT(MARKUP_COMPATIBILITY_2006, "AlternateContent"),
    MARKUP_COMPATIBILITY_2006_FALLBACK(MARKUP_COMPATIBILITY_2006, "Fallback");

    /**
     * Enum constants are initialized before the other static fields, so values() already holds
     * every constant when this runs. Each constant contributes its single QName, which gives one
     * entry per constant in declaration order, duplicates included. Stream.toList returns an
     * unmodifiable list, so callers cannot add names to it.
     */
    public static final @NotNull List<QName> SUPPORTED_ELEMENTS =
            Arrays.stream(OOXMLElementName.values())
                    .flatMap(element -> Arrays.stream(element.getQNames()))
                    .toList();

    /**
     * Both constructors set this to a one-element array, and because it is final it is never
     * replaced. The array form matches the return type of getQNames.
     */
    private final @NotNull QName[] qName;

    /**
     * The namespace's value becomes the QName's namespace URI and name becomes the local part.
     * QName rejects a null local part with IllegalArgumentException, and during enum
     * initialization that would surface as ExceptionInInitializerError and make the whole enum
     * unusable.
     */
    OOXMLElementName(@NotNull OOXMLNamespace namespace, @NotNull String name) {
        this.qName = new QName[]{new QName(namespace.getValue(), name)};
    }

    /**
     * This builds the QName with an empty namespace URI instead of an OOXMLNamespace value, so the
     * result is tied to no namespace constant.
     */
    OOXMLElementName(@NotNull String name) {
        this.qName = new QName[]{new QName("", name)};
    }

    @Override
    public @NotNull QName[] getQNames() {
        // This returns the field's array itself, not a copy. Every caller, and the stream that
        // built SUPPORTED_ELEMENTS, sees the same array instance.
        return qName;
    }

    /**
     * A null element returns null without any scan. Otherwise the first constant in declaration
     * order whose isThis accepts the element is returned. Nothing is cached, so each call does
     * work in proportion to the number of constants. Both null input and no match give null, so
     * the result alone cannot tell the two apart.
     */
    public static @Nullable OOXMLElementName find(@Nullable XmlObject element) {
        // Checking first means isThis is never called with a null element.
        if (element == null) {
            return null;
        }
        // Enum values() returns a fresh copy of the constant array on each call, which costs one
        // allocation per lookup. Its order is the declaration order above, and that order picks
        // the winner when constants share a QName.
        for (OOXMLElementName name : OOXMLElementName.values()) {
            if (name.isThis(element)) {
                return name;
            }
        }
        // This is reached only after every constant has been tried without a match.
        return null;
    }

}
