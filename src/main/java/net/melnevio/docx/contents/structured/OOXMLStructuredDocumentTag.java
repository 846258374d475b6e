/*
 * Wraps a structured document tag XML element as a body element. On construction it keeps the
 * element's content child and classifies the tag by what that content holds. The classification
 * runs inside the constructor and reads this object back, so the order of field assignments
 * matters.
 */
package net.melnevio.docx.contents.structured;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.sequences.OOXMLAbstractBodyElement;

import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLStructuredDocumentTag extends OOXMLAbstractBodyElement {

	@NotNull
	private final OOXMLStructuredDocumentTagType tagType;

	@Nullable
	private final List<XmlObject> properties = new ArrayList<>();
	@Nullable
	private final XmlObject contents;

	public OOXMLStructuredDocumentTag(@NotNull OOXMLDocument document, @NotNull XmlObject structuredDocumentTag,
									  @NotNull IBody part) {
		super(document, structuredDocumentTag, part);
		// contents must be assigned before determineType runs, because every type rule calls
		// getContents on this partly built object.
		this.contents = OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_CONTENT.getFirstChild(structuredDocumentTag);
		// The type is fixed once here, so later changes to the XML do not reclassify the tag.
		this.tagType = OOXMLStructuredDocumentTagType.determineType(this);
	}

	/**
	 * Returns the live list rather than a copy, so anything a caller adds becomes part of this
	 * tag's state.
	 */
	@Nullable
	public List<XmlObject> properties() {
		return this.properties;
	}

	@Nullable
	public XmlObject getContents() {
		return this.contents;
	}

	@NotNull
	public OOXMLStructuredDocumentTagType getTagType() {
		return this.tagType;
	}
}
