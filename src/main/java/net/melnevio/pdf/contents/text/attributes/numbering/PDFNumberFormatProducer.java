/*
 * Supplies a numbering format on demand; PDFNumberFormatType binds one to each constant through
 * constructor references, which fit its single abstract method.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;

import org.jetbrains.annotations.NotNull;

public interface PDFNumberFormatProducer {
	
	/**
	 * May throw ConverterException, which provideFormat passes on to its caller.
	 */
	@NotNull
	PDFNumberingFormat produceFormat() throws ConverterException;
}
