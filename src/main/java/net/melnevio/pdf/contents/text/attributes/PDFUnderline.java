/*
 * Describes an underline for a run of text by its colour and line style, tagged with the
 * LINE_UNDERLINE run parameter operator. Both values are set once in the constructor and form the
 * whole state. The class implements PDFParameter directly, has no operands and emits nothing on
 * either stream. Copy, equals and toString all use the same two fields.
 */
package net.melnevio.pdf.contents.text.attributes;

import java.awt.Color;
import java.util.Collections;
import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.operations.Operand;
import net.melnevio.base.syntax.sequences.operations.Operator;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.shape.lineformat.PDFUnderlineStyle;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFUnderline
		implements PDFParameter {
	
	//region Variablen
	@NotNull
	private final Color underlineColor;
	@NotNull
	private final PDFUnderlineStyle underlineStyle;
	//endregion Ende Variablen
	
	public PDFUnderline(@NotNull Color underlineColor, @NotNull PDFUnderlineStyle underlineStyle) {
		this.underlineColor = underlineColor;
		this.underlineStyle = underlineStyle;
	}
	
	@NotNull
	public Color getUnderlineColor() {
		return underlineColor;
	}
	
	@NotNull
	public PDFUnderlineStyle getUnderlineStyle() {
		return underlineStyle;
	}
	
	@NotNull
	@Override
	public Operator<PDFStoryStream, PDFDiscontinuousStream> getOperator() {
		return PDFComplexRunParameter.LINE_UNDERLINE;
	}
	
	@NotNull
	@Override
	public PDFUnderline copy()
			throws ConverterException {
		// The copy shares the colour and style objects. Color is immutable, and the style object
		// is passed on as it is.
		return new PDFUnderline(underlineColor, underlineStyle);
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
		if (obj instanceof PDFUnderline) {
			PDFUnderline other = (PDFUnderline) obj;
			// Both style and colour must match. The style is compared first, and && skips the
			// colour check once the styles differ.
			return (TypeUtils.objectsEqual(getUnderlineStyle(), other.getUnderlineStyle()) &&
			        TypeUtils.objectsEqual(getUnderlineColor(), other.getUnderlineColor()));
		}
		return false;
	}
	
	@NotNull
	@Override
	public String toString() {
		// For example, red with a style printing as X gives
		// underline{color=java.awt.Color[r=255,g=0,b=0]; style=X}.
		return "underline{color=" + underlineColor + "; style=" + underlineStyle + "}";
	}
	
}
