package net.melnevio.pdf.syntax.font.provider.query;

import java.util.List;

import net.melnevio.base.softvision.ApplicationID;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontCharset;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends Iterable so callers can walk the query's glyphs directly. Only the application ID, the
 * alternative names and the glyph list are guaranteed non-null. An empty alternative-names list
 * means none are known. Every other attribute getter may return null and must be checked.
 */
public interface PDFontProviderQuery extends Iterable<PDGlyph>
{
	/**
	 * @return ID aplikacji, jaka wołała dostawcę czcionki.
	 */
	@NotNull
	ApplicationID getApplicationID();

	/**
	 * @return Nazwa czcionki (lub najpopularniejsza nazwa).
	 */
	@Nullable
	String getFontName();

	/**
	 * @return Rodzina, do której należy czcionka.
	 */
	@Nullable
	String getFontFamily();

	/**
	 * @return Charset dla danego zapytania.
	 */
	@Nullable
	PDFontCharset getFontCharset();

	/**
	 * @return Rodzaj czcionki <b>kondensowana</b> (szeroka/wąska).
	 */
	@Nullable
	PDFontStretch getFontStretch();

	/**
	 * @return Styl czcionki <b>pochyły</b>.
	 */
	@Nullable
	PDFontStyle getFontStyle();

	/**
	 * @return Grubość czcionki - <b>pogrubienie</b>.
	 */
	@Nullable
	PDFontWeight getFontWeight();

	/**
	 * @return "Alternatywne" nazwy ewentualnie innej wariacji czcionki dla danego zapytania.
	 */
	@NotNull
	List<String> getAlternativeNames();

	/**
	 * @return True, gdy dostawca szuka skomplikowanej wersji danej czcionki. False, gdy zapytanie
	 * nie wymaga podziału run, itd.
	 */
	boolean isComplexFontRequest();

	/**
	 * @return Listę glifów dla danego zapytania.
	 */
	@NotNull
	List<PDGlyph> getGlyphs();
}
