/*
 * Maps each supported OOXML element to a namespace-qualified QName and uses those names to pick
 * matching child elements out of XmlBeans objects. Each constant builds its QName once from an
 * OOXMLNamespace value and a local name, and SUPPORTED_ELEMENTS gathers those names in declaration
 * order. The instance lookups walk the direct element children of a parent with an XmlCursor and
 * keep those whose name equals this constant's QName. The static overloads do the same for several
 * QNames or several constants at once, and find maps an XmlObject back to the first constant whose
 * namespace and local name match its DOM node. Every lookup returns an empty list, null or false
 * for a null input instead of throwing.
 */
package net.melnevio.docx.syntax.names;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Central inventory of all supported OOXML element qnames across Word, drawing,
 * VML, math, and compatibility markup namespaces covered by this project.
 */
public enum OOXMLElement {
    /**
     * Each constant takes a namespace and a local name, and declaration order matters:
     * SUPPORTED_ELEMENTS keeps this order, and find returns the earliest declared constant when
     * several share a QName.
     */
    OFFICE_DOCUMENT_RELATIONSHIPS_2006_EMBED(OOXMLNamespace.OFFICE_DOCUMENT_RELATIONSHIPS_2006, "embed"),
    VECTOR_ML_SIGNATURE_LINE(OOXMLNamespace.OFFICE, "signatureline"),
    WORD_WRAP(OOXMLNamespace.WORD, "wrap"),
    VECTOR_ML_SHAPE(OOXMLNamespace.MICROSOFT_VML, "shape"),
    VECTOR_ML_FILL(OOXMLNamespace.MICROSOFT_VML, "fill"),
    VECTOR_ML_TEXTPATH(OOXMLNamespace.MICROSOFT_VML, "textpath"),
    VECTOR_ML_IMAGE_DATA(OOXMLNamespace.MICROSOFT_VML, "imagedata"),
    WORD_ML_MAIN_2006_DOCUMENT_DEFAULTS(OOXMLNamespace.WORD_ML_MAIN_2006, "docDefaults"),
    WORD_ML_MAIN_2006_DOCUMENT_THEME(OOXMLNamespace.WORD_ML_MAIN_2006, "theme"),
    WORD_ML_MAIN_2006_FRAME_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "framePr"),
    WORD_ML_MAIN_2006_SECTION_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "sectPr"),
    WORD_ML_MAIN_2006_PAGE_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "pgSz"),
    WORD_ML_MAIN_2006_PAGE_MARGINS(OOXMLNamespace.WORD_ML_MAIN_2006, "pgMar"),
    WORD_ML_MAIN_2006_COLS(OOXMLNamespace.WORD_ML_MAIN_2006, "cols"),
    WORD_ML_MAIN_2006_RUN_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "rPr"),
    WORD_ML_MAIN_2006_RUN_DEFAULTS(OOXMLNamespace.WORD_ML_MAIN_2006, "rPrDefault"),
    WORD_ML_MAIN_2006_RUN_STYLE(OOXMLNamespace.WORD_ML_MAIN_2006, "rStyle"),
    WORD_ML_MAIN_2006_RUN_BORDER(OOXMLNamespace.WORD_ML_MAIN_2006, "bdr"),
    WORD_ML_MAIN_2006_RUN_LANGUAGE(OOXMLNamespace.WORD_ML_MAIN_2006, "lang"),
    WORD_ML_MAIN_2006_RUN_FONTS(OOXMLNamespace.WORD_ML_MAIN_2006, "rFonts"),
    WORD_ML_MAIN_2006_PARAGRAPH_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "pPr"),
    WORD_ML_MAIN_2006_COLOR(OOXMLNamespace.WORD_ML_MAIN_2006, "color"),
    WORD_ML_MAIN_2006_HIGHLIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "highlight"),
    WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TABS(OOXMLNamespace.WORD_ML_MAIN_2006, "tabs"),
    WORD_ML_MAIN_2006_PARAGRAPH_CUSTOM_TAB(OOXMLNamespace.WORD_ML_MAIN_2006, "tab"),
    WORD_ML_MAIN_2006_PARAGRAPH_WIDOW_CONTROL(OOXMLNamespace.WORD_ML_MAIN_2006, "widowControl"),
    WORD_ML_MAIN_2006_PARAGRAPH_PAGE_BREAK_BEFORE(OOXMLNamespace.WORD_ML_MAIN_2006, "pageBreakBefore"),
    WORD_ML_MAIN_2006_PARAGRAPH_KEEP_LINE(OOXMLNamespace.WORD_ML_MAIN_2006, "keepLines"),
    WORD_ML_MAIN_2006_PARAGRAPH_KEEP_NEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "keepNext"),
    WORD_ML_MAIN_2006_PARAGRAPH_DEFAULTS(OOXMLNamespace.WORD_ML_MAIN_2006, "pPrDefault"),
    WORD_ML_MAIN_2006_PARAGRAPH_STYLE(OOXMLNamespace.WORD_ML_MAIN_2006, "pStyle"),
    WORD_ML_MAIN_2006_PARAGRAPH_BORDER(OOXMLNamespace.WORD_ML_MAIN_2006, "pBdr"),
    WORD_ML_MAIN_2006_PARAGRAPH_CONTEXTUAL_SPACING(OOXMLNamespace.WORD_ML_MAIN_2006, "contextualSpacing"),
    WORD_ML_MAIN_2006_STYLE(OOXMLNamespace.WORD_ML_MAIN_2006, "style"),
    /**
     * STYLE_NAME and FORM_NAME further down build the same QName (main namespace, local name
     * "name"), so each matches exactly the elements the other does, and find resolves any such
     * element to STYLE_NAME because it is declared first.
     */
    WORD_ML_MAIN_2006_STYLE_NAME(OOXMLNamespace.WORD_ML_MAIN_2006, "name"),
    WORD_ML_MAIN_2006_STYLE_BASED_ON(OOXMLNamespace.WORD_ML_MAIN_2006, "basedOn"),
    WORD_ML_MAIN_2006_STYLE_LINK(OOXMLNamespace.WORD_ML_MAIN_2006, "link"),
    WORD_ML_MAIN_2006_BODY(OOXMLNamespace.WORD_ML_MAIN_2006, "body"),
    WORD_ML_MAIN_2006_PARAGRAPH(OOXMLNamespace.WORD_ML_MAIN_2006, "p"),
    WORD_ML_MAIN_2006_PARAGRAPH_INDENTATION(OOXMLNamespace.WORD_ML_MAIN_2006, "ind"),
    WORD_ML_MAIN_2006_RUN(OOXMLNamespace.WORD_ML_MAIN_2006, "r"),
    WORD_ML_MAIN_2006_FLD_SIMPLE(OOXMLNamespace.WORD_ML_MAIN_2006, "fldSimple"),
    WORD_ML_MAIN_2006_HYPERLINK(OOXMLNamespace.WORD_ML_MAIN_2006, "hyperlink"),
    WORD_ML_MAIN_2006_BOLD(OOXMLNamespace.WORD_ML_MAIN_2006, "b"),
    WORD_ML_MAIN_2006_BOLD_COMPLEX_SCRIPT(OOXMLNamespace.WORD_ML_MAIN_2006, "bCs"),
    WORD_ML_MAIN_2006_ITALIC(OOXMLNamespace.WORD_ML_MAIN_2006, "i"),
    WORD_ML_MAIN_2006_ITALIC_COMPLEX_SCRIPT(OOXMLNamespace.WORD_ML_MAIN_2006, "iCs"),
    WORD_ML_MAIN_2006_UNDERLINE(OOXMLNamespace.WORD_ML_MAIN_2006, "u"),
    WORD_ML_MAIN_2006_STRIKE(OOXMLNamespace.WORD_ML_MAIN_2006, "strike"),
    WORD_ML_MAIN_2006_WORD_WRAP(OOXMLNamespace.WORD_ML_MAIN_2006, "wordWrap"),
    WORD_ML_MAIN_2006_SUPPRESS_OVERLAP(OOXMLNamespace.WORD_ML_MAIN_2006, "suppressOverlap"),
    WORD_ML_MAIN_2006_CARRIAGE_RETURN(OOXMLNamespace.WORD_ML_MAIN_2006, "cr"),
    WORD_ML_MAIN_2006_CHARACTER_SPACING(OOXMLNamespace.WORD_ML_MAIN_2006, "spacing"),
    WORD_ML_MAIN_2006_DRAWING(OOXMLNamespace.WORD_ML_MAIN_2006, "drawing"),
    WORD_ML_MAIN_2006_TEXT_BOX_CONTENT(OOXMLNamespace.WORD_ML_MAIN_2006, "txbxContent"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG(OOXMLNamespace.WORD_ML_MAIN_2006, "sdt"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_PARAMETERS(OOXMLNamespace.WORD_ML_MAIN_2006, "sdtPr"),
    WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_CONTENT(OOXMLNamespace.WORD_ML_MAIN_2006, "sdtContent"),
    WORD_ML_MAIN_2006_TOP(OOXMLNamespace.WORD_ML_MAIN_2006, "top"),
    WORD_ML_MAIN_2006_LEFT(OOXMLNamespace.WORD_ML_MAIN_2006, "left"),
    WORD_ML_MAIN_2006_START(OOXMLNamespace.WORD_ML_MAIN_2006, "start"),
    WORD_ML_MAIN_2006_BOTTOM(OOXMLNamespace.WORD_ML_MAIN_2006, "bottom"),
    WORD_ML_MAIN_2006_BETWEEN(OOXMLNamespace.WORD_ML_MAIN_2006, "between"),
    WORD_ML_MAIN_2006_RIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "right"),
    WORD_ML_MAIN_2006_END(OOXMLNamespace.WORD_ML_MAIN_2006, "end"),
    WORD_ML_MAIN_2006_TABLE(OOXMLNamespace.WORD_ML_MAIN_2006, "tbl"),
    WORD_ML_MAIN_2006_TABLE_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "tblPr"),
    WORD_ML_MAIN_2006_TABLE_PROPERTIES_EXCEPTIONS(OOXMLNamespace.WORD_ML_MAIN_2006, "tblPrEx"),
    WORD_ML_MAIN_2006_TABLE_POSITION_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "tblpPr"),
    WORD_ML_MAIN_2006_TABLE_BORDERS(OOXMLNamespace.WORD_ML_MAIN_2006, "tblBorders"),
    WORD_ML_MAIN_2006_TABLE_STYLE(OOXMLNamespace.WORD_ML_MAIN_2006, "tblStyle"),
    WORD_ML_MAIN_2006_TABLE_LOOK(OOXMLNamespace.WORD_ML_MAIN_2006, "tblLook"),
    WORD_ML_MAIN_2006_TABLE_STYLE_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "tblStylePr"),
    WORD_ML_MAIN_2006_TABLE_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "tblW"),
    WORD_ML_MAIN_2006_TABLE_ROW(OOXMLNamespace.WORD_ML_MAIN_2006, "tr"),
    WORD_ML_MAIN_2006_TABLE_CONDITIONAL_FORMATTING(OOXMLNamespace.WORD_ML_MAIN_2006, "cnfStyle"),
    WORD_ML_MAIN_2006_TABLE_ROW_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "trPr"),
    WORD_ML_MAIN_2006_TABLE_ROW_HEIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "trHeight"),
    WORD_ML_MAIN_2006_TABLE_ROW_REPEAT(OOXMLNamespace.WORD_ML_MAIN_2006, "tblHeader"),
    WORD_ML_MAIN_2006_TABLE_ROW_CANT_SPLIT(OOXMLNamespace.WORD_ML_MAIN_2006, "cantSplit"),
    WORD_ML_MAIN_2006_TABLE_CELL(OOXMLNamespace.WORD_ML_MAIN_2006, "tc"),
    WORD_ML_MAIN_2006_TABLE_CELL_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "tcPr"),
    WORD_ML_MAIN_2006_TABLE_CELL_PREFERRED_WIDTH(OOXMLNamespace.WORD_ML_MAIN_2006, "tcW"),
    WORD_ML_MAIN_2006_TABLE_CELL_GRID_SPAN(OOXMLNamespace.WORD_ML_MAIN_2006, "gridSpan"),
    WORD_ML_MAIN_2006_TABLE_CELL_MARGINS(OOXMLNamespace.WORD_ML_MAIN_2006, "tblCellMar"),
    WORD_ML_MAIN_2006_TABLE_CELL_MARGIN(OOXMLNamespace.WORD_ML_MAIN_2006, "tcMar"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS(OOXMLNamespace.WORD_ML_MAIN_2006, "tcBorders"),
    WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "vAlign"),
    WORD_ML_MAIN_2006_TABLE_CELL_TEXT_DIRECTION(OOXMLNamespace.WORD_ML_MAIN_2006, "textDirection"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_HORIZONTAL_DIVIDER(OOXMLNamespace.WORD_ML_MAIN_2006, "insideH"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_VERTICAL_DIVIDER(OOXMLNamespace.WORD_ML_MAIN_2006, "insideV"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_TOP_LEFT_TO_BOTTOM_RIGHT(OOXMLNamespace.WORD_ML_MAIN_2006, "tl2br"),
    WORD_ML_MAIN_2006_TABLE_CELL_BORDERS_TOP_RIGHT_TO_BOTTOM_LEFT(OOXMLNamespace.WORD_ML_MAIN_2006, "tr2bl"),
    WORD_ML_MAIN_2006_TABLE_CELL_VERTICAL_MERGE(OOXMLNamespace.WORD_ML_MAIN_2006, "vMerge"),
    WORD_ML_MAIN_2006_TABLE_CELL_HIDE_MARK(OOXMLNamespace.WORD_ML_MAIN_2006, "hideMark"),
    WORD_ML_MAIN_2006_TABLE_CELL_NO_WRAP(OOXMLNamespace.WORD_ML_MAIN_2006, "noWrap"),
    WORD_ML_MAIN_2006_TABLE_INDENTATION(OOXMLNamespace.WORD_ML_MAIN_2006, "tblInd"),
    WORD_ML_MAIN_2006_TABLE_GRID(OOXMLNamespace.WORD_ML_MAIN_2006, "tblGrid"),
    WORD_ML_MAIN_2006_TABLE_GRID_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "gridCol"),
    /**
     * Shares its QName with WORD_ML_MAIN_2006_STYLE_NAME, so asking for this constant also returns
     * style name elements when the parent holds them; only the parent it is applied to tells the
     * two uses apart.
     */
    WORD_ML_MAIN_2006_FORM_NAME(OOXMLNamespace.WORD_ML_MAIN_2006, "name"),
    WORD_ML_MAIN_2006_FORM_ENABLED(OOXMLNamespace.WORD_ML_MAIN_2006, "enabled"),
    WORD_ML_MAIN_2006_FORM_CALC_ON_EXIT(OOXMLNamespace.WORD_ML_MAIN_2006, "calcOnExit"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX(OOXMLNamespace.WORD_ML_MAIN_2006, "checkBox"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "size"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_SIZE_AUTO(OOXMLNamespace.WORD_ML_MAIN_2006, "sizeAuto"),
    WORD_ML_MAIN_2006_FORM_CHECKBOX_CHECKED(OOXMLNamespace.WORD_ML_MAIN_2006, "checked"),
    /**
     * This constant and the two later "default" entries all build the same QName. find therefore
     * always reports FORM_CHECKBOX_DEFAULT, and passing two of them to the static getChildren
     * yields each matching child twice, once paired with each constant.
     */
    WORD_ML_MAIN_2006_FORM_CHECKBOX_DEFAULT(OOXMLNamespace.WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT(OOXMLNamespace.WORD_ML_MAIN_2006, "textInput"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT_MAX_LENGTH(OOXMLNamespace.WORD_ML_MAIN_2006, "maxLength"),
    WORD_ML_MAIN_2006_FORM_TEXT_INPUT_DEFAULT(OOXMLNamespace.WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_RESULT(OOXMLNamespace.WORD_ML_MAIN_2006, "result"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_DEFAULT(OOXMLNamespace.WORD_ML_MAIN_2006, "default"),
    WORD_ML_MAIN_2006_FORM_DD_LIST_ENTRY(OOXMLNamespace.WORD_ML_MAIN_2006, "listEntry"),
    WORD_ML_MAIN_2006_FORM_DD_LIST(OOXMLNamespace.WORD_ML_MAIN_2006, "ddList"),
    WORD_ML_MAIN_2006_JUSTIFICATION(OOXMLNamespace.WORD_ML_MAIN_2006, "jc"),
    WORD_ML_MAIN_2006_SHADER(OOXMLNamespace.WORD_ML_MAIN_2006, "shd"),
    WORD_ML_MAIN_2006_FLD_CHAR(OOXMLNamespace.WORD_ML_MAIN_2006, "fldChar"),
    WORD_ML_MAIN_2006_FORM_FIELD_DATA(OOXMLNamespace.WORD_ML_MAIN_2006, "ffData"),
    WORD_ML_MAIN_2006_INSTRUCTION_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "instrText"),
    WORD_ML_MAIN_2006_TEXT(OOXMLNamespace.WORD_ML_MAIN_2006, "t"),
    WORD_ML_MAIN_2006_ENDNOTE_REFERENCE(OOXMLNamespace.WORD_ML_MAIN_2006, "endnoteReference"),
    WORD_ML_MAIN_2006_TYPE(OOXMLNamespace.WORD_ML_MAIN_2006, "type"),
    WORD_ML_MAIN_2006_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "sz"),
    WORD_ML_MAIN_2006_SIZE_COMPLEX_SCRIPT(OOXMLNamespace.WORD_ML_MAIN_2006, "szCs"),
    WORD_ML_MAIN_2006_NUMBERING_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "numPr"),
    WORD_ML_MAIN_2006_NUMBERING_ID(OOXMLNamespace.WORD_ML_MAIN_2006, "numId"),
    WORD_ML_MAIN_2006_NUMBERING_LEVEL(OOXMLNamespace.WORD_ML_MAIN_2006, "ilvl"),
    WORD_ML_MAIN_2006_TEXT_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "textAlignment"),
    WORD_ML_MAIN_2006_OUTLINE_LEVEL(OOXMLNamespace.WORD_ML_MAIN_2006, "outlineLvl"),
    WORD_ML_MAIN_2006_BREAK(OOXMLNamespace.WORD_ML_MAIN_2006, "br"),
    WORD_ML_MAIN_2006_SDT_END_PROPERTIES(OOXMLNamespace.WORD_ML_MAIN_2006, "sdtEndPr"),
    WORD_ML_MAIN_2006_ADJUST_RIGHT_IND(OOXMLNamespace.WORD_ML_MAIN_2006, "adjustRightInd"),
    WORD_ML_MAIN_2006_PICT(OOXMLNamespace.WORD_ML_MAIN_2006, "pict"),
    WORD_ML_MAIN_2006_FOOTNOTE_REFERENCE(OOXMLNamespace.WORD_ML_MAIN_2006, "footnoteReference"),
    WORD_ML_MAIN_2006_FOOTNOTE_REF(OOXMLNamespace.WORD_ML_MAIN_2006, "footnoteRef"),
    WORD_ML_MAIN_2006_ENDNOTE_REF(OOXMLNamespace.WORD_ML_MAIN_2006, "endnoteRef"),
    WORD_ML_MAIN_2006_VERTICAL_ALIGNMENT(OOXMLNamespace.WORD_ML_MAIN_2006, "vertAlign"),
    WORD_ML_MAIN_2006_SOFT_HYPHEN(OOXMLNamespace.WORD_ML_MAIN_2006, "softHyphen"),
    WORD_ML_MAIN_2006_NO_BREAK_HYPHEN(OOXMLNamespace.WORD_ML_MAIN_2006, "noBreakHyphen"),
    /**
     * The WORD_PROCESSING_ prefix does not change matching. These entries sit in the same main
     * namespace as the WORD_ML_MAIN_2006 constants, and only the namespace argument and local name
     * take part in comparisons.
     */
    WORD_PROCESSING_TABLE_LAYOUT(OOXMLNamespace.WORD_ML_MAIN_2006, "tblLayout"),
    WORD_PROCESSING_TABLE_COLUMN_BAND_SIZE(OOXMLNamespace.WORD_ML_MAIN_2006, "tblStyleColBandSize"),
    WORD_PROCESSING_TABLE_CAPTION(OOXMLNamespace.WORD_ML_MAIN_2006, "tblCaption"),
    WORD_PROCESSING_TABLE_DESCRIPTION(OOXMLNamespace.WORD_ML_MAIN_2006, "tblDescription"),
    WORD_PROCESSING_TABLE_OVERLAP(OOXMLNamespace.WORD_ML_MAIN_2006, "tblOverlap"),
    WORD_PROCESSING_TABLE_POSITION(OOXMLNamespace.WORD_ML_MAIN_2006, "position"),
    WORD_PROCESSING_COLUMN(OOXMLNamespace.WORD_ML_MAIN_2006, "col"),
    /**
     * From here the namespace argument decides the match. "spPr" appears here and under
     * DRAWING_ML_2006_PICTURE, and "blipFill" and "srcRect" appear under both the picture and main
     * drawing namespaces. Each pair forms distinct QNames, so a picture-namespace spPr never
     * matches WORD_PROCESSING_SHAPE_PROPERTIES.
     */
    WORD_PROCESSING_SHAPE_ROOT(OOXMLNamespace.WORD_PROCESSING_SHAPE_2010, "wsp"),
    WORD_PROCESSING_SHAPE_BODY_PROPERTIES(OOXMLNamespace.WORD_PROCESSING_SHAPE_2010, "bodyPr"),
    WORD_PROCESSING_SHAPE_PROPERTIES(OOXMLNamespace.WORD_PROCESSING_SHAPE_2010, "spPr"),
    WORD_PROCESSING_SHAPE_NON_VISUAL_PROPERTIES(OOXMLNamespace.WORD_PROCESSING_SHAPE_2010, "cNvSpPr"),
    WORD_PROCESSING_SHAPE_TEXT_BOX(OOXMLNamespace.WORD_PROCESSING_SHAPE_2010, "txbx"),
    DRAWING_ML_2006_PICTURE_SHAPE_PROPERTIES(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "spPr"),
    DRAWING_ML_2006_PICTURE_NONE_VISUAL_PROPERTIES(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "nvPicPr"),
    DRAWING_ML_2006_PICTURE_BLIP_FILL(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "blipFill"),
    DRAWING_ML_2006_PICTURE_SOURCE_RECT(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "srcRect"),
    DRAWING_ML_2006_PICTURE_STRETCH(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "stretch"),
    DRAWING_ML_2006_BLIP_FILL(OOXMLNamespace.DRAWING_ML_2006_MAIN, "blipFill"),
    DRAWING_ML_2006_SOURCE_RECT(OOXMLNamespace.DRAWING_ML_2006_MAIN, "srcRect"),
    DRAWING_ML_2006_BLIP(OOXMLNamespace.DRAWING_ML_2006_MAIN, "blip"),
    DRAWING_ML_2006_PRESET_GEOMETRY(OOXMLNamespace.DRAWING_ML_2006_MAIN, "prstGeom"),
    DRAWING_ML_2006_CUSTOM_GEOMETRY(OOXMLNamespace.DRAWING_ML_2006_MAIN, "custGeom"),
    DRAWING_ML_2006_PATH_LIST(OOXMLNamespace.DRAWING_ML_2006_MAIN, "pathLst"),
    DRAWING_ML_2006_PATH(OOXMLNamespace.DRAWING_ML_2006_MAIN, "path"),
    DRAWING_ML_2006_PATH_MOVE_TO(OOXMLNamespace.DRAWING_ML_2006_MAIN, "moveTo"),
    DRAWING_ML_2006_PATH_LINE_TO(OOXMLNamespace.DRAWING_ML_2006_MAIN, "lnTo"),
    DRAWING_ML_2006_PATH_ARC_TO(OOXMLNamespace.DRAWING_ML_2006_MAIN, "arcTo"),
    DRAWING_ML_2006_PATH_QUAD_TO(OOXMLNamespace.DRAWING_ML_2006_MAIN, "quadBezTo"),
    DRAWING_ML_2006_PATH_CUBIC_TO(OOXMLNamespace.DRAWING_ML_2006_MAIN, "cubicBezTo"),
    DRAWING_ML_2006_PATH_CLOSE(OOXMLNamespace.DRAWING_ML_2006_MAIN, "close"),
    DRAWING_ML_2006_POINT(OOXMLNamespace.DRAWING_ML_2006_MAIN, "pt"),
    DRAWING_ML_2006_TRANSFORM(OOXMLNamespace.DRAWING_ML_2006_MAIN, "xfrm"),
    DRAWING_ML_2006_EXTENTS(OOXMLNamespace.DRAWING_ML_2006_MAIN, "ext"),
    DRAWING_ML_2006_OFFSETS(OOXMLNamespace.DRAWING_ML_2006_MAIN, "off"),
    DRAWING_ML_2006_LINE(OOXMLNamespace.DRAWING_ML_2006_MAIN, "ln"),
    DRAWING_ML_2006_SOLID_FILL(OOXMLNamespace.DRAWING_ML_2006_MAIN, "solidFill"),
    DRAWING_ML_2006_RGB_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "srgbClr"),
    DRAWING_ML_2006_PERCENTAGE_RGB_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "scrgbClr"),
    DRAWING_ML_2006_HUE_SATURATION_LUMINANCE_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "hslClr"),
    DRAWING_ML_2006_SCHEME_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "schemeClr"),
    DRAWING_ML_2006_SYSTEM_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "sysClr"),
    DRAWING_ML_2006_PRESET_COLOR(OOXMLNamespace.DRAWING_ML_2006_MAIN, "prstClr"),
    DRAWING_ML_2006_TEXT_WARP(OOXMLNamespace.DRAWING_ML_2006_MAIN, "prstTxWarp"),
    DRAWING_ML_2006_PICTURE_PIC(OOXMLNamespace.DRAWING_ML_2006_PICTURE, "pic"),
    DRAWING_ML_2006_DOCUMENT_PROPERTIES(OOXMLNamespace.WORD_PROCESSING_DRAWING_ML_2006, "docPr"),
    DRAWING_ML_2010_SIZE_RELATIVE_HORIZONTAL(OOXMLNamespace.WORD_PROCESSING_DRAWING_2010, "sizeRelH"),
    DRAWING_ML_2010_PERCENTAGE_WIDTH(OOXMLNamespace.WORD_PROCESSING_DRAWING_2010, "pctWidth"),
    DRAWING_ML_2010_SIZE_RELATIVE_VERTICAL(OOXMLNamespace.WORD_PROCESSING_DRAWING_2010, "sizeRelV"),
    DRAWING_ML_2010_PERCENTAGE_HEIGHT(OOXMLNamespace.WORD_PROCESSING_DRAWING_2010, "pctHeight"),
    WORD_ML_MAIN_2010_TEXT_FILL(OOXMLNamespace.WORD_ML_2010, "textFill"),
    OFFICE_MATH(OOXMLNamespace.OFFICE_DOCUMENT_MATH, "oMath"),
    OFFICE_MATH_PARAGRAPH(OOXMLNamespace.OFFICE_DOCUMENT_MATH, "oMathPara"),
    MARKUP_COMPATIBILITY_2006_ALTERNATE_CONTENT(OOXMLNamespace.MARKUP_COMPATIBILITY_2006, "AlternateContent"),
    MARKUP_COMPATIBILITY_2006_FALLBACK(OOXMLNamespace.MARKUP_COMPATIBILITY_2006, "Fallback");

    /**
     * Built during class initialisation after every constant exists, so it holds one QName per
     * constant in declaration order. Stream.toList gives an unmodifiable list. Shared names occur
     * more than once: "name" appears twice and "default" three times.
     */
    public static final @NotNull List<QName> SUPPORTED_ELEMENTS = Arrays.stream(values())
            .map(OOXMLElement::getQName)
            .toList();

    /**
     * Set once in the constructor and never reassigned. QName.equals compares only the namespace
     * URI and local part, so the prefix used in a document never affects matching.
     */
    private final @NotNull QName qName;

    /**
     * @param namespace the namespace
     * @param name      the name of the sub-element
     */
    OOXMLElement(@NotNull OOXMLNamespace namespace,
                 @NotNull String name) {
        // The two-argument QName constructor leaves the prefix empty. The namespace's getValue
        // string becomes the URI that every later comparison checks.
        qName = new QName(namespace.getValue(), name);
    }

    /**
     * @param name the local name of the element, without a namespace
     */
    OOXMLElement(@NotNull String name) {
        // An empty URI means this constant matches only elements with no namespace.
        // isThis(XmlObject) turns a null DOM namespace into "" so such nodes can still compare
        // equal.
        qName = new QName("", name);
    }

    /**
     * @return the full-qualified name of the element
     */
    public @NotNull QName getQName() {
        return qName;
    }

    /**
     * @param parent the parent XML object
     * @return the first child matching this name or {@code null} if none exists
     */
    public @Nullable XmlObject getFirstChild(@Nullable XmlObject parent) {
        // Delegates to getChildren and takes the head of the list, so the whole child list is
        // scanned even when the first child already matches. If there are no matches, or the
        // parent is null, the result is null.
        List<XmlObject> children = getChildren(parent);
        if (children.isEmpty()) {
            return null;
        }
        return children.getFirst();
    }

    /**
     * @param parent the parent XML object
     * @return all children matching this name
     */
    public @NotNull List<XmlObject> getChildren(@Nullable XmlObject parent) {
        // A fresh list is returned on every call, so callers may modify it without affecting later
        // lookups.
        List<XmlObject> children = new ArrayList<>();

        if (parent == null) {
            return children;
        }

        try (XmlCursor cursor = parent.newCursor()) {
            cursor.selectPath("./*");
            while (cursor.toNextSelection()) {
                XmlObject obj = cursor.getObject();
                // At a selected element the cursor name is the element's QName. Passing it as a
                // QName makes the call pick the isThis(Object) overload, which compares it with
                // equals.
                QName name = cursor.getName();
                if (isThis(name)) {
                    children.add(obj);
                }
            }
        }

        return children;
    }

    /**
     * Checks whether the given qualified name refers to this element.
     *
     * @param o candidate name or object
     * @return {@code true} when the name matches this element
     */
    public boolean isThis(@Nullable Object o) {
        // Java selects this overload when the argument's static type is Object or QName. An
        // XmlObject held in an Object variable ends up here and is rejected, because only QName
        // instances can match.
        if (!(o instanceof QName)) {
            return false;
        }
        // getQName returns the same qName field, so this is a plain QName equality on namespace
        // URI and local part.
        return getQName().equals(o);
    }

    /**
     * Checks whether the given object refers to this element.
     *
     * @param object object to compare against this enum value
     * @return {@code true} when the object matches this element
     */
    public boolean isThis(@Nullable XmlObject object) {
        if (object == null) {
            return false;
        }
        // Compares the underlying DOM node rather than the XmlObject's schema type, so the
        // element's own tag decides the match. The namespace check runs first. If getLocalName
        // returns null, the equals call on the local part returns false instead of throwing.
        Node node = object.getDomNode();
        // Example: for a w:p node, the URI equals WORD_ML_MAIN_2006's value and the local name
        // equals "p", so WORD_ML_MAIN_2006_PARAGRAPH returns true, while WORD_ML_MAIN_2006_RUN
        // fails on the local part.
        return qName.getNamespaceURI().equals(node.getNamespaceURI() == null ? "" : node.getNamespaceURI()) && qName.getLocalPart().equals(node.getLocalName());
    }

    /**
     * @param parent the parent object
     * @param names  full-qualified names
     * @return all children matching any of these names
     */
    public static @NotNull List<XmlObject> getChildren(@Nullable XmlObject parent, QName @NotNull ... names) {
        // Works like the instance getChildren but accepts any number of raw QNames. With no names
        // at all it still walks the children and returns an empty list.
        List<XmlObject> children = new ArrayList<>();

        if (parent == null) {
            return children;
        }

        // Same direct-children selection as the instance version. Results follow document order of
        // the children, not the order of the names argument.
        try (XmlCursor cursor = parent.newCursor()) {
            cursor.selectPath("./*");
            while (cursor.toNextSelection()) {
                XmlObject obj = cursor.getObject();
                QName qname = cursor.getName();
                // Each name is checked separately, so a child is added once for every equal name
                // in the array. For example, passing the paragraph QName twice returns each
                // paragraph twice.
                for (QName name : names) {
                    if (name.equals(qname)) {
                        children.add(obj);
                    }
                }
            }
        }

        return children;
    }

    /**
     * @param parent           the parent object
     * @param alternativeNames the qualified names to search for
     * @return the first child matching any of these names
     */
    public static @Nullable XmlObject getFirstChild(@Nullable XmlObject parent,
                                                    QName @NotNull ... alternativeNames) {
        // "First" means first in document order among all children that match any name. For
        // example, if a body holds a paragraph and then a table and the names are given as (table,
        // paragraph), the paragraph is returned.
        List<XmlObject> elements = getChildren(parent, alternativeNames);
        return elements.isEmpty() ? null : elements.getFirst();
    }

    /**
     * @param parent the parent object
     * @param names  enum entries
     * @return all children matching any of these names, paired with the matching enum value
     */
    public static @NotNull List<OOXMLNamedElement> getChildren(@Nullable XmlObject parent,
                                                               OOXMLElement @NotNull ... names) {
        // Each match is wrapped with the constant that recognised it, so callers can tell which
        // alternative was found without comparing names again.
        List<OOXMLNamedElement> children = new ArrayList<>();

        if (parent == null) {
            return children;
        }

        try (XmlCursor cursor = parent.newCursor()) {
            cursor.selectPath("./*");
            while (cursor.toNextSelection()) {
                XmlObject obj = cursor.getObject();
                QName qname = cursor.getName();
                // A child is paired once for each constant whose QName it matches. Constants that
                // share a QName, such as STYLE_NAME and FORM_NAME, each add their own pair for the
                // same child.
                for (OOXMLElement name : names) {
                    // Calls isThis with a QName, so matching is plain QName equality, the same
                    // rule the raw-QName overload uses.
                    if (name.isThis(qname)) {
                        children.add(new OOXMLNamedElement(obj, name));
                    }
                }
            }
        }

        return children;
    }

    /**
     * @param parent           the parent
     * @param alternativeNames the alternatives
     * @return the first child matching any of these names or {@code null} if none exists
     */
    public static @Nullable OOXMLNamedElement getFirstChild(@Nullable XmlObject parent,
                                                            OOXMLElement @NotNull ... alternativeNames) {
        // Like the QName version, this takes the earliest matching child in document order, paired
        // with the first constant that matched it. For a shared name, that is the constant listed
        // first in alternativeNames.
        List<OOXMLNamedElement> elements = getChildren(parent, alternativeNames);
        return elements.isEmpty() ? null : elements.getFirst();
    }

    /**
     * @param element element object
     * @return element or {@code null} when no matching enum entry exists
     */
    public static @Nullable OOXMLElement find(@Nullable XmlObject element) {
        // A null element yields null, the same result as an element with no matching constant.
        if (element == null) {
            return null;
        }
        // A linear scan over values() in declaration order that stops at the first DOM-level
        // match. An element whose namespace and local name fit no constant produces null, and a
        // shared name resolves to the earliest declared constant.
        for (OOXMLElement name : values()) {
            if (name.isThis(element)) {
                return name;
            }
        }

        return null;
    }
}
