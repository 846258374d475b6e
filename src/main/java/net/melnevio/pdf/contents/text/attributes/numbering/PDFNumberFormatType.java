/*
 * Maps each numbering style to the format class that renders it, so a chosen style can be turned
 * into a PDFNumberingFormat through provideFormat. Each constant holds a producer built from that
 * class's constructor.
 */
package net.melnevio.pdf.contents.text.attributes.numbering;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFBulletNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFDecimalNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFLowerLetterNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFLowerRomanNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFOrdinalNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFUpperLetterNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFUpperRomanNumberingFormat;

import org.jetbrains.annotations.NotNull;

public enum PDFNumberFormatType {
	
	/**
	 * Each constructor reference creates a new format object on every provideFormat call, so a
	 * format instance is never shared between calls.
	 */
	BULLET(PDFBulletNumberingFormat::new),
	DECIMAL(PDFDecimalNumberingFormat::new),
	LOWER_LETTER(PDFLowerLetterNumberingFormat::new),
	UPPER_LETTER(PDFUpperLetterNumberingFormat::new),
	LOWER_ROMAN(PDFLowerRomanNumberingFormat::new),
	UPPER_ROMAN(PDFUpperRomanNumberingFormat::new),
	ORDINAL(PDFOrdinalNumberingFormat::new);
	
	@NotNull
	private final PDFNumberFormatProducer numberFormatProducer;
	
	private PDFNumberFormatType(@NotNull PDFNumberFormatProducer numberFormatProducer) {
		this.numberFormatProducer = numberFormatProducer;
	}
	
	/**
	 * Delegates to the producer given at construction; any ConverterException comes from that
	 * producer.
	 */
	@NotNull
	public PDFNumberingFormat provideFormat() throws ConverterException {
		return this.numberFormatProducer.produceFormat();
	}
}
