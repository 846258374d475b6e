/*
 * Classifies a structured document tag by the kinds of child elements found in its content, with
 * each constant holding a matching rule. determineType tries the rules in declaration order and
 * returns the first one that matches. UNKNOWN's rule never matches and also serves as the
 * fallback, so the result is never null.
 */
package net.melnevio.docx.contents.structured;

import net.melnevio.docx.syntax.names.OOXMLElement;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;

public enum OOXMLStructuredDocumentTagType {

	/**
	 * A tag counts as block level when its content holds at least one paragraph or a nested
	 * structured document tag.
	 */
	BLOCK_LEVEL_STRUCTURED_DOCUMENT_TAG(tag -> {
		XmlObject xContents = tag.getContents();

		return !OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH.getChildren(xContents).isEmpty()
				|| !OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG.getChildren(xContents).isEmpty();
	}),

	INLINE_LEVEL_STRUCTURED_DOCUMENT_TAG(tag ->
			!OOXMLElement.WORD_ML_MAIN_2006_RUN.getChildren(tag.getContents()).isEmpty()),

	TABLE_ROW_STRUCTURED_DOCUMENT_TAG(tag ->
			!OOXMLElement.WORD_ML_MAIN_2006_TABLE_ROW.getChildren(tag.getContents()).isEmpty()),

	TABLE_CELL_STRUCTURED_DOCUMENT_TAG(tag ->
			!OOXMLElement.WORD_ML_MAIN_2006_TABLE_CELL.getChildren(tag.getContents()).isEmpty()),

	/**
	 * This rule always returns false, so UNKNOWN is reached only through the fallback in
	 * determineType.
	 */
	UNKNOWN(tag -> false);

	@NotNull
	private final OOXMLStructuredDocumentTypeRule matchingRule;

	OOXMLStructuredDocumentTagType(@NotNull OOXMLStructuredDocumentTypeRule matchingRule) {
		this.matchingRule = matchingRule;
	}

	@NotNull
	public OOXMLStructuredDocumentTypeRule getMatchingRule() {
		return this.matchingRule;
	}

	@NotNull
	public static OOXMLStructuredDocumentTagType determineType(@NotNull OOXMLStructuredDocumentTag tag) {

		// The first match wins, so reordering the constants changes results. For example, content
		// that holds both paragraphs and runs is classified as block level, not inline.
		for (OOXMLStructuredDocumentTagType type : OOXMLStructuredDocumentTagType.values())
			if (type.getMatchingRule().matches(tag))
				return type;

		return UNKNOWN;

	}

}
