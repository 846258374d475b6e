/*
 * A mutable int primitive that writes its value through the story stream's int write overload and
 * shows as plain decimal digits in text form.
 */
package net.melnevio.pdf.syntax.primitives;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;

public class PDFInteger implements Writable<PDFStoryStream> {

	private int value;

	public PDFInteger(int value) {

		this.value = value;

	}

	public void setValue(int value) {

		this.value = value;

	}

	/**
	 * Widens the stored int to float, so a value of 7 comes back as 7.0.
	 */
	public float getValue() {

		return value;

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
