/*
 * Collects TrueType fonts and collections, builds a PDManagedFont description for each, and
 * answers font queries by picking the best-rated description. provideFont tries four sources in
 * order: the query's names, a Symbol font for a SYMBOL charset, the configured fallback name, and
 * finally a standard Helvetica face. Because the last step cannot fail, it never returns null.
 * Every managed-font answer shares one PDManagedFontCache, so a given TrueTypeFont is loaded into
 * a PDF once. close() closes every recorded font and collection.
 */
package net.melnevio.pdf.syntax.font.manager;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.pdf.syntax.font.provider.PDFontProvider;
import net.melnevio.pdf.syntax.font.provider.query.PDFontProviderQuery;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;
import net.melnevio.pdf.syntax.font.provider.response.PDFontResponse;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFontManager implements Closeable, PDFontProvider {

	/**
	 * Descriptions searched by findBestMatch. Holds only fonts whose metadata could be read, at
	 * most one per sameFont identity.
	 */
	private final List<PDManagedFont> managedFonts = new ArrayList<>();
	/**
	 * Fonts recorded for closing. This includes fonts whose metadata could not be read; those are
	 * never offered to queries.
	 */
	private final List<TrueTypeFont> externalTTFonts = new ArrayList<>();
	private final List<TrueTypeCollection> externalTTCollection = new ArrayList<>();
	/**
	 * Name tried when nothing matches the query's names. It is looked up among the managed fonts,
	 * not loaded from anywhere.
	 */
	private final String fallbackFontName;
	@NotNull
	private final PDManagedFontCache cache = new PDManagedFontCache();

	public PDFontManager(String fallbackFontName) {
		this.fallbackFontName = fallbackFontName;
	}

	public PDFontManager addExternalFontResources(TrueTypeFont font) {
		if (font == null) {
			return this;
		}
		// Dedupes by list equality here, then by described identity below. A duplicate is recorded
		// in neither list, so close() does not close it.
		if (externalTTFonts.contains(font)) {
			return this;
		}
		PDManagedFont fontInfo = PDManagedFont.determineFontInfo(font);
		if (!contains(fontInfo)) {
			externalTTFonts.add(font);

			// A null description (unreadable name or header) still leaves the font in
			// externalTTFonts for closing.
			if (fontInfo != null) {
				managedFonts.add(fontInfo);
			}
		}

		return this;
	}

	public boolean contains(PDManagedFont font) {
		if (font == null) {
			return false;
		}

		for (PDManagedFont existingFont : managedFonts) {
			if (existingFont.sameFont(font)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the collection for close() and adds each contained font through the TrueTypeFont
	 * overload, which applies the same skipping rules. An IOException from reading the collection
	 * propagates.
	 */
	public PDFontManager addExternalFontResources(TrueTypeCollection fontCollection) throws IOException {
		if (fontCollection == null) {
			return this;
		}

		externalTTCollection.add(fontCollection);
		fontCollection.processAllFonts(this::addExternalFontResources);

		return this;
	}

	@Nullable
	private PDFontMatch findBestMatch(PDFontStretch intendedStretch, PDFontWeight intendedWeight, PDFontStyle intendedStyle, String... fontNameAlternatives) {
		List<PDFontMatch> matches = new ArrayList<>();

		List<PDManagedFont> allFonts = new ArrayList<>(managedFonts);
		for (PDManagedFont font : allFonts) {

			PDFontMatch match = font.rateFont(prepareFontNameAlternatives(fontNameAlternatives), intendedStretch, intendedWeight, intendedStyle);
			// A rating of 1 is perfect, so the first such font in insertion order wins without the
			// rest being rated.
			if (match.getRating() == 1) {
				return match;
			} else {
				matches.add(match);
			}
		}

		// compareTo orders by descending rating and the sort is stable, so ties keep insertion
		// order. The result is null only when no fonts are managed.
		Collections.sort(matches);

		return !matches.isEmpty() ? matches.getFirst() : null;
	}

	/**
	 * Nulls are dropped and names are trimmed and lower-cased to match the lower-cased font names
	 * PDFontMatch compares against. An empty result disables name scoring.
	 */
	private List<String> prepareFontNameAlternatives(String... alternatives) {
		List<String> names = new ArrayList<>();
		if (alternatives != null) {
			for (String alternativeName : alternatives) {
				if (alternativeName != null) {
					names.add(alternativeName.trim().toLowerCase());
				}
			}
		}
		return names;
	}

	@Override
	public void close() {
		for (TrueTypeFont ttf : externalTTFonts) {
			IOUtils.closeQuietly(ttf);
		}
		for (TrueTypeCollection ttc : externalTTCollection) {
			IOUtils.closeQuietly(ttc);
		}
	}

	@NotNull
	@Override
	public FontResponse provideFont(@NotNull PDFontProviderQuery query) {
		List<String> names = new ArrayList<>();
		names.add(query.getFontName());
		names.add(query.getFontFamily());
		names.addAll(query.getAlternativeNames());

		PDFontMatch mFont = findBestMatch(query.getFontStretch(), query.getFontWeight(), query.getFontStyle(), names.toArray(new String[0]));

		TrueTypeFont ttf;
		// For example, with names, stretch, weight and style all requested, a prefix-only hit plus
		// matching weight and style rates 8/11 ≈ 0.73. It is still rejected because no exact name,
		// family or acronym hit was recorded.
		if (mFont != null && mFont.getManagedFont() != null && (ttf = mFont.getManagedFont().getFont()) != null
				// low rating, do not use
				&& mFont.getRating() > 0.3f
				// no match in either family or name is not usable
				&& (mFont.isFamilyNameMatch() || mFont.isNameMatch())) {
			return new PDManagedFontResponse(cache, ttf, determineStyle(mFont.getManagedFont()), true, true);
		}

		FontResponse response = findCharsetFont(query);
		if (response != null) {
			return response;
		}
		// The fallback name is rated alone, without the query's names, under the same acceptance
		// rules.
		mFont = findBestMatch(query.getFontStretch(), query.getFontWeight(), query.getFontStyle(), fallbackFontName);
		TrueTypeFont fallbackTtf;
		if (mFont != null && (fallbackTtf = mFont.getManagedFont().getFont()) != null && mFont.getManagedFont() != null
				// low rating, do not use
				&& mFont.getRating() > 0.3f
				// no match in either family or name is not usable
				&& (mFont.isFamilyNameMatch() || mFont.isNameMatch())) {
			return new PDManagedFontResponse(cache, fallbackTtf, determineStyle(mFont.getManagedFont()), true, true);
		}
		// The standard Helvetica answer is not embedded, unlike the managed answers.
		return new PDFontResponse(determineFallbackFont(query.getFontWeight(), query.getFontStyle()), determineStyle(query.getFontWeight(), query.getFontStyle()),
				true, false);
	}

	@NotNull
	private FontStyleResponse determineStyle(@NotNull PDManagedFont managedFont) {
		return determineStyle(managedFont.getWeightClass(), managedFont.getFontStyle());
	}

	/**
	 * Only the exact BOLD and ITALIC values count. Any other weight or style, or null, yields
	 * PLAIN for that axis.
	 */
	@NotNull
	private FontStyleResponse determineStyle(@Nullable PDFontWeight fontWeight, @Nullable PDFontStyle fontStyle) {
		boolean bold = fontWeight == PDFontWeight.BOLD;
		boolean italic = fontStyle == PDFontStyle.ITALIC;
		FontStyleResponse style = FontStyleResponse.PLAIN;
		if (bold && italic) {
			style = FontStyleResponse.BOLD_ITALIC;
		} else if (bold) {
			style = FontStyleResponse.BOLD;
		} else if (italic) {
			style = FontStyleResponse.ITALIC;
		}
		return style;
	}

	/**
	 * Only the SYMBOL charset has a target. Any other or null charset returns null, so provideFont
	 * moves on to the fallback name.
	 */
	@Nullable
	private FontResponse findCharsetFont(@NotNull PDFontProviderQuery query) {
		if (query.getFontCharset() == null) {
			return null;
		}

		PDFontMatch mFont;
		switch (query.getFontCharset()) {
			case SYMBOL:
				mFont = findBestMatch(query.getFontStretch(), query.getFontWeight(), query.getFontStyle(), "Symbol");
				break;
			default:
				mFont = null;
				break;
		}
		TrueTypeFont ttf;
		if (mFont != null && (ttf = mFont.getManagedFont().getFont()) != null && mFont.getManagedFont() != null
				// low rating, do not use
				&& mFont.getRating() > 0.3f
				// no match in either family or name is not usable
				&& (mFont.isFamilyNameMatch() || mFont.isNameMatch())) {
			return new PDManagedFontResponse(cache, ttf, determineStyle(mFont.getManagedFont()), true, true);
		}
		return null;
	}

	/**
	 * Picks the standard Helvetica face using the same bold/italic rule as determineStyle.
	 */
	@NotNull
	private PDFont determineFallbackFont(@Nullable PDFontWeight intendedWeight, @Nullable PDFontStyle intendedStyle) {
		boolean bold = PDFontWeight.BOLD == intendedWeight;
		boolean italic = PDFontStyle.ITALIC == intendedStyle;
		return bold && italic ? PDType1Font.HELVETICA_BOLD_OBLIQUE :
			bold ? PDType1Font.HELVETICA_BOLD :
				italic ? PDType1Font.HELVETICA_OBLIQUE : PDType1Font.HELVETICA;
	}
}
