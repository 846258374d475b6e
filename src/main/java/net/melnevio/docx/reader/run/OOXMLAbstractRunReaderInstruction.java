/*
 * Base for the per-paragraph instructions: it holds the OOXMLRunReader it was built with and
 * forwards every context accessor to it. These accessors are source, paragraph, writer, target
 * sequence, PDF paragraph and splitParagraph. As a result, all instructions built from one run
 * reader share that reader's cached PDF paragraph and write into it until splitParagraph swaps it
 * for a new one.
 */
package net.melnevio.docx.reader.run;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses only implement read(). splitParagraph is offered here even though the interface does
 * not declare it.
 */
public abstract class OOXMLAbstractRunReaderInstruction implements OOXMLRunReaderInstruction
{
	/**
	 * runReader()
	 */
	@NotNull private final OOXMLRunReader runReader;

	/**
	 * OOXMLAbstractRunReaderInstruction
	 * @param runReader OOXMLRunReader
	 */
	public OOXMLAbstractRunReaderInstruction(@NotNull final OOXMLRunReader runReader) { this.runReader = runReader; }

	/**
	 * runReader()
	 * @return OOXMLRunReader
	 */
	@NotNull public OOXMLRunReader runReader() { return this.runReader; }

	/**
	 * source()
	 * @return OOXMLDocument
	 */
	@NotNull public OOXMLDocument source() { return this.runReader().source(); }

	/**
	 * xwpfParagraph()
	 * @return XWPFParagraph
	 */
	@NotNull public XWPFParagraph xwpfParagraph() { return this.runReader().xwpfParagraph(); }

	/**
	 * writer()
	 * @return PDFWriter
	 */
	@NotNull public PDFWriter writer() { return this.runReader().writer(); }

	/**
	 * targetSequence()
	 * @return PDFSequenceRoot
	 */
	@NotNull public PDFSequenceRoot targetSequence() { return this.runReader().targetSequence(); }

	/**
	 * paragraph()
	 * @return PDFParagraph
	 * @throws ConverterException
	 */
	@NotNull public PDFParagraph paragraph() throws ConverterException { return this.runReader().paragraph(); }

	/**
	 * splitParagraph()
	 * @param paragraph PDFParagraph
	 * @return PDFParagraph
	 * @throws ConverterException
	 */
	@NotNull public PDFParagraph splitParagraph(@NotNull final PDFParagraph paragraph) throws ConverterException { return this.runReader().splitParagraph(paragraph); }
}
