/*
 * A writable primitive that ends the current line by calling the story stream's endLine method,
 * and shows as "<br>" in text form.
 */
package net.melnevio.pdf.syntax.primitives;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public class PDFEndLine implements Writable<PDFStoryStream> {

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {

		stream.endLine();

	}

	@Override
	public @NotNull String toString() {

		// Text form only; write never outputs this string.
		return "<br>";

	}

}
