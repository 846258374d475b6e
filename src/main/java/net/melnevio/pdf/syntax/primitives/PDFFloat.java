package net.melnevio.pdf.syntax.primitives;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

/**
 * A float written to the story stream through the stream's float formatting.
 */
public class PDFFloat implements Writable<PDFStoryStream> {

	private final float value;

	public PDFFloat(float value) {

		this.value = value;

	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {

		stream.write(value);

	}

	@Override
	public @NotNull String toString() {

		return String.valueOf(value);

	}

}
