package net.melnevio.pdf.syntax.font.provider.query.attributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each charset has a two digit hex identifier and a code page bit mask. Every mask is a single
 * power of two, e.g. GREEK 8 = 2^3.
 */
public enum PDFontCharset
{
	// ANSI charsets
	
	// ANSI charset with an codePageBit 1 = 2^0
	ANSI("00", 1L),
	/**
	 * DEFAULT shares the mask bit of ANSI, so a mask alone cannot tell the two apart.
	 */
	DEFAULT("01", 1L),
	/**
	 * 2^31 does not fit a positive int, which is why masks are held as long.
	 */
	SYMBOL("02", 2147483648L),
	MAC("4D", 536870912L),
	SHIFT_JIS("80", 131072L),
	HANGEUL("81", 524288L),
	JOHAB("82", 2097152L),
	GB2312("86", 262144L),	
	CHINESE_BIG5("88", 1048576L),
	GREEK("A1", 8L),
	TURKISH("A2", 16L),	
	VIETNAMESE("A3", 256L),
	HEBREW("B1", 32L),
	ARABIC("B2", 64L),
	BALTIC("BA", 128L),
	RUSSIAN("CC", 4L),
	THAI("DE", 65536L),
	EAST_EUROPE("EE", 2L),
	OEM("FF", 1073741824L);
	
	// Attributes
	// -------------------------------------------------------------------------------------------------------------------
	private final String hex;
	private final int value;	
	private final long codePageBitMask;
	
	
	// Constructors
	// -------------------------------------------------------------------------------------------------------------------
	private PDFontCharset(@NotNull final String value, final long codePageBitMask)
	{
		this.hex = value;
		this.codePageBitMask = codePageBitMask;
		// Parsed once here, e.g. "FF" gives 255 and "4D" gives 77. A malformed literal would make
		// the enum fail to initialise.
		this.value = Integer.parseInt(value, 16);
	}

	
	// Getter
	// -------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Returns the charset enums value as hex string
	 * @return   the enums value as hex string
	 */
	@NotNull
	public String getHex()
	{
		return hex;
	}
	
	
	/**
	 * Returns the enums integer value
	 * @return  returns the enums integer value
	 */
	public int getValue()
	{
		return this.value;
	}
	
	
	/**
	 * Returns the codepage bit mask that belongs to this charset
	 * @return   the codepage bit mask
	 */
	public long getCodePageBitMask()
	{
		return this.codePageBitMask;
	}
	
	
	// Identify
	// -------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Convenience method to identify if the provided hex value fits this enum special charset 
	 * @param hex   the searched hex value as string
	 * @return      true if the hex refers to this charset
	 */
	public boolean isThis(@Nullable final String hex)
	{
		// Case-sensitive: "ff" does not match "FF", and null never matches.
		return this.hex.equals(hex);
	}
	
	
	/**
	 * Convenience method to identify if the provided integer value fits this enum special charset 
	 * @param value   the searched hex value as int
	 * @return        true if the value refers to this charset
	 */
	public boolean isThis(@Nullable final Integer value)
	{
		// Null never matches; a non-null value is unboxed and compared.
		return value != null && this.value == value;
	}

	
	// Static Methods
	// ---------------------------------------------------------------------------------------------------
	
	/**
	 * Returns the correct charset enum object for the given hex value notation or the ANSI charset
	 * if there is non available
	 * @param hex   the charsets hex representation as string, e.g "FF"
	 * @return      the correct charset enum object or ANSI
	 */
	@NotNull
	public static PDFontCharset find(String hex)
	{
		for (final PDFontCharset charset : PDFontCharset.values())
		{
			if (charset.isThis(hex))
			{
				return charset;
			}
		}
		// Unknown or null hex falls back to ANSI, so the result cannot tell an unmatched value
		// from a real ANSI one.
		return PDFontCharset.ANSI;
	}
	
	
	/**
	 * Returns the correct charset enum object for the given hex value notation or the ANSI charset
	 * if there is non available
	 * @param value   the charsets integer representation of the hex value, e.g. 255 instead of FF
	 * @return        the correct charset enum object or ANSI
	 */
	@NotNull
	public static PDFontCharset find(int value)
	{
		for (final PDFontCharset charset : PDFontCharset.values())
		{
			// The int is boxed to call isThis(Integer), the only overload that accepts it.
			if (charset.isThis(value))
			{
				return charset;
			}
		}
		return PDFontCharset.ANSI;
	}
}
