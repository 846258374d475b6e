/*
 * A writable primitive that emits a space by calling the story stream's space method, and shows as
 * "<space>" in text form.
 */
package net.melnevio.pdf.syntax.primitives;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public class PDFSpace implements Writable<PDFStoryStream> {

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {

		stream.space();

	}

	@Override
	public @NotNull String toString() {

		// Text form only; write never outputs this string.
		return "<space>";

	}

}
