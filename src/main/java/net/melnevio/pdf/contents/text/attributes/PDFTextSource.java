/*
 * Holds a reference to a PDFTextInstruction as an operation under the TEXT_SOURCE format parameter
 * operator. Both constructors only store a reference, so a copy points at the same instruction as
 * its original. equals checks that reference rather than the instruction's contents.
 */
package net.melnevio.pdf.contents.text.attributes;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.PDFOperation;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextSource
		extends PDFOperation
		implements PDFParameter {
	
	//region Variablen
	@NotNull
	private final PDFTextInstruction textSource;
	//endregion Ende Variablen
	
	public PDFTextSource(@NotNull PDFTextInstruction textSource) {
		this.textSource = textSource;
	}
	
	public PDFTextSource(@NotNull PDFTextSource textSource) {
		// Takes the other source's instruction reference as it is, so the instruction is not
		// duplicated.
		this.textSource = textSource.textSource;
	}
	
	@NotNull
	public PDFTextInstruction getTextSource() {
		return textSource;
	}
	
	@NotNull
	@Override
	public PDFTextSource copy()
			throws ConverterException {
		return new PDFTextSource(this);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFTextSource) {
			PDFTextSource other = (PDFTextSource) obj;
			// Reference comparison, so an original and its copy are equal. Two sources built from
			// separate but equal instructions are not.
			return (textSource == other.textSource);
		}
		return false;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexFormatParameter.TEXT_SOURCE;
	}
	
}
