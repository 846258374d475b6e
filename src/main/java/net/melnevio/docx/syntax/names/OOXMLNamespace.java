/*
 * Holds the XML namespace URIs of the WordprocessingML, DrawingML, VML, math, relationship,
 * markup-compatibility and extension vocabularies a document may use, with one enum constant per
 * URI. Code that matches names pairs getValue() with a local name to build a QName, as
 * OOXMLReportHandle does, so each constant stands for its exact URI string.
 */
package net.melnevio.docx.syntax.names;

import org.jetbrains.annotations.NotNull;

public enum OOXMLNamespace {
	/*
	 * General
	 */
	XML("http://www.w3.org/XML/1998/namespace"),
	/**
	 * Each URI here must be spelled exactly as documents write it, because QName equality compares
	 * namespace strings character by character and a single differing character makes names fail
	 * to match.
	 */
	MICROSOFT_VML("urn:schemas-microsoft-com:vml"), // Vector Markup Language
	OFFICE("urn:schemas-microsoft-com:office:office"),
	OFFICE_DRAWING_INK_2016("http://schemas.microsoft.com/office/drawing/2016/ink"),

	OFFICE_DRAWING_MODEL_3D_2017("http://schemas.microsoft.com/office/drawing/2017/model3d"),
	OFFICE_EXTENDED_LIST_2019("http://schemas.microsoft.com/office/2019/extlst"), // Extension list corresponding to 2019

	/*
	 * ShareableContent namespaces
	 */
	OFFICE_DOCUMENT_RELATIONSHIPS_2006("http://schemas.openxmlformats.org/officeDocument/2006/relationships"),
	OFFICE_DOCUMENT_MATH("http://schemas.openxmlformats.org/officeDocument/2006/math"),
	DRAWING_ML_2006_MAIN("http://schemas.openxmlformats.org/drawingml/2006/main"),
	DRAWING_ML_2006_PICTURE("http://schemas.openxmlformats.org/drawingml/2006/picture"),

	/*
	 * WordProcessingML namespaces
	 */
	WORD("urn:schemas-microsoft-com:office:word"),
	WORD_ML_2006("http://schemas.microsoft.com/office/word/2006/wordml"),
	WORD_ML_MAIN_2006("http://schemas.openxmlformats.org/wordprocessingml/2006/main"),
	WORD_ML_2010("http://schemas.microsoft.com/office/word/2010/wordml"),
	WORD_ML_2012("http://schemas.microsoft.com/office/word/2012/wordml"),
	WORD_ML_SYMEX_2015("http://schemas.microsoft.com/office/word/2015/wordml/symex"),
	WORD_ML_CID_2016("http://schemas.microsoft.com/office/word/2016/wordml/cid"),
	WORD_ML_2018("http://schemas.microsoft.com/office/word/2018/wordml"),
	WORD_ML_CEX_2018("http://schemas.microsoft.com/office/word/2018/wordml/cex"),
	WORD_ML_STANDARD_DATA_HASH_2020("http://schemas.microsoft.com/office/word/2020/wordml/sdtdatahash"), // SDT Data hash
	WORD_ML_DU_2023("http://schemas.microsoft.com/office/word/2023/wordml/word16du"),

	// Chart extensions (chartex)
	CHARTEX_2014("http://schemas.microsoft.com/office/drawing/2014/chartex"),
	/**
	 * The chartex constants differ only in path segments, yet each is a separate namespace: an
	 * element under one of these URIs never matches a name built with another.
	 */
	CHARTEX_2015_9_8("http://schemas.microsoft.com/office/drawing/2015/9/8/chartex"),
	CHARTEX_2015_10_21("http://schemas.microsoft.com/office/drawing/2015/10/21/chartex"),
	CHARTEX_2016_5_9("http://schemas.microsoft.com/office/drawing/2016/5/9/chartex"),
	CHARTEX_2016_5_10("http://schemas.microsoft.com/office/drawing/2016/5/10/chartex"),
	CHARTEX_2016_5_11("http://schemas.microsoft.com/office/drawing/2016/5/11/chartex"),
	CHARTEX_2016_5_12("http://schemas.microsoft.com/office/drawing/2016/5/12/chartex"),
	CHARTEX_2016_5_13("http://schemas.microsoft.com/office/drawing/2016/5/13/chartex"),
	CHARTEX_2016_5_14("http://schemas.microsoft.com/office/drawing/2016/5/14/chartex"),

	/*
	 * DrawingML namespaces
	 */

	WORD_PROCESSING_DRAWING_ML_2006("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"),

	WORD_PROCESSING_CANVAS_2010("http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas"),
	WORD_PROCESSING_GROUP_2010("http://schemas.microsoft.com/office/word/2010/wordprocessingGroup"),
	WORD_PROCESSING_INK_2010("http://schemas.microsoft.com/office/word/2010/wordprocessingInk"),
	WORD_PROCESSING_SHAPE_2010("http://schemas.microsoft.com/office/word/2010/wordprocessingShape"),
	WORD_PROCESSING_DRAWING_2010("http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing"),

	/*
	 * Markup compatibility namespaces
	 */
	MARKUP_COMPATIBILITY_2006("http://schemas.openxmlformats.org/markup-compatibility/2006"),

	MAC_DRAWING_ML_2008("http://schemas.microsoft.com/office/mac/drawingml/2008/main"), // MAC-specific drawing extensions
	/**
	 * This semicolon ends the constant list; new constants go above it, each taking one URI
	 * string, since the field and constructor must follow it.
	 */
	;

	@NotNull
	private final String value;

	/**
	 * An enum constructor is implicitly private, so the set of namespaces is fixed to the
	 * constants above.
	 */
	OOXMLNamespace(@NotNull String value) {
		this.value = value;
	}

	/**
	 * Returns the stored URI string unchanged, ready to serve as the namespace argument of a
	 * QName.
	 */
	@NotNull
	public String getValue() {
		return value;
	}
}
