package net.melnevio.pdf.syntax.font.provider;

import net.melnevio.pdf.syntax.font.provider.query.PDFontProviderQuery;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Dostarcza czcionki dla danego zapytania.
 */
public interface PDFontProvider
{
	/**
	 * @param fontProviderQuery Zapytanie do providera.
	 *
	 */
	@NotNull
	FontResponse provideFont( @NotNull PDFontProviderQuery fontProviderQuery );
}
