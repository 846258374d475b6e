/*
 * Walks the child elements of a paragraph-like container (a paragraph, hyperlink or SDT content)
 * and dispatches each one by kind. Runs go to the field reader first and then to
 * OOXMLTextRunInstruction. Hyperlinks and SDT content recurse through new instances, nested
 * paragraphs get their own OOXMLRunReader, and simple fields and alternate content go to their own
 * instructions. A field reader kept on the OOXMLDocument is shared across these nested containers,
 * so a field that begins in one container can continue in the next.
 */
package net.melnevio.docx.reader.run;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.xml.traverse.XMLTraverseNode;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.docx.reader.field.OOXMLSimpleFieldInstruction;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.names.OOXMLNamedElement;
import net.melnevio.docx.syntax.report.OOXMLReportHandle;

import org.apache.poi.ooxml.HyperlinkRelationship;
import org.apache.poi.ooxml.ReferenceRelationship;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;

/**
 * ContentsInstruction
 */
public class OOXMLContentsInstruction extends OOXMLAbstractRunReaderInstruction
{
	/**
	 * container
	 */
	@Nullable private final XmlObject container;

	/**
	 * runContents
	 */
	@Nullable private List<OOXMLNamedElement> runContents;

	/**
	 * hyperlink
	 */
	@Nullable private final OOXMLHyperlinkReference hyperlink;

	/**
	 * ContentsInstruction
	 * @param runReader OOXMLRunReader
	 * @param container XmlObject
	 */
	public OOXMLContentsInstruction(@NotNull final OOXMLRunReader runReader, @Nullable final XmlObject container) { this(runReader, container, null); }

	/**
	 * ContentsInstruction
	 * @param runReader OOXMLRunReader
	 * @param container XmlObject
	 * @param hyperlink OOXMLHyperlinkReference
	 */
	public OOXMLContentsInstruction(@NotNull final OOXMLRunReader runReader, @Nullable final XmlObject container, @Nullable final OOXMLHyperlinkReference hyperlink)
	{
		super(runReader);
		this.container = container;
		// A null hyperlink means the text written here carries no link.
		this.hyperlink = hyperlink;
	}

	/**
	 * Computes the child list lazily and caches it, so isEmpty() and read() share a single
	 * traversal and report handling runs at most once per instance.
	 */
	@NotNull public List<OOXMLNamedElement> runContents()
	{
		if (this.runContents != null) return this.runContents;

		// A null container yields a cached empty list without any report handling, which makes
		// isEmpty() true.
		if (this.container == null) return this.runContents = new ArrayList<OOXMLNamedElement>();

		// Before the children are listed, every node of the container's subtree is handed to
		// OOXMLReportHandle with this writer; the iterator is raw, hence the cast.
		Iterator<?> traverseReport = new XMLTraverseNode(this.container).iterator();
		while (traverseReport.hasNext())
		{
			XMLTraverseNode node = (XMLTraverseNode)traverseReport.next();
			OOXMLReportHandle.handleReport(this.writer(), node);
		}

		// Only children of the six listed kinds are asked for, so other children such as property
		// elements never reach read().
		return this.runContents = OOXMLElement.getChildren(this.container, OOXMLElement.WORD_ML_MAIN_2006_HYPERLINK, OOXMLElement.WORD_ML_MAIN_2006_PARAGRAPH, OOXMLElement.WORD_ML_MAIN_2006_RUN, OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG, OOXMLElement.WORD_ML_MAIN_2006_FLD_SIMPLE, OOXMLElement.MARKUP_COMPATIBILITY_2006_ALTERNATE_CONTENT);
	}

	/**
	 * isEmpty
	 * @return true/false
	 */
	public boolean isEmpty() { return this.runContents().isEmpty(); }

