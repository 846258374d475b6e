/*
 * Holds the choices of a list-style form field plus two optional indices into them, a result and a
 * default, under the COMBOBOX_ENTRIES operator. Indices are stored unchecked and resolved to entry
 * strings only on read, giving null when out of range.
 */
package net.melnevio.pdf.contents.text.attributes.form;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFormListEntries
		extends PDFOperation
		implements PDFParameter {

	/**
	 * Filled by the constructor from the caller's list, so later changes to that list do not show
	 * here; getEntries returns this list itself.
	 */
	@NotNull
	private final List<String> entries = new ArrayList<>();
	@Nullable
	private final Integer resultIndex;
	@Nullable
	private final Integer defaultIndex;

	public PDFFormListEntries(
			@Nullable final Integer resultIndex,
			@Nullable final Integer defaultIndex,
			@NotNull final List<String> entries) {
		this.resultIndex = resultIndex;
		this.defaultIndex = defaultIndex;

		this.entries.addAll(entries);
	}

	public int getDefaultIndex() {
		// A null default falls back to index 0, the first entry; on an empty list getDefaultValue
		// then yields null.
		return null == this.defaultIndex ? 0 : this.defaultIndex;
	}

	@Nullable
	public String getDefaultValue() {
		final var defaultIndex = this.getDefaultIndex();
		if (defaultIndex >= 0 && defaultIndex < this.entries.size()) {
			return this.entries.get(defaultIndex);
		}
		return null;
	}

	@Nullable
	public Integer getResultIndex() {
		return this.resultIndex;
	}

	@Nullable
	public String getResultValue() {
		// A null result has no fallback; an index outside 0..size-1, such as 3 with three entries,
		// also yields null.
		if (null != this.resultIndex && this.resultIndex >= 0 && this.resultIndex < this.entries.size()) {
			return this.entries.get(this.resultIndex);
		}
		return null;
	}

	@NotNull
	public List<String> getEntries() {
		return this.entries;
	}

	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormParameter.COMBOBOX_ENTRIES;
	}

	@NotNull
	@Override
	public PDFFormListEntries copy() throws ConverterException {
		return new PDFFormListEntries(
				this.resultIndex,
				this.defaultIndex,
				this.getEntries());
	}

	@Override
	public String toString() {
		final StringBuilder retVal = new StringBuilder();
		retVal.append("comboboxList{");
		boolean first = true;

		final var resultValue = this.getResultValue();
		if (null != resultValue) {
			retVal.append("result=\"").append(resultValue).append("\"");
			first = false;
		}

		final var defaultValue = this.getDefaultValue();
		if (null != defaultValue) {
			if (null != resultValue) {
				retVal.append(", ");
			}
			retVal.append("default=\"").append(defaultValue).append("\"");
			first = false;
		}

		// Raw entries follow the resolved values: entries [a, b], result 1 and no default give
		// comboboxList{result="b", default="a", a, b}.
		for (final var value : this.entries) {
			if (!first) {
				retVal.append(", ");
			}
			retVal.append(value);
			first = false;
		}
		retVal.append("}");
		return retVal.toString();
	}
}
