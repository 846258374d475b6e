/*
 * Holds a named, nullable PDExtendedGraphicsState and writes it as the name under which it is
 * registered in the stream's PDResources. Registration happens during writing through
 * PDResources.add, so writing the operand also fills the resource dictionary.
 */
package net.melnevio.pdf.syntax.operations.operands;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basic graphics state operand, written as the name under which the state is registered in the resources.
 */
public class PDFGraphicsStateOperand implements Operand<PDExtendedGraphicsState, PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final String name;
	@Nullable
	private PDExtendedGraphicsState value;

	public PDFGraphicsStateOperand(@NotNull String name) {
		this(name, null);
	}

	public PDFGraphicsStateOperand(@NotNull String name, @Nullable PDExtendedGraphicsState value) {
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
	public PDExtendedGraphicsState getValue() {
		return value;
	}

	@Override
	public void setValue(@Nullable PDExtendedGraphicsState value) {
		this.value = value;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFGraphicsStateOperand other) {
			// Null values match only each other; non-null values use
			// PDExtendedGraphicsState.equals.
			return getName().equals(other.getName()) && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		final PDResources resources = stream.getResources();
		// Without resources there is nowhere to register the state, and without a value there is
		// nothing to register, so in both cases no output is written.
		if ((resources == null) || (value == null)) {
			return;
		}
		// PDResources.add returns the existing name when this state is already registered and a
		// new one otherwise, so writing the same state twice repeats one name.
		stream.write(stream.getResources().add(value));
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		final PDResources resources = stream.getResources();
		if ((resources == null) || (value == null)) {
			return;
		}
		stream.write(stream.getResources().add(value));
	}
}
