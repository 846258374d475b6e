package net.melnevio.pdf.syntax.font.provider.query.attributes;

import org.jetbrains.annotations.NotNull;

/**
 * Each block is an inclusive range of codepoints. The listed ranges leave gaps, e.g. 0x0080 to
 * 0x009F, and cover nothing above 0xFFEF.
 */
public enum PDFontUnicodeBlock
{
	// Unicode code blocks
	
    BASIC_LATIN(0x0000,0x007F),
    LATIN_1_SUPPLEMENT(0x00A0,0x00FF),
    LATIN_EXTENDED_A(0x0100,0x017F),
    LATIN_EXTENDED_B(0x0180,0x024F),
    IPA_EXTENSIONS(0x0250,0x02AF),
    SPACING_MODIFIER_LETTERS(0x02B0,0x02FF),
    COMBINING_DIACRITICAL_MARKS (0x0300,0x036F),
    GREEK(0x0370,0x03CF),
    CYRILLIC(0x0400,0x04FF),
    HEBREW(0x0590,0x05FF),
    ARABIC(0x0600,0x06FF),
    SYRIAC(0x0700,0x074F),
    ARABIC_SUPPLEMENT(0x0750,0x077F),
    THAANA(0x0780,0x07BF),
    HANGOL_JAMO(0x1100,0x11FF),
    LATIN_EXTENDED_ADDITIONAL(0x1E00,0x1EFF),
    GREEK_EXTENDED(0x1F00,0x1FFF),
    GENERAL_PUNCTUATION(0x2000,0x206F),
    SUPERSCRIPTS_AND_SUBSCRIPTS(0x2070,0x209F),
    CURRENCY_SYMBOLS(0x20A0,0x20CF),
    COMBINING_DIACRITICAL_MARKS_FOR_SYMBOLS(0x20D0,0x20FF),
    LETTER_LIKE_SYMBOLS(0x2100,0x214F),
    NUMBER_FORMS(0x2150,0x218F),
    ARROWS(0x2190,0x21FF),
    MATHEMATICAL_OPERATORS(0x2200,0x22FF),
    MISCELLANEOUS_TECHNICAL(0x2300,0x23FF),
    CONTROL_PICTURES(0x2400,0x243F),
    OPTICAL_CHARACTER_RECOGNITION(0x2440,0x245F),
    ENCLOSED_ALPHANUMERICS(0x2460,0x24FF),
    BOX_DRAWING(0x2500,0x257F),
    BLOCK_ELEMENTS(0x2580,0x259F),
    GEOMETRIC_SHAPES(0x25A0,0x25FF),
    MISCELLANEOUS_SYMBOLS(0x2600,0x26FF),
    DINGBATS(0x2700,0x27BF),
    CJK_RADICALS_SUPPLEMENT(0x2E80,0x2EFF),
    KANGXI_RADICALS(0x2F00,0x2FDF),
    IDEOGRAPHIC_DESCRIPTION_CHARACTERS(0x2FF0,0x2FFF),
    CJK_SYMBOLS_AND_PUNCTUATION(0x3000,0x303F),
    HIRAGANA(0x3040,0x309F),
    KATAGANA(0x30A0,0x30FF),
    BOPOMOFO(0x3100,0x312F),
    HANGUL_COMPATIBILITY_JAMO(0x3130,0x318F),
    KANBUN(0x3190,0x319F),
    ENCLOSED_CJK_LETTERS_AND_MONTHS(0x3200,0x32FF),
    CJK_COMPATIBILITY(0x3300,0x33FF),
    CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A(0x3400,0x4DBF),
    CJK_UNIFIED_IDEOGRAPHS(0x4E00,0x9FAF),
    YI_SYLLABLES(0xA000,0xA48F),
    YI_RADICALS(0xA490,0xA4CF),
    HANGUL_SYLLABLES(0xAC00,0xD7AF),
    HIGH_SURROGATES(0xD800,0xDB7F),
    HIGH_PRIVATE_USE_SURROGATES(0xDB80,0xDBFF),
    LOW_SURROGATES(0xDC00,0xDFFF),
    PRIVATE_USE_AREA(0xE000,0xF8FF),
    CJK_COMPATIBILITY_IDEOGRAPHS(0xF900,0xFAFF),
    ALPHABETIC_PRESENTATION_FORMS(0xFB00,0xFB4F),
    ARABIC_PRESENTATION_FORMS_A(0xFB50,0xFDFF),
    CJK_COMPATIBILITY_FORMS(0xFE30,0xFE4F),
    SMALL_FORM_VARIANTS(0xFE50,0xFE6F),
    ARABIC_PRESENTATION_FORMS_B(0xFE70,0xFEFE),
    HALFWIDTH_AND_FULLWIDTH_FORMS(0xFF00,0xFFEF),
    /**
     * Its -1 bounds lie outside every valid codepoint, so it matches only -1 and serves as the
     * fallback of find.
     */
    UNKNOWN(-1,-1);
	
	// attributes
	private final int unicodeRangeOffset;
	private final int unicodeRangeTerminus;
	
	// Constructor
	private PDFontUnicodeBlock(final int unicodeRangeOffset, final int unicodeRangeTerminus)
	{
		this.unicodeRangeOffset = unicodeRangeOffset;
		this.unicodeRangeTerminus = unicodeRangeTerminus;
	}
	
	
	/**
	 * Returns the offset (lowest codepoint) of this unicode block
	 * @return   the offset
	 */
	public int getUnicodeRangeOffset()
	{
		return this.unicodeRangeOffset;
	}

	
	/**
	 * Returns the terminus (highest codepoint) of this unicode block
	 * @return   the terminus
	 */
	public int getUnicodeRangeTerminus()
	{
		return this.unicodeRangeTerminus;
	}
	
	
	/**
	 * Tells if the provided codepoint lies within the offset and terminus of this block
	 * @param codepoint   the searched codepoint
	 * @return            true if the provided codepoint is within the block space
	 */
	public boolean contains(final int codepoint)
	{
		// Both bounds are inclusive: 0x007F is in BASIC_LATIN, 0x0080 is not.
		return codepoint >= this.unicodeRangeOffset && codepoint <= this.unicodeRangeTerminus;
	}
	
	
	/**
	 * Returns the unicode block this codepoint lies in
	 * @param codepoint    the searched codepoint index
	 * @return             the according unicode block or UNKNOWN if the codepoint lies in none of the listed blocks
	 */
	@NotNull
	public static PDFontUnicodeBlock find(final int codepoint)
	{
		// First match in declaration order wins; 0x00E9 returns LATIN_1_SUPPLEMENT. Codepoints in
		// a gap or beyond 0xFFEF, including every supplementary plane codepoint, return UNKNOWN.
		for (final PDFontUnicodeBlock codeBlock : PDFontUnicodeBlock.values())
		{
			if (codeBlock.contains(codepoint))
			{
				return codeBlock;
			}
		}
		return UNKNOWN;
	}
}
