/*
 * Holds a named, nullable Float and writes it as a number to either stream type, with 0 in place
 * of a missing value.
 */
package net.melnevio.pdf.syntax.operations.operands;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basic float operand.
 */
public class PDFFloatOperand implements Operand<Float, PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final String name;
	@Nullable
	private Float value;

	public PDFFloatOperand(@NotNull String name) {
		this(name, null);
	}

	public PDFFloatOperand(@NotNull String name, @Nullable Float value) {
		this.name = name;
		this.value = value;
	}

	@Override
	@NotNull
	public String getName() {
		return name;
	}

	@Override
	@Nullable
	public Float getValue() {
		return value;
	}

	@Override
	public void setValue(@Nullable Float value) {
		this.value = value;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFFloatOperand other) {
			// Two operands match when their names match and their values are both null or equal by
			// Float.equals.
			return getName().equals(other.getName()) && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		// A null value is written as 0f, so an unset operand and one set to 0 produce the same
		// output while still comparing unequal.
		stream.write((value == null) ? 0f : value);
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		stream.write((value == null) ? 0f : value);
	}
}
