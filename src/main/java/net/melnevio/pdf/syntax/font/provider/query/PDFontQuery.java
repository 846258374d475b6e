/*
 * Builds a font request in one of two ways: from explicit name, family, stretch, weight and style,
 * or from a complex-run parameter map. When built from a parameter map, appended text becomes
 * glyphs that each carry a font descriptor. append(int) first classifies the codepoint into an
 * ASCII, high-ANSI, East Asian or complex-script slot (lookupFontSlot), then takes that slot's
 * name from the font names (determineFontName). It looks the name up in the font source for
 * charset and alternative names, and reuses the previous descriptor unless the new one differs.
 * Once any glyph exists, the getters report the first glyph's descriptor; before that they fall
 * back to constructor values.
 */
package net.melnevio.pdf.syntax.font.provider.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.softvision.ApplicationID;
import net.melnevio.base.utils.ArrayUtils;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontBold;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontComplex;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontEntry;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontHint;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontItalic;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontRTL;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontCharset;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontClassification;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontDescriptor;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontLanguage;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontUnicodeBlock;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFontQuery implements PDFontProviderQuery
{
	/** Glify dla tej kwerendy. */
	@NotNull
	private final List<PDGlyph> glyphs = new ArrayList<>();

	/** Źródło czcionek. */
	@NotNull
	private final PDFFontSource fontSource;

	/** Nazwa czcionki. */
	@Nullable
	private final String fontName;

	/**
	 * Per-slot font names, set only by the parameter-map constructor. While null, append(int) and
	 * append(String) add no glyphs and getFontName cannot fall back to the high-ANSI name.
	 */
	@Nullable
	private final PDFFontNames fontNames;

	/** Rodzina czcionki. */
	@Nullable
	private final String fontFamily;

	/** Kondensowanie czcionki. */
	@NotNull
	private final PDFontStretch fontStretch;

	/** Grubość czcionki. */
	@NotNull
	private final PDFontWeight fontWeight;

	/** Pochylenie czcionki. */
	@NotNull
	private final PDFontStyle fontStyle;

	/**
	 * Set only from the parameter map. Together with rtlScript, it makes lookupFontSlot reroute
	 * classifications to COMPLEX_SCRIPT, except East Asian ones under an East Asian hint.
	 */
	private final boolean complexScript;

	private final boolean rtlScript;

	/**
	 * Read by lookupFontSlot: an East Asian language starting with "zh" moves some Latin
	 * codepoints into the East Asian slot.
	 */
	@Nullable
	private PDFontLanguage fontLanguage;

	/**
	 * Block of the most recently classified codepoint. It is overwritten on every append(int) and
	 * copied into that codepoint's glyph.
	 */
	@Nullable
	private PDFontUnicodeBlock unicodeBlock;

	/**
	 * Slot chosen for the most recent codepoint; determineFontName reads it right after
	 * lookupFontSlot sets it.
	 */
	@Nullable
	private PDFontClassification classification;

	/**
	 * Descriptor shared by consecutive glyphs until a codepoint yields a differing one, so a run
	 * of same-font glyphs holds one instance.
	 */
	@Nullable
	private PDFontDescriptor currentFontDescriptor;

	/**
	 * Becomes true the first time the descriptor changes after an earlier one existed, and is
	 * never reset.
	 */
	private boolean complexFontRequest = false;

	/**
	 * Konstruktor zapytania.
	 *
	 * @param fontName Nazwa czcionki.
	 * @param fontStretch Kondensacja czcionki.
	 * @param fontWeight Grubość czcionki.
	 * @param fontStyle Pochylenie czcionki.
	 */
	public PDFontQuery(
		@NotNull PDFFontSource fontSource,
		@Nullable String fontName,
		@Nullable PDFontStretch fontStretch,
		@Nullable PDFontWeight fontWeight,
		@Nullable PDFontStyle fontStyle
	)
	{
		// Same as the full constructor with no family.
		this( fontSource, fontName, null, fontStretch, fontWeight, fontStyle );
	}

	/**
	 * Konstruktor zapytania.
	 *
	 * @param fontName Nazwa czcionki.
	 * @param fontFamily Rodzina czcionki.
	 * @param fontStretch Kondensacja czcionki.
	 * @param fontWeight Grubość czcionki.
	 * @param fontStyle Pochylenie czcionki.
	 */
	public PDFontQuery(
		@NotNull PDFFontSource fontSource,
		@Nullable String fontName,
		@Nullable String fontFamily,
		@Nullable PDFontStretch fontStretch,
		@Nullable PDFontWeight fontWeight,
		@Nullable PDFontStyle fontStyle
	)
	{
		this.fontSource = fontSource;
		this.fontNames = null;
		this.fontName = fontName;
		this.fontFamily = fontFamily;
		// Null attributes default to NORMAL, so these three fields are never null.
		this.fontStyle = fontStyle != null ? fontStyle : PDFontStyle.NORMAL;
		this.fontWeight = fontWeight != null ? fontWeight : PDFontWeight.NORMAL;
		this.fontStretch = fontStretch != null ? fontStretch : PDFontStretch.NORMAL;
		// Explicit-name queries are never complex or right-to-left. Their fontNames is null
		// anyway, so lookupFontSlot would return early.
		this.complexScript = false;
		this.rtlScript = false;
	}

	public PDFontQuery(
		@NotNull PDFFontSource fontSource,
		@Nullable PDFParameterMap parameters
	)
	{
		this.fontSource = fontSource;
		// With null parameters every parameter-derived value falls back: no font names, NORMAL
		// attributes, and no complex or RTL flags.
		this.fontNames = parameters != null ? parameters.get( PDFComplexRunParameter.FONT_NAMES, PDFFontNames.class ) : null;

		// Dla skomplikowanych FONT-*
		PDFFontBold fontBold = parameters != null ? parameters.get( PDFComplexRunParameter.FONT_BOLD, PDFFontBold.class ) : null;
		// Name and family stay null, so before any glyph exists getFontName reports the high-ANSI
		// name from fontNames.
		this.fontName = null;
		this.fontFamily = null;
		this.fontStretch = PDFontStretch.NORMAL;
		// Bold only when the parameter is present and reports bold; a missing or false entry gives
		// NORMAL.
		this.fontWeight = fontBold != null && fontBold.isBold() ? PDFontWeight.BOLD : PDFontWeight.NORMAL;

		PDFFontItalic fontItalic = parameters != null ? parameters.get( PDFComplexRunParameter.FONT_ITALIC, PDFFontItalic.class ) : null;
		// Italic follows the same rule: present and true gives ITALIC, otherwise NORMAL.
		this.fontStyle = fontItalic != null && fontItalic.isItalic() ? PDFontStyle.ITALIC : PDFontStyle.NORMAL;

		PDFFontComplex fontComplex = parameters != null ? parameters.get( PDFComplexRunParameter.FONT_COMPLEX, PDFFontComplex.class ) : null;
		// Missing entries read as false for both script flags.
		this.complexScript = fontComplex != null && fontComplex.isComplex();

		PDFFontRTL fontRTL = parameters != null ? parameters.get( PDFComplexRunParameter.FONT_RTL, PDFFontRTL.class ) : null;
		this.rtlScript = fontRTL != null && fontRTL.isRtl();
	}

	@Override
	@NotNull
	public ApplicationID getApplicationID()
	{
		// Constant; the construction path does not affect it.
		return ApplicationID.WORD_CONVERTER;
	}

	@Nullable
	public PDGlyph getFirstGlyph()
	{
		// Every attribute getter keys off this glyph, so only the first appended glyph decides
		// what the query reports.
		return glyphs.isEmpty() ? null : glyphs.getFirst();
	}

	@Override
	@Nullable
	public String getFontName()
	{
		// Once a glyph exists, the constructor's name is ignored in favour of the first glyph's
		// descriptor name.
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			// An explicit name takes precedence over the high-ANSI slot name.
			if( this.fontName != null )
			{
				return this.fontName;
			}

			return this.fontNames != null ? this.fontNames.getHansi() : null;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		// A glyph added through append(PDGlyph) without a descriptor makes this null, even if a
		// name was given at construction.
		return fontDescriptor != null? firstGlyph.getFontDescriptor().getFontName() : null;
	}

	@Override
	@Nullable
	public String getFontFamily()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			// The family is only ever set by the six-argument constructor.
			return this.fontFamily;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getFontFamily() : null;
	}

	@Override
	@Nullable
	public PDFontCharset getFontCharset()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			// Before any glyph, the charset comes from the font source entry for the reported
			// name, with ANSI when no entry is found.
			PDFFontEntry entry = this.fontSource.findByName( this.getFontName() );
			return entry != null ? entry.getCharset() : PDFontCharset.ANSI;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getFontCharset() : null;
	}

	@Override
	@Nullable
	public PDFontStretch getFontStretch()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			// Never null on this path, because the constructors default stretch to NORMAL.
			return this.fontStretch;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getFontStretch() : null;
	}

	@Override
	@Nullable
	public PDFontStyle getFontStyle()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			return this.fontStyle;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getFontStyle() : null;
	}

	@Override
	@Nullable
	public PDFontWeight getFontWeight()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			return this.fontWeight;
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getFontWeight() : null;
	}

	@Override
	@NotNull
	public List<String> getAlternativeNames()
	{
		PDGlyph firstGlyph = getFirstGlyph();

		if( firstGlyph == null )
		{
			PDFFontEntry entry = this.fontSource.findByName( this.getFontName() );
			// An unknown name gives an empty list rather than null, keeping the NotNull contract.
			return entry != null ? entry.getAltNames() : Collections.emptyList();
		}

		PDFontDescriptor fontDescriptor = firstGlyph.getFontDescriptor();
		// The descriptor's alternative names were filled from the font source entry when the glyph
		// was appended.
		return fontDescriptor != null ? firstGlyph.getFontDescriptor().getAlternativeNames() : Collections.emptyList();
	}

	@Override
	public boolean isComplexFontRequest()
	{
		// False until a second, differing descriptor appears during append(int).
		return this.complexFontRequest;
	}

	@NotNull
	public PDFontQuery append( @NotNull String textContent )
	{
		// Iterates code points rather than chars, so a surrogate pair becomes one glyph.
		textContent.codePoints().forEach( this::append );
		return this;
	}

	@NotNull
	public PDFontQuery append( int codepoint )
	{
		// Without per-slot names there is nothing to choose from, so the codepoint is dropped.
		if( this.fontNames == null )
		{
			return this;
		}

		// Must run first: it sets unicodeBlock and classification, which the glyph and
		// determineFontName read below.
		this.lookupFontSlot( codepoint );

		// Ze slotu ustalamy font dla danego codepointu, jednakże gdy mamy jawnie
		// podane, to się z niego korzysta.
		PDGlyph glyph = new PDGlyph( Character.toString( codepoint ), codepoint, this.unicodeBlock != null ? this.unicodeBlock : PDFontUnicodeBlock.UNKNOWN );

		// Nazwa czcionki aka najczęściej używana nazwa
		String fontName = this.fontName != null ? this.fontName : determineFontName();

		// If the slot has no font name, fall back to the high-ANSI name, then the ASCII name.
		if( fontName == null )
		{
			// Example: an East Asian codepoint whose slot name is null takes the high-ANSI name,
			// or the ASCII name if that is null too.
			fontName = this.fontNames.getHansi() != null ? this.fontNames.getHansi() : this.fontNames.getAscii();
		}

		// Without any font name no glyph is added, so the query keeps its own attributes.
		if( fontName == null )
		{
			return this;
		}

		// An unknown name still yields a descriptor, with ANSI charset and no alternative names.
		PDFFontEntry entry = this.fontSource.findByName( fontName );

		// Ustawiamy zmienny fontDescriptor tylko wtedy, gdy się zmienia, co znaczy, że
		// niezbędne jest podzielenie znaków.
		PDFontDescriptor newFontDescriptor = new PDFontDescriptor()
			.setFontName( fontName )
			.setFontCharset( entry != null ? entry.getCharset() : PDFontCharset.ANSI )
			.setFontWeight( this.fontWeight )
			.setFontStyle( this.fontStyle );

		// Alternative names are copied one by one into the descriptor so that differs() can
		// compare them.
		if( entry != null )
		{
			for( String alt : entry.getAltNames() )
			{
				newFontDescriptor.addAlternativeFontName( alt );
			}
		}

		// Przypisujemy tutaj
		if( this.currentFontDescriptor == null || this.currentFontDescriptor.differs( newFontDescriptor ) )
		{
			// Stays false for the first descriptor. Example: "ab" in one font keeps it false; "a"
			// followed by an ideograph mapped to a different East Asian font makes it true.
			if( !this.complexFontRequest )
			{
				this.complexFontRequest = this.currentFontDescriptor != null;
			}

			this.currentFontDescriptor = newFontDescriptor;
		}

		// The glyph receives the shared descriptor, not necessarily the freshly built one.
		return this.append( glyph.setFontDescriptor( this.currentFontDescriptor ) );
	}

	@NotNull
	public PDFontQuery append( @NotNull PDGlyph glyph )
	{
		// Adds the glyph unchanged, with no classification or descriptor; append(int) ends here
		// too.
		this.glyphs.add( glyph );
		return this;
	}

	@Override
	@NotNull
	public List<PDGlyph> getGlyphs()
	{
		// Returns the internal list itself, so changes through it alter the query.
		return this.glyphs;
	}

	@Override
	@NotNull
	public Iterator<PDGlyph> iterator()
	{
		return this.glyphs.iterator();
	}

	@Nullable
	private String determineFontName()
	{
		// A null classification means no codepoint has been classified, so there is no slot to
		// pick from.
		if( this.classification == null || this.fontNames == null )
		{
			return null;
		}

		// The switch expression has no default, so it must cover every classification constant;
		// adding one means adding a case here.
		return switch( this.classification )
		{
			case ASCII -> this.fontNames.getAscii();
			case HIGH_ANSI -> this.fontNames.getHansi();
			case EAST_ASIA -> this.fontNames.getEastAsia();
			case COMPLEX_SCRIPT -> this.fontNames.getComplexScript();
		};
	}

	private void lookupFontSlot( int codepoint )
	{
		if( this.fontNames == null )
		{
			return;
		}

		// The East Asian font counts as Chinese when its charset is Big5 or GB2312.
		PDFFontEntry eaEntry = this.fontSource.findByName( this.fontNames.getEastAsia() );
		boolean hasChineseCharset = eaEntry != null && ( eaEntry.getCharset() == PDFontCharset.CHINESE_BIG5 || eaEntry.getCharset() == PDFontCharset.GB2312 );

		boolean fontHintIsEastAsia = PDFFontHint.EAST_ASIA == this.fontNames.getHint();

		// True for any East Asian language tag starting with "zh".
		boolean fontLanguageIsChineseSimplified =
			this.fontLanguage != null &&
			this.fontLanguage.getEastAsiaLanguage() != null &&
			this.fontLanguage.getEastAsiaLanguage().startsWith( "zh" );

		this.unicodeBlock = PDFontUnicodeBlock.find( codepoint );

		switch( this.unicodeBlock )
		{
			case LATIN_1_SUPPLEMENT:
				// Codepoints in the first list go East Asian under the East Asian hint alone.
				// Example: 0xA7 with that hint gives EAST_ASIA, and without it HIGH_ANSI.
				boolean isCodepointFromEASetOne = ArrayUtils.contains( codepoint, 0xA1, 0xA4, 0xA7, 0xA8, 0xAA, 0xAD, 0xAF, 0xB0, 0xB1, 0xB2, 0xB3, 0xB4, 0xB6, 0xB7, 0xB8, 0xB9, 0xBA, 0xBC, 0xBD, 0xBE, 0xBF, 0xD7, 0xF7 );
				// Codepoints in the second list also need a "zh" language. Example: 0xE0 with the
				// East Asian hint but no such language gives HIGH_ANSI.
				boolean isCodepointFromEASetTwo = ArrayUtils.contains( codepoint, 0xE0, 0xE1, 0xE8, 0xE9, 0xEA, 0xEC, 0xED, 0xF2, 0xF3, 0xF9, 0xFA, 0xFC );

				if( fontHintIsEastAsia && ( isCodepointFromEASetOne || ( fontLanguageIsChineseSimplified && isCodepointFromEASetTwo ) ) )
				{
					this.classification = PDFontClassification.EAST_ASIA;
				}
				else
				{
					this.classification = PDFontClassification.HIGH_ANSI;
				}

				break;

			case LATIN_EXTENDED_A:
			case LATIN_EXTENDED_B:
			case LATIN_EXTENDED_ADDITIONAL:
			case IPA_EXTENSIONS:
				// Extended Latin goes East Asian only under the East Asian hint plus either a "zh"
				// language or a Chinese East Asian charset.
				if( fontHintIsEastAsia && ( fontLanguageIsChineseSimplified || hasChineseCharset ) )
				{
					this.classification = PDFontClassification.EAST_ASIA;
				}
				else
				{
					this.classification = PDFontClassification.HIGH_ANSI;
				}

				break;

			case ALPHABETIC_PRESENTATION_FORMS:
				// 0xFB1D to 0xFB4F always take the ASCII slot, whatever the hint.
				boolean isCodepointFromAsciiSet = codepoint >= 0xFB1D && codepoint <= 0xFB4F;
				// 0xFB00 to 0xFB1C take the East Asian slot only under the East Asian hint;
				// anything else in the block is high-ANSI.
				boolean isCodepointFromEASetThree = codepoint >= 0xFB00 && codepoint <= 0xFB1C;

				if( isCodepointFromAsciiSet )
				{
					this.classification = PDFontClassification.ASCII;
				}
				else if( fontHintIsEastAsia && isCodepointFromEASetThree )
				{
					this.classification = PDFontClassification.EAST_ASIA;
				}
				else
				{
					this.classification = PDFontClassification.HIGH_ANSI;
				}

				break;

			case GREEK_EXTENDED:
				// Greek Extended is always high-ANSI at this point; the complex-script rule below
				// may still override it.
				this.classification = PDFontClassification.HIGH_ANSI;
				break;

			// Symbols and punctuation: East Asian font only when the hint asks for it
			case SPACING_MODIFIER_LETTERS:
			case COMBINING_DIACRITICAL_MARKS:
			case GREEK:
			case CYRILLIC:
			case GENERAL_PUNCTUATION:
			case SUPERSCRIPTS_AND_SUBSCRIPTS:
			case CURRENCY_SYMBOLS:
			case COMBINING_DIACRITICAL_MARKS_FOR_SYMBOLS:
			case LETTER_LIKE_SYMBOLS:
			case NUMBER_FORMS:
			case ARROWS:
			case MATHEMATICAL_OPERATORS:
			case MISCELLANEOUS_TECHNICAL:
			case CONTROL_PICTURES:
			case OPTICAL_CHARACTER_RECOGNITION:
			case ENCLOSED_ALPHANUMERICS:
			case BOX_DRAWING:
			case BLOCK_ELEMENTS:
			case GEOMETRIC_SHAPES:
			case MISCELLANEOUS_SYMBOLS:
			case DINGBATS:
			case PRIVATE_USE_AREA:
			case UNKNOWN:
				// The hint alone decides for these symbol and punctuation blocks, including
				// unknown codepoints.
				if( fontHintIsEastAsia )
				{
					this.classification = PDFontClassification.EAST_ASIA;
				}
				else
				{
					this.classification = PDFontClassification.HIGH_ANSI;
				}

				break;

			// EA blocks
			case HANGOL_JAMO:
			case CJK_RADICALS_SUPPLEMENT:
			case KANGXI_RADICALS:
			case IDEOGRAPHIC_DESCRIPTION_CHARACTERS:
			case CJK_SYMBOLS_AND_PUNCTUATION:
			case HIRAGANA:
			case KATAGANA:
			case BOPOMOFO:
			case HANGUL_COMPATIBILITY_JAMO:
			case KANBUN:
			case ENCLOSED_CJK_LETTERS_AND_MONTHS:
			case CJK_COMPATIBILITY:
			case CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A:
			case CJK_UNIFIED_IDEOGRAPHS:
			case YI_SYLLABLES:
			case YI_RADICALS:
			case HANGUL_SYLLABLES:
			case HIGH_SURROGATES:
			case HIGH_PRIVATE_USE_SURROGATES:
			case LOW_SURROGATES:
			case CJK_COMPATIBILITY_IDEOGRAPHS:
			case CJK_COMPATIBILITY_FORMS:
			case SMALL_FORM_VARIANTS:
			case HALFWIDTH_AND_FULLWIDTH_FORMS:
				// Inherently East Asian blocks are classified East Asian without consulting the
				// hint.
				this.classification = PDFontClassification.EAST_ASIA;
				break;

			default: // ASCII and remaining blocks
				// Example: 'A' falls here and takes the ASCII slot unless the run is complex or
				// right-to-left.
				this.classification = PDFontClassification.ASCII;
		}

		// East Asian under the East Asian hint is final. Any other result in a complex or RTL run
		// becomes COMPLEX_SCRIPT. Example: an ideograph without the hint in an RTL run gets the
		// complex-script font.
		if( this.classification == PDFontClassification.EAST_ASIA && fontHintIsEastAsia )
		{
			return;
		}
		else if( this.complexScript || this.rtlScript )
		{
			this.classification = PDFontClassification.COMPLEX_SCRIPT;
		}
	}
}
