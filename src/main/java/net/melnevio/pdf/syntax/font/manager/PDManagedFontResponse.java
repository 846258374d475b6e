package net.melnevio.pdf.syntax.font.manager;

import java.io.IOException;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.font.provider.response.AbstractFontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDManagedFontResponse extends AbstractFontResponse<TrueTypeFont> {
	@NotNull
	private final PDManagedFontCache cache;

	public PDManagedFontResponse(@NotNull PDManagedFontCache cache, @NotNull TrueTypeFont font, @NotNull FontStyleResponse style, boolean embed, boolean subset) {
		super(font, style, embed, subset);
		this.cache = cache;
	}

	/**
	 * Loads the font as a Type 0 font once and caches it. Later calls return the cached PDFont, so
	 * embed and subset come from the first call. Subset fonts are registered with the document so
	 * they get subset on save.
	 */
	@Nullable
	@Override
	public PDFont getFont(@NotNull PDDocument pdDocument) throws ConverterException {
		if (font == null) {
			return null;
		}
		PDFont retVal;
		if ((retVal = cache.getFont(font)) != null) {
			return retVal;
		}
		try {
			PDType0Font font = PDType0Font.loadCompleteLookup(pdDocument, this.font, subset);
			if (subset) {
				pdDocument.getFontsToSubset().add(font);
			}
			font.setEmbed(embed);
			cache.cache(this.font, font);
			return font;
		} catch (IOException e) {
			throw new ConverterException("Failed to load font.");
		}
	}
}
