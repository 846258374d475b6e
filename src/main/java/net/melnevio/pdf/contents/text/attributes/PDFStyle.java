/*
 * Names the style applied to a paragraph, tagged with the STYLE paragraph parameter operator. The
 * style string is the whole state. The class implements PDFParameter directly, yields no operands
 * and writes nothing to the story or discontinuous stream, and equals and toString work on the
 * string alone.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFStyle
		implements PDFParameter {
	
	@NotNull
	private final String style;
	
	public PDFStyle(@NotNull String style) {
		this.style = style;
	}
	
	@NotNull
	public String getStyle() {
		return style;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexParagraphParameter.STYLE;
	}
	
	@NotNull
	@Override
	public PDFStyle copy()
			throws ConverterException {
		// Strings are immutable, so handing the same name to the copy is enough.
		return new PDFStyle(style);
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
		if (obj instanceof PDFStyle) {
			PDFStyle other = (PDFStyle) obj;
			// The comparison is case-sensitive, so "Heading" and "heading" count as different
			// styles.
			return style.equals(other.style);
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// Returns the bare style name, with no prefix naming the parameter.
		return style;
	}
}
