/*
 * Wraps a reference ID string and its PDFReferenceType as an operation parameter whose operator is
 * PDFComplexRunParameter.REFERENCE_ID. The ID is kept as the raw string and parsed as an integer
 * only when read, so equality, hashing and toString all use the string as given.
 */
package net.melnevio.pdf.syntax.instructions.reference;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;

/**
 * A simple container class for a reference ID.
 */
public class PDFReferenceID extends PDFOperation implements PDFParameter {
	@NotNull
	private final String referenceID;
	@NotNull
	private final PDFReferenceType referenceType;

	public PDFReferenceID(@NotNull String referenceID, @NotNull PDFReferenceType referenceType) {
		this.referenceID = referenceID;
		this.referenceType = referenceType;
	}

	/**
	 * Takes over both fields of the original; copy() relies on this constructor.
	 */
	public PDFReferenceID(@NotNull PDFReferenceID original) {
		referenceID = original.referenceID;
		referenceType = original.referenceType;
	}

	/**
	 * Parses the stored string on each call, so a non-numeric ID such as "a1" throws
	 * NumberFormatException here rather than at construction.
	 */
	@NotNull
	public Integer getReferenceID() {
		return Integer.parseInt(referenceID);
	}

	@NotNull
	public PDFReferenceType getReferenceType() {
		return referenceType;
	}

	@Override
	@NotNull
	public PDFParameter copy() throws ConverterException {
		return new PDFReferenceID(this);
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexRunParameter.REFERENCE_ID;
	}

	/**
	 * Compares only the ID string and the type, not the inherited operand map, so "07" and "7"
	 * differ even though both read back as 7.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PDFReferenceID other = (PDFReferenceID) o;
		return referenceID.equals(other.referenceID) && referenceType == other.referenceType;
	}

	@Override
	public int hashCode() {
		return 31 * referenceID.hashCode() + referenceType.hashCode();
	}

	@Override
	public String toString() {
		return "referenceID{id=" + referenceID + "; type=" + referenceType + "}";
	}
}
