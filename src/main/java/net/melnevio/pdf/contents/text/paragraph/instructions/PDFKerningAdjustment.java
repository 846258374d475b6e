/*
 * A text instruction holding one kerning amount, which it reports as its width unless hidden and
 * writes as the same adjustment to both story and discontinuous streams.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.DiscontinuousWritable;
import net.melnevio.pdf.streams.PDFDiscontinuousStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;

public class PDFKerningAdjustment extends PDFAbstractTextInstruction implements DiscontinuousWritable<PDFDiscontinuousStream> {

	private final float value;

	public PDFKerningAdjustment(float value, @NotNull PDFParameterMap parameters) {
		super(parameters);
		this.value = value;
	}

	public PDFKerningAdjustment(@NotNull PDFKerningAdjustment original) throws ConverterException {
		super(original.parameters());
		// Takes the effective width rather than the raw value, so copying a hidden original stores
		// 0 and the copy's getValue also returns 0.
		this.value = original.determineWidth();
	}

	public float getValue() {
		return value;
	}

	@Override
	public float determineWidth() throws ConverterException {
		// A hidden instance takes no horizontal space: a value of 120 gives a width of 0 when
		// hidden.
		return this.isHidden() ? 0 : value;
	}

	@Override
	public void write(@NotNull PDFStoryStream stream) throws ConverterException {
		stream.write(toAdjustment());
	}

	@Override
	public void writeDiscontinuous(@NotNull PDFDiscontinuousStream stream) throws ConverterException {
		// Same output as write, so both kinds of stream get the same adjustment.
		stream.write(toAdjustment());
	}

	@NotNull
	@Override
	public PDFTextInstruction copy() throws ConverterException {
		return new PDFKerningAdjustment(this);
	}

	@Override
	public boolean isTextAdjustment() {
		return true;
	}

	@Override
	public String toString() {
		return "<kerning>";
	}

}
