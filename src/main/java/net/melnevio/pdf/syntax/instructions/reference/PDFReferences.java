/*
 * Collects footnote and endnote references in two separate lists and acts as a parameter whose
 * operator is PDFComplexRunParameter.REFERENCES. addReference sorts each incoming reference into
 * its list by runtime type. The copy constructor and merge both build new reference objects from
 * another instance. equals, hashCode and toString read both lists in insertion order.
 */
package net.melnevio.pdf.syntax.instructions.reference;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A simple container class for references.
 */
public class PDFReferences extends PDFOperation implements PDFParameter {
	/**
	 * Filled in insertion order; duplicates are kept.
	 */
	private final List<PDFFootnoteReference> footnoteReferences = new ArrayList<>();
	private final List<PDFEndnoteReference> endnoteReferences = new ArrayList<>();

	public PDFReferences() {
	}

	/**
	 * Builds a new reference object from each entry of the source lists, so the two containers end
	 * up with separate lists.
	 */
	public PDFReferences(@NotNull PDFReferences references) {
		for (PDFFootnoteReference footnoteReference : references.getFootnoteReferences()) {
			footnoteReferences.add(new PDFFootnoteReference(footnoteReference));
		}
		for (PDFEndnoteReference endnoteReference : references.getEndnoteReferences()) {
			endnoteReferences.add(new PDFEndnoteReference(endnoteReference));
		}
	}

	/**
	 * Stores the given instance itself and returns this so calls can be chained; a reference that
	 * is neither a footnote nor an endnote is dropped without notice.
	 */
	@NotNull
	public PDFReferences addReference(@NotNull PDFReference reference) {
		if (reference instanceof PDFFootnoteReference) {
			footnoteReferences.add((PDFFootnoteReference) reference);
		} else if (reference instanceof PDFEndnoteReference) {
			endnoteReferences.add((PDFEndnoteReference) reference);
		}
		return this;
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this container.
	 */
	@NotNull
	public List<PDFFootnoteReference> getFootnoteReferences() {
		return footnoteReferences;
	}

	public List<PDFEndnoteReference> getEndnoteReferences() {
		return endnoteReferences;
	}

	public boolean hasFootnoteReferences() {
		return !footnoteReferences.isEmpty();
	}

	public boolean hasEndnoteReferences() {
		return !endnoteReferences.isEmpty();
	}

	@Override
	@NotNull
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexRunParameter.REFERENCES;
	}

	@Override
	@NotNull
	public PDFParameter copy() throws ConverterException {
		return new PDFReferences(this);
	}

	/**
	 * Appends new objects built from other's references to this container's lists and returns
	 * this; null leaves it unchanged. Nothing is deduplicated, so merging an instance holding
	 * footnote "3" into one that already has it yields "3" twice.
	 */
	@NotNull
	public PDFReferences merge(@Nullable PDFReferences other) {
		if (other == null) {
			return this;
		}
		for (PDFFootnoteReference footnoteReference : other.getFootnoteReferences()) {
			addReference(new PDFFootnoteReference(footnoteReference));
		}
		for (PDFEndnoteReference endnoteReference : other.getEndnoteReferences()) {
			addReference(new PDFEndnoteReference(endnoteReference));
		}
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The super check also requires the same operator and equal operand maps.
		if (o == null || getClass() != o.getClass() || !super.equals(o)) {
			return false;
		}
		PDFReferences that = (PDFReferences) o;
		return footnoteReferences.equals(that.footnoteReferences)
				&& endnoteReferences.equals(that.endnoteReferences);
	}

	@Override
	public int hashCode() {
		// Seeds the hash with the operator so it follows the same fields as equals; the list
		// hashes depend on element order.
		int result = getOperator().hashCode();
		result = 31 * result + footnoteReferences.hashCode();
		result = 31 * result + endnoteReferences.hashCode();
		return result;
	}

	@Override
	@NotNull
	public String toString() {
		// Writes each list's IDs quoted and comma-separated, for example footnoteReferences:
		// ["1","2"]; endnoteReferences: [].
		final StringBuilder val = new StringBuilder();
		val.append("footnoteReferences: [");
		boolean first = true;
		for (final PDFReference reference : footnoteReferences) {
			if (!first) {
				val.append(",");
			}
			val.append("\"").append(reference.getID()).append("\"");
			first = false;
		}
		val.append("]; ");

		val.append("endnoteReferences: [");
		first = true;
		for (final PDFReference reference : endnoteReferences) {
			if (!first) {
				val.append(",");
			}
			val.append("\"").append(reference.getID()).append("\"");
			first = false;
		}
		val.append("]");

		return val.toString();
	}
}
