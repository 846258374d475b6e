/*
 * Converts one Word paragraph into PDF content appended to a target sequence. It holds the context
 * that every spawned instruction reads: source, resources, writer, sequence and flags. The PDF
 * paragraph is created lazily on the first paragraph() call and reused until splitParagraph
 * replaces it, so all runs land in one paragraph unless a page break splits it. read() starts the
 * work through OOXMLContentsInstruction over the paragraph's CTP, or writes one empty text run
 * when there is no content.
 */
package net.melnevio.docx.reader.run;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.reader.OOXMLPartReader;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The only mutable state is the cached PDF paragraph and the two values set through the chaining
 * setters; everything else is fixed at construction.
 */
public class OOXMLRunReader implements OOXMLPartReader
{
	/**
	 * source()
	 */
	@NotNull private final OOXMLDocument source;

	/**
	 * resources()
	 */
	@NotNull private final OOXMLResourceBase resourceBase;

	/**
	 * xwpfParagraph()
	 */
	@NotNull private final XWPFParagraph xwpfParagraph;

	/**
	 * writer()
	 */
	@NotNull private final PDFWriter writer;

	/**
	 * targetSequence()
	 */
	@NotNull private final PDFSequenceRoot targetSequence;

	/**
	 * allowDocDefaults
	 */
	private final boolean allowDocDefaults;

	/**
	 * ignoreEmptyParagraphs
	 */
	private final boolean ignoreEmptyParagraphs;

	/**
	 * paragraph
	 */
	@Nullable private PDFParagraph paragraph;

	/**
	 * formFieldProperties()
	 */
	@Nullable private OOXMLFormFieldProperties formFieldProperties;

	/**
	 * ignoreFrames
	 */
	private boolean ignoreFrames = false;

	/**
	 * OOXMLRunReader
	 * @param source             OOXMLDocument
	 * @param xwpfParagraph      XWPFParagraph
	 * @param writer             PDFWriter
	 * @param targetSequence     PDFSequenceRoot
	 * @param resourceBase       OOXMLResourceBase
	 * @param allowDocDefaults   boolean
	 * @param ignoreEmptyParagraphs boolean
	 */
	public OOXMLRunReader(@NotNull OOXMLDocument source, @NotNull final XWPFParagraph xwpfParagraph, @NotNull final PDFWriter writer, @NotNull final PDFSequenceRoot targetSequence, @NotNull final OOXMLResourceBase resourceBase, final boolean allowDocDefaults, final boolean ignoreEmptyParagraphs)
	{
		this.source = source;
		this.xwpfParagraph = xwpfParagraph;
		this.writer = writer;
		this.targetSequence = targetSequence;
		this.resourceBase = resourceBase;
		this.allowDocDefaults = allowDocDefaults;
		// ignoreEmptyParagraphs is not applied here but on every paragraph() call.
		this.ignoreEmptyParagraphs = ignoreEmptyParagraphs;
	}

	/**
	 * setIgnoreFrames
	 * @param ignoreFrames boolean
	 * @return OOXMLRunReader
	 */
	@NotNull public OOXMLRunReader setIgnoreFrames(final boolean ignoreFrames)
	{
		this.ignoreFrames = ignoreFrames;
		// Returns this so the call can be chained onto the constructor.
		return this;
	}

	/**
	 * isIgnoreFrames
	 * @return true/false
	 */
	public boolean isIgnoreFrames() { return this.ignoreFrames; }

	/**
	 * setFormFieldProperties
	 * @param formFieldProperties OOXMLFormFieldProperties
	 * @return OOXMLRunReader
	 */
	@NotNull public OOXMLRunReader setFormFieldProperties(@Nullable final OOXMLFormFieldProperties formFieldProperties)
	{
		this.formFieldProperties = formFieldProperties;
		// Returns this for chaining; null clears the properties.
		return this;
	}

	/**
	 * getFormFieldProperties
	 * @return OOXMLFormFieldProperties
	 */
	@Nullable public OOXMLFormFieldProperties getFormFieldProperties() { return this.formFieldProperties; }

	/**
	 * source()
	 * @return OOXMLDocument
	 */
	@NotNull public OOXMLDocument source() { return this.source; }

	/**
	 * resources()
	 * @return OOXMLResourceBase
	 */
	@NotNull public OOXMLResourceBase resources() { return this.resourceBase; }

	/**
	 * xwpfParagraph()
	 * @return XWPFParagraph
	 */
	@NotNull public XWPFParagraph xwpfParagraph() { return this.xwpfParagraph; }

	/**
	 * writer()
	 * @return PDFWriter
	 */
	@NotNull public PDFWriter writer() { return this.writer; }

	/**
	 * targetSequence()
	 * @return PDFSequenceRoot
	 */
	@NotNull public PDFSequenceRoot targetSequence() { return this.targetSequence; }

	/**
	 * paragraph()
	 * @return PDFParagraph
	 * @throws ConverterException
	 */
	@NotNull public PDFParagraph paragraph() throws ConverterException
	{
		PDFParagraph paragraph;
		// The first call appends a new paragraph to the target sequence and caches it. Merely
		// asking for the paragraph is therefore what makes it appear in the output.
		if (this.paragraph == null) this.paragraph = paragraph = this.targetSequence.appendParagraph();
		else paragraph = this.paragraph;
		// The hide-empty flag is set again on every call, including on a paragraph that came from
		// splitParagraph.
		return paragraph.setHideEmpty(this.isIgnoreEmptyParagraphs());
	}

	/**
	 * splitParagraph()
	 * @param paragraph PDFParagraph
	 * @return PDFParagraph
	 * @throws ConverterException
	 */
	@NotNull public PDFParagraph splitParagraph(@NotNull final PDFParagraph paragraph) throws ConverterException
	{
		// The cached paragraph is replaced by a freshly appended one, so later paragraph() calls
		// return the new one.
		this.paragraph = this.targetSequence.appendParagraph();
		// All parameters of the given paragraph are copied so its formatting carries over to the
		// continuation.
		this.paragraph.parameters().putAll(paragraph.parameters());
		return this.paragraph;
	}

	/**
	 * isAllowDocDefaults
	 * @return boolean
	 */
	public boolean isAllowDocDefaults() { return this.allowDocDefaults; }

	/**
	 * isIgnoreEmptyParagraphs
	 * @return boolean
	 */
	public boolean isIgnoreEmptyParagraphs() { return this.ignoreEmptyParagraphs; }

	/**
	 * read
	 *
	 * @throws ConverterException
	 */
	@Override public void read() throws ConverterException
	{
		// The paragraph's own CTP is the root container for the dispatch.
		OOXMLContentsInstruction contentsInstruction = new OOXMLContentsInstruction(this, this.xwpfParagraph().getCTP());
		// isEmpty() already builds and caches the child list, including report handling, so read()
		// reuses it rather than traversing again.
		if (contentsInstruction.isEmpty())
		{
			// With no content, one empty text run ensures a PDF paragraph exists and receives the
			// paragraph properties.
			new OOXMLTextWriteInstruction(this).read();
		}
		else
		{
			contentsInstruction.read();
		}
	}
}
