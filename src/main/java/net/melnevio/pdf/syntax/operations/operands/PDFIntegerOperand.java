/*
 * Holds a named, nullable Integer and writes it as a number to either stream type, substituting 0
 * when no value is set.
 */
package net.melnevio.pdf.syntax.operations.operands;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basic integer operand.
 */
public class PDFIntegerOperand implements Operand<Integer, PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final String name;
	@Nullable
	private Integer value;

	public PDFIntegerOperand(@NotNull String name) {
		this(name, null);
	}

	public PDFIntegerOperand(@NotNull String name, @Nullable Integer value) {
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
	public Integer getValue() {
		return value;
	}

	@Override
	public void setValue(@Nullable Integer value) {
		this.value = value;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFIntegerOperand other) {
			// Equal names, with values that are either both null or equal by Integer.equals, make
			// two operands match.
			return getName().equals(other.getName()) && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		// The conditional unboxes a set value and uses 0 otherwise, so new PDFIntegerOperand("n")
		// writes the same as new PDFIntegerOperand("n", 0), though the two compare unequal.
		stream.write((value == null) ? 0 : value);
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		stream.write((value == null) ? 0 : value);
	}
}
