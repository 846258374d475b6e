/*
 * Wraps a PDFScriptLayout value as a run parameter under the LINE_VERTICAL_ALIGNMENT run parameter
 * operator, so a run's script layout travels under an alignment operator. The value is set once.
 * The class implements PDFParameter directly, reports no operands and writes nothing to either
 * stream, which leaves getVerticalLayout as the way to read it.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.contents.graphics.position.PDFScriptLayout;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFVerticalLayout
		implements PDFParameter {
	
	@NotNull
	private final PDFScriptLayout verticalLayout;
	
	public PDFVerticalLayout(@NotNull PDFScriptLayout verticalLayout) {
		this.verticalLayout = verticalLayout;
	}
	
	@NotNull
	public PDFScriptLayout getVerticalLayout() {
		return verticalLayout;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexRunParameter.LINE_VERTICAL_ALIGNMENT;
	}
	
	@NotNull
	@Override
	public PDFVerticalLayout copy()
			throws ConverterException {
		// Reuses the same layout object in the copy.
		return new PDFVerticalLayout(verticalLayout);
	}
	
	@NotNull
	@Override
	public Iterator<Operand<?, PDFStoryStream, PDFDiscontinuousStream>> iterator() {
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
		if (obj instanceof PDFVerticalLayout) {
			PDFVerticalLayout other = (PDFVerticalLayout) obj;
			// Reference comparison with ==, as for the cell alignment, so two distinct layout
			// objects do not match even if they are equivalent.
			return (verticalLayout == other.verticalLayout);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// Returns only the layout's own text.
		return verticalLayout.toString();
	}
	
}
