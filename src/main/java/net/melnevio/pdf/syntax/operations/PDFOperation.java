/*
 * Gives each operation its own ordered operand map and serializes the operation in postfix form:
 * every operand in insertion order, each followed by a space, then the operator from getOperator.
 * write targets the story stream and writeDiscontinuous the discontinuous stream with the same
 * sequence. Equality is decided by operator and operand map.
 */
package net.melnevio.pdf.syntax.operations;

import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operation;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operands.PDFOperandMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A base class for all operations by providing access to an operand map.
 */
public abstract class PDFOperation implements Operation<PDFStoryStream, PDFDiscontinuousStream> {
	@NotNull
	private final PDFOperandMap operandMap = new PDFOperandMap();

	/**
	 * Only subclasses can add operands, while replaceOperand is public so callers can swap a value
	 * by name after construction.
	 */
	protected void addOperand(@NotNull Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand) {
		operandMap.addOperand(operand);
	}

	public void replaceOperand(@NotNull Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand) {
		operandMap.replaceOperand(operand);
	}

	@Override
	@NotNull
	public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
		return operandMap.iterator();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Matches any two PDFOperation instances with equal operators and operand maps, whatever
		// their concrete classes.
		if (obj instanceof PDFOperation other) {
			return getOperator().equals(other.getOperator()) && operandMap.equals(other.operandMap);
		}
		return false;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		// With operands 1 and 2 and operator X this emits operand 1, a space, operand 2, a space,
		// then X; the space after the last operand separates it from the operator.
		for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : this) {
			stream.write(operand).space();
		}
		stream.write(getOperator());
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : this) {
			stream.writeDiscontinuous(operand).space();
		}
		stream.writeDiscontinuous(getOperator());
	}
}
