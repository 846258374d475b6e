package net.melnevio.pdf.syntax.font.manager;

import java.io.IOException;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.syntax.font.provider.response.AbstractFontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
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
	 * subset comes from the first call; PDFBox always embeds a Type 0 font. Subset fonts are
	 * registered with the document so they get subset on save.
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
			PDType0Font font = PDType0Font.load(pdDocument, this.font, subset);
			if (subset) {
				// Setting the font on a content stream is PDFBox's public way to register it for
				// subsetting on save; the throw-away page is never added to the document.
				try (PDPageContentStream registrar = new PDPageContentStream(pdDocument, new PDPage())) {
					registrar.setFont(font, 1);
				}
			}
			cache.cache(this.font, font);
			return font;
		} catch (IOException e) {
			throw new ConverterException("Failed to load font.");
		}
	}
}
