/*
 * Carries the vertical alignment of a table cell under the CELL_VERTICAL_ALIGNMENT table parameter
 * operator, wrapping one PDFElementVerticalAlignment value fixed at construction. It implements
 * PDFParameter directly, supplies an empty operand iterator and writes nothing on the story or
 * discontinuous stream. The alignment is therefore read back through getVerticalAlignment.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.graphics.position.PDFElementVerticalAlignment;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexTableParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFVerticalAlignment
		implements PDFParameter {
	
	@NotNull
	private final PDFElementVerticalAlignment verticalAlignment;
	
	public PDFVerticalAlignment(@NotNull PDFElementVerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
	
	@NotNull
	public PDFElementVerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexTableParameter.CELL_VERTICAL_ALIGNMENT;
	}
	
	@NotNull
	@Override
	public PDFVerticalAlignment copy()
			throws ConverterException {
		// The copy holds the very same alignment object.
		return new PDFVerticalAlignment(verticalAlignment);
	}
	
	@NotNull
	@Override
	public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
		// Anything that walks the operands of this parameter sees none.
		return Collections.emptyIterator();
	}
	
	@Override
	public void write(@NotNull PDFStoryStream stream)
			throws ConverterException {
		
	}
	
	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream)
			throws ConverterException {
		
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof PDFVerticalAlignment) {
			PDFVerticalAlignment other = (PDFVerticalAlignment) obj;
			// Compared by reference with ==, so two parameters are equal only when they hold the
			// same alignment object.
			return (verticalAlignment == other.verticalAlignment);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// Delegates to the alignment value, so the output has no prefix naming the parameter.
		return verticalAlignment.toString();
	}
	
}
