/*
 * Binds the generic parameter type to the PDF story stream and discontinuous stream types.
 */
package net.melnevio.pdf.syntax.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.parameters.Parameter;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public interface PDFParameter extends Parameter<PDFStoryStream, PDFDiscontinuousStream>
{
	/**
	 * Narrows the return type of copy, so callers get a PDF parameter without a cast.
	 */
	@Override
	@NotNull PDFParameter copy() throws ConverterException;
}
