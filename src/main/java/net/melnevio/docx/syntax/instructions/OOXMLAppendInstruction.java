package net.melnevio.docx.syntax.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;

/**
 * Instructions that write output into an existing PDF sequence root through the given writer.
 */
public interface OOXMLAppendInstruction extends OOXMLInstruction {

	/**
	 * Appends this instruction's output to the given sequence root.
	 *
	 * @param stream Output stream
	 * @param root The sequence root to append to
	 *
	 * @throws ConverterException Conversion failed
	 */
	void appendTo(@NotNull PDFWriter stream, @NotNull PDFSequenceRoot root) throws ConverterException;

}
