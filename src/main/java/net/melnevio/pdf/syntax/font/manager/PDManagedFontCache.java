/*
 * Maps each TrueTypeFont to the PDFont first loaded from it; later entries for the same key are
 * ignored. PDFontManager shares one instance across all its managed-font responses.
 */
package net.melnevio.pdf.syntax.font.manager;

import java.util.HashMap;
import java.util.Map;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDManagedFontCache {
	@NotNull
	private final Map<TrueTypeFont, PDFont> cache = new HashMap<>();

	@NotNull
	public PDManagedFontCache cache(@NotNull TrueTypeFont font, @NotNull PDFont pdFont) {
		if (cache.containsKey(font)) {
			return this;
		}
		cache.put(font, pdFont);
		return this;
	}

	@Nullable
	public PDFont getFont(@NotNull TrueTypeFont font) {
		return cache.get(font);
	}
}
