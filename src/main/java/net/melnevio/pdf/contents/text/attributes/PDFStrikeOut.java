/*
 * Carries the colour of a strike-out line for a run of text, tagged with the LINE_STRIKE_OUT run
 * parameter operator. Unlike the operation-based attributes, it implements PDFParameter directly.
 * It reports no operands and writes nothing to either stream, so the colour is available only
 * through getStrikeOutColor and is used in equals.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.awt.Color;
import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFStrikeOut
		implements PDFParameter {
	
	@NotNull
	private final Color strikeOutColor;
	
	public PDFStrikeOut(@NotNull Color strikeOutColor) {
		this.strikeOutColor = strikeOutColor;
	}
	
	@NotNull
	public Color getStrikeOutColor() {
		return strikeOutColor;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexRunParameter.LINE_STRIKE_OUT;
	}
	
	@NotNull
	@Override
	public PDFStrikeOut copy()
			throws ConverterException {
		// java.awt.Color is immutable, so the copy can share the same colour object.
		return new PDFStrikeOut(strikeOutColor);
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
		if (obj instanceof PDFStrikeOut) {
			PDFStrikeOut other = (PDFStrikeOut) obj;
			// Equality rests on the colour alone, checked through TypeUtils.objectsEqual.
			return TypeUtils.objectsEqual(getStrikeOutColor(), other.getStrikeOutColor());
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// Color.toString gives text such as java.awt.Color[r=255,g=0,b=0].
		return String.valueOf(strikeOutColor);
	}
}
