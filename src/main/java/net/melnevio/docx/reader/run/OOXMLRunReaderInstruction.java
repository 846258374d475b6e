/*
 * Contract for instructions executed inside a paragraph reader. read() is inherited from
 * OOXMLPartReader, alongside accessors for the shared context of the owning OOXMLRunReader.
 */
package net.melnevio.docx.reader.run;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.reader.OOXMLPartReader;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.jetbrains.annotations.NotNull;

public interface OOXMLRunReaderInstruction extends OOXMLPartReader
{
	@NotNull OOXMLRunReader    runReader();

	@NotNull OOXMLDocument     source();

	@NotNull XWPFParagraph     xwpfParagraph();

	@NotNull PDFWriter         writer();

	@NotNull PDFSequenceRoot   targetSequence();

	/**
	 * In the shown implementation, this call may append a new PDF paragraph on first use, hence
	 * the checked exception.
	 */
	@NotNull PDFParagraph      paragraph() throws ConverterException;
}
