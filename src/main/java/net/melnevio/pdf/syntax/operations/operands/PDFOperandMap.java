/*
 * Stores operands both in a list, which fixes the writing order, and in a map keyed by operand
 * name, which serves lookups. Every mutator updates both, so they agree on the latest operand for
 * each name, while the list may also hold older ones from repeated adds. Equality is checked by
 * name lookup in both directions, so order does not matter.
 */
package net.melnevio.pdf.syntax.operations.operands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A map to store and manage operands of operations.
 */
public class PDFOperandMap implements Iterable<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> {
	@NotNull
	private final List<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> operands;
	@NotNull
	private final Map<String, Operand<?, PDFStoryStream, PDFDiscontinuousStream>> operandMap;

	/**
	 * Adds the given operands in argument order through addOperand; with no arguments the map
	 * starts empty.
	 */
	@SafeVarargs
	public PDFOperandMap(Operand<?, PDFStoryStream, PDFDiscontinuousStream> @NotNull ... operands) {
		this.operands = new ArrayList<>();
		this.operandMap = new HashMap<>();

		for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : operands) {
			addOperand(operand);
		}
	}

	/**
	 * Swaps the first operand with the same name in place, keeping its position: replacing "b" in
	 * [a, b, c] gives [a, b', c]. When no name matches, index stays 0, nothing is removed and the
	 * new operand goes to the front.
	 */
	public void replaceOperand(@NotNull Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand) {
		Operand<?, PDFStoryStream, PDFDiscontinuousStream> removedOperand = null;
		int index = 0;
		for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> oldOperand : operands) {
			if (oldOperand.getName().equals(operand.getName())) {
				index = operands.indexOf(oldOperand);
				removedOperand = oldOperand;
				break;
			}
		}
		operands.remove(removedOperand);
		operands.add(index, operand);
		operandMap.put(operand.getName(), operand);
	}

	/**
	 * A repeated name leaves both operands in the list for writing, while the map keeps only the
	 * newest.
	 */
	public void addOperand(@NotNull Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand) {
		operands.add(operand);
		operandMap.put(operand.getName(), operand);
	}

	@NotNull
	@SuppressWarnings("unchecked")
	public <T_RET_VAL extends Operand<?, ?, ?>> T_RET_VAL getOperand(@NotNull String name, Class<T_RET_VAL> type) throws ConverterException {
		return TypeUtils.castNotNull(operandMap.get(name), type);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFOperandMap other) {
			for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : this) {
				try {
					// A ConverterException from the lookup is treated as a mismatch. Operands
					// [x=1, y=2] and [y=2, x=1] compare equal.
					if (!operand.equals(other.getOperand(operand.getName(), Operand.class))) {
						return false;
					}
				}
				catch (ConverterException e) {
					return false;
				}
			}
			// check the other direction as well, so operands only present in other are not missed
			for (Operand<?, PDFStoryStream, PDFDiscontinuousStream> operand : other) {
				try {
					if (!operand.equals(getOperand(operand.getName(), Operand.class))) {
						return false;
					}
				}
				catch (ConverterException e) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	@NotNull
	public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
		return operands.iterator();
	}
}
