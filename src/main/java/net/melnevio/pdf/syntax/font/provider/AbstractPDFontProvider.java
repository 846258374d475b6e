/*
 * Wraps PDFBox's fourteen standard Type 1 fonts as managed fonts, each tagged with a
 * PostScript-style name, a family and a weight, stretch and style. It answers font queries from
 * that table. provideFont never reads the query, so a subclass that does not override it resolves
 * every request to the table's first entry. Subclasses can still read the whole table to match
 * names or families themselves.
 */
package net.melnevio.pdf.syntax.font.provider;

import net.melnevio.pdf.syntax.font.manager.PDManagedFont;
import net.melnevio.pdf.syntax.font.provider.query.PDFontProviderQuery;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;
import net.melnevio.pdf.syntax.font.provider.response.PDFontResponse;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jetbrains.annotations.NotNull;

/**
 * Abstrakcyjny dostawca czcionek z dostępnymi PDF14.
 */
public abstract class AbstractPDFontProvider implements PDFontProvider
{
	/**
	 * Predefiniowane czcionki 'PDF14'.
	 */
	protected static final PDManagedFont[] PDF14 =
	{
		new PDManagedFont( PDType1Font.HELVETICA, "Helvetica", "Helvetica", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.HELVETICA_BOLD, "Helvetica-Bold", "Helvetica", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.HELVETICA_OBLIQUE, "Helvetica-Oblique", "Helvetica", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.HELVETICA_BOLD_OBLIQUE, "Helvetica-BoldOblique", "Helvetica", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.COURIER, "Courier", "Courier", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.COURIER_BOLD, "Courier-Bold", "Courier", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.COURIER_OBLIQUE, "Courier-Oblique", "Courier", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.COURIER_BOLD_OBLIQUE, "Courier-BoldOblique", "Courier", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.TIMES_ROMAN, "Times-Roman", "Times", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.TIMES_BOLD, "Times-Bold", "Times", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.TIMES_ITALIC, "Times-Italic", "Times", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.TIMES_BOLD_ITALIC, "Times-BoldItalic", "Times", PDFontWeight.BOLD, PDFontStretch.NORMAL, PDFontStyle.ITALIC ),
		new PDManagedFont( PDType1Font.ZAPF_DINGBATS, "ZapfDingbats", "ZapfDingbats", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.NORMAL ),
		new PDManagedFont( PDType1Font.SYMBOL, "Symbol", "Symbol", PDFontWeight.NORMAL, PDFontStretch.NORMAL, PDFontStyle.NORMAL )
	};

	/**
	 * Returns a new response on each call, built from PDF14[0], the Helvetica entry, with a PLAIN
	 * style response. Reordering the array therefore changes the font every non-overriding
	 * provider hands out.
	 */
	@Override
	@NotNull
	public FontResponse provideFont( @NotNull PDFontProviderQuery fontProviderQuery )
	{
		return new PDFontResponse( PDF14[0].getPdFont(), FontStyleResponse.PLAIN, false, true );
	}
}
