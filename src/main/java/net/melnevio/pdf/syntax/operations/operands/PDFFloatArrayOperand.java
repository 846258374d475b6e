/*
 * Holds a named, nullable array of Float and writes it as a space-separated list between the
 * ARRAY_BEGIN and ARRAY_END structure operators. Both write methods share the same loop, and a
 * null array produces no output at all.
 */
package net.melnevio.pdf.syntax.operations.operands;

import java.util.Arrays;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basic float array operand.
 */
public class PDFFloatArrayOperand implements Operand<Float[], PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final String name;
	/**
	 * Stored as given, so later changes to the caller's array show through.
	 */
	private Float @Nullable [] value;

	public PDFFloatArrayOperand(@NotNull String name) {
		this(name, null);
	}

	public PDFFloatArrayOperand(@NotNull String name, Float @Nullable [] value) {
		this.name = name;
		this.value = value;
	}

	@Override
	@NotNull
	public String getName() {
		return name;
	}

	@Override
	public Float @Nullable [] getValue() {
		return value;
	}

	@Override
	public void setValue(Float @Nullable [] value) {
		this.value = value;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFFloatArrayOperand other) {
			// Arrays.equals compares element by element and treats two null arrays as equal.
			return getName().equals(other.getName()) && Arrays.equals(getValue(), other.getValue());
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		// Returning early writes not even the brackets.
		if (getValue() == null) {
			return;
		}
		stream.write(PDFStructureOperator.ARRAY_BEGIN);
		// count tells whether another element follows: for {1.0, 2.5} a space goes after 1.0 but
		// not after 2.5. Each element is unboxed, so a null element throws NullPointerException.
		int count = 0;
		for (float value : getValue()) {
			stream.write(value);
			count++;
			if (count < getValue().length) {
				stream.space();
			}
		}
		stream.write(PDFStructureOperator.ARRAY_END);
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		if (getValue() == null) {
			return;
		}
		stream.writeDiscontinuous(PDFStructureOperator.ARRAY_BEGIN);
		int count = 0;
		for (float value : getValue()) {
			stream.write(value);
			count++;
			if (count < getValue().length) {
				stream.space();
			}
		}
		stream.writeDiscontinuous(PDFStructureOperator.ARRAY_END);
	}
}
