/*
 * Base for paragraph indentation parameters: one float amount that subclasses pair with their own
 * operator, copy and equals; toString prints it with an f suffix, as 12.5f.
 */
package net.melnevio.pdf.contents.text.attributes.indentation;

import net.melnevio.pdf.syntax.operations.PDFOperation;

import org.jetbrains.annotations.NotNull;

public abstract class PDFAbstractIndentation
		extends PDFOperation
		implements PDFIndentation {

	private float indentation;

	public PDFAbstractIndentation(final float indentation) {
		this.indentation = indentation;
	}

	/**
	 * Alters hashCode and equals results, so avoid mutating an instance held in a hash set or map.
	 */
	public void setIndentation(final float indentation) {
		this.indentation = indentation;
	}

	@Override
	public float getIndentation() {
		return this.indentation;
	}

	/**
	 * Matches the subclasses' equals, which compare the amounts with ==: adding 0.0f folds -0.0f
	 * into 0.0f.
	 */
	@Override
	public int hashCode() {
		return Float.hashCode(this.indentation + 0.0f);
	}

	@NotNull
	@Override
	public String toString() {
		return this.indentation + "f";
	}
}
