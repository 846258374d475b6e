package net.melnevio.pdf.contents.document.font;

import java.io.IOException;

import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.HeaderTable;
import org.apache.fontbox.ttf.KerningTable;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lazily loads and caches tables of the font's TrueType data; only non-null results are cached, so
 * a missing table or a failed read is retried on the next call.
 */
public class PDFFontTTFTables {
	
	// -------------------------------------------------------------------------------------------------------------------------------
	
	/** Reference font. */
	private @NotNull final PDFFont font;
	
	/** Stored kerning table to enhace the application. */
	private @Nullable KerningTable kerningTable;
	
	/** Stored head table to enhance the application. */
	private @Nullable HeaderTable headTable;
	
	/** Stored CMap Lookup instance to enhance the application. */
	private @Nullable CmapLookup cmapLookup;
	
	// -------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Creates a new object with given reference {@link PDFFont font}.
	 * 
	 * @param font
	 * Reference font.
	 */
	public PDFFontTTFTables(@NotNull PDFFont font) {
		this.font = font;
	}

	// -------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Provides access to the reference font.
	 * 
	 * @return
	 * Reference font.
	 */
	public @NotNull PDFFont getFont() {
		return font;
	}
	
	// -------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Provides access to the stored table head of underlying true type font.
	 * 
	 * @return
	 * Stored table head.
	 */
	public @Nullable HeaderTable getHeadTable() {
		// A cached table is returned without touching the font again.
		if (headTable != null)
			return headTable;
		try {
			TrueTypeFont trueTypeFont = font.getTrueTypeFont();
			// Null for fonts without TrueType data, e.g. type 1 fonts.
			return headTable = trueTypeFont != null ? trueTypeFont.getHeader() : null;
		} catch (IOException ex) {
			// A read failure is reported as absence; getUnitsPerEm then falls back to 1000.
			return null;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Provides access to the stored kerning table of underlying true type font.
	 * 
	 * @return
	 * Stored kerning table.
	 */
	public @Nullable KerningTable getKerningTable() {
		if (kerningTable != null)
			return kerningTable;
		try {
			TrueTypeFont trueTypeFont = font.getTrueTypeFont();
			// Fonts without kerning data yield null here, which is not cached.
			return kerningTable = trueTypeFont != null ? trueTypeFont.getKerning() : null;
		} catch (IOException ex) {
			return null;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Provides access to the stored Unicode {@link CmapLookup CMap Lookup object} of underlying true type font.
	 * 
	 * @return
	 * Stored Unicode {@link CmapLookup CMap Lookup object}.
	 */
	public @Nullable CmapLookup getCmapLookup() {
		if (cmapLookup != null)
			return cmapLookup;
		try {
			TrueTypeFont trueTypeFont = font.getTrueTypeFont();
			// Null for fonts without TrueType data; a read failure also yields null, not an
			// exception.
			return cmapLookup = trueTypeFont != null ? trueTypeFont.getUnicodeCmapLookup() : null;
		} catch (IOException ex) {
			return null;
		}
	}

	// -------------------------------------------------------------------------------------------------------------------------------

}