	/**
	 * read
	 *
	 * @throws ConverterException
	 */
	@Override public void read() throws ConverterException
	{
		// A null container writes nothing at all. This differs from the callers' isEmpty() path,
		// which writes an empty text run instead.
		if (this.container == null) return;

		OOXMLDocument source = this.runReader().source();

		// The reader already on the document is remembered so it can be restored at the end.
		OOXMLFieldReader outerReader = source.getCurrentFieldReader();
		OOXMLFieldReader fieldReader = outerReader;
		// An existing reader that is mid-field is reused so the field spans containers; otherwise
		// a fresh one bound to this paragraph and hyperlink is installed.
		if ((fieldReader == null) || !fieldReader.isReading()) source.setFieldReader(fieldReader = new OOXMLFieldReader(this.runReader(), this.xwpfParagraph(), this.hyperlink));

		for (OOXMLNamedElement element : this.runContents())
		{
			switch (element.getName())
			{
				case WORD_ML_MAIN_2006_HYPERLINK:    // Hyperlink
					// The r:id attribute is resolved through the reader's resources. Only a
					// HyperlinkRelationship supplies a URI; any other result leaves uriTarget
					// null.
					ReferenceRelationship hyperlink = this.runReader().resources().getReferenceRelationship(OOXMLAttribute.OFFICE_DOCUMENT_RELATIONSHIPS_REFERENCE_ID.getStringAttributeValue(element.getElement()));
					URI uriTarget = null;
					if (hyperlink instanceof HyperlinkRelationship) uriTarget = ((HyperlinkRelationship)hyperlink).getUri();

					// The hyperlink's children are read recursively under the new link. A null URI
					// writes them without any link, not with the enclosing one.
					new OOXMLContentsInstruction(this.runReader(), element.getElement(), (uriTarget != null) ? new OOXMLHyperlinkReference(uriTarget) : null).read();
					break;

				case WORD_ML_MAIN_2006_RUN:       // Inner Text Run
					CTR ctr = null;
					// The element is parsed into a standalone CTR; parse or stream failures leave
					// ctr null and the run is skipped silently.
					try { ctr = CTR.Factory.parse(element.getElement().newInputStream()); }
					catch (XmlException | IOException e) {}
					if (ctr == null) break;

					XWPFRun xwpfRun = new XWPFRun(ctr, this.xwpfParagraph());
					// read() returning true means the field reader took the run as part of a
					// field; only otherwise is it written as plain text with this container's
					// hyperlink.
					if (!fieldReader.read(xwpfRun)) new OOXMLTextRunInstruction(this.runReader(), xwpfRun, this.hyperlink).read();
					break;

				case WORD_ML_MAIN_2006_PARAGRAPH:    // Inner Document
					CTP ctp = null;
					try { ctp = CTP.Factory.parse(element.getElement().newInputStream()); }
					catch (XmlException | IOException e) {}
					if (ctp == null) break;

					// The cast requires the current paragraph's part to be an IBody, or a
					// ClassCastException is thrown.
					XWPFParagraph xwpf = new XWPFParagraph(ctp, (IBody)this.xwpfParagraph().getPart());
					// The nested paragraph gets its own reader with the same source, writer,
					// sequence, resources and flags. It therefore becomes a separate PDF paragraph
					// appended to the same sequence, while ignoreFrames and the form field
					// properties start at their defaults.
					new OOXMLRunReader(this.source(), xwpf, this.writer(), this.targetSequence(), this.runReader().resources(), this.runReader().isAllowDocDefaults(), this.runReader().isIgnoreEmptyParagraphs()).read();
					break;

				case WORD_ML_MAIN_2006_FLD_SIMPLE: // Simple Field
					CTSimpleField simpleField = null;
					try { simpleField = CTSimpleField.Factory.parse(element.getElement().newInputStream()); }
					catch (XmlException | IOException e) {}
					if (simpleField == null) break;

					// As with runs, a failed parse leaves simpleField null and the field is
					// dropped; otherwise it is written with this container's hyperlink.
					new OOXMLSimpleFieldInstruction(this.runReader(), simpleField, this.hyperlink).read();
					break;

				case MARKUP_COMPATIBILITY_2006_ALTERNATE_CONTENT:
					// Alternate content at container level has no enclosing run, hence the null.
					new OOXMLAlternateContentInstruction(this.runReader(), element.getElement(), null).read();
					break;

				case WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG:
					// A missing sdtContent child gives null, which makes the nested instruction's
					// list empty. The SDT then writes one empty text run.
					XmlObject alternateElement = OOXMLElement.WORD_ML_MAIN_2006_STRUCTURED_DOCUMENT_TAG_CONTENT.getFirstChild(element.getElement());
					OOXMLContentsInstruction contentsInstruction = new OOXMLContentsInstruction(this.runReader(), alternateElement);
					// The empty-run path still creates the PDF paragraph, so an SDT with no
					// content still yields a paragraph.
					if (contentsInstruction.isEmpty())
					{
						new OOXMLTextWriteInstruction(this.runReader()).read();
					}
					else
					{
						contentsInstruction.read();
					}
					break;

				default:
			}
		}

		// An open field stays on the document for the next container. Once its field has ended, a
		// reader installed here gives way to the enclosing container's reader, or none.
		source.setFieldReader(fieldReader.isReading() ? fieldReader : (fieldReader != outerReader ? outerReader : null));
	}
}
