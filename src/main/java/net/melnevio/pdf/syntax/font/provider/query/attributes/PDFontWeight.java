package net.melnevio.pdf.syntax.font.provider.query.attributes;

/**
 * Enums to represent and query the font weight objects identifier structures
 */
public enum PDFontWeight
{
	/**
	 * Weights are multiples of 100 from 100 to 900; only NORMAL and BOLD also accept a keyword.
	 */
	THIN(new String[]{"100"}, 100),
	EXTRA_LIGHT(new String[]{"200"}, 200),
	LIGHT(new String[]{"300"}, 300),
	NORMAL(new String[]{"normal", "400"}, 400),
	MEDIUM(new String[]{"500"}, 500),
	SEMI_BOLD(new String[]{"600"}, 600),
	BOLD(new String[]{"bold", "700"}, 700),
	EXTRA_BOLD(new String[]{"800"},800),
	BLACK(new String[]{"900"}, 900);
	
	// Attributes
	private final String[] richTextValues;
	private final int numericalValue;

	// Constructor
	private PDFontWeight(final String[] richTextValues, final int numericalValue)
	{
		this.richTextValues = richTextValues;
		this.numericalValue = numericalValue;
	}
	
	/**
	 * Returns the string representations of the enums value as used in rich text documents
	 * @return the string representations of the enums value
	 */
	public String[] getRichTextValues()
	{
		// Returns the internal array itself, so writing into it changes lookups for every caller.
		return this.richTextValues;
	}

	
	/**
	 * Return the numerical value of this font weight enum representing a possible index in the fonts descriptor
	 * @return the numerical value of this font weight enum
	 */
	public int getNumericalValue()
	{
		return this.numericalValue;
	}
	
	
	/**
	 * Tries to find the correct font weight enums value for a given RichText string value from a FontDescriptor
	 * @param value   the given rich text string value as "400" or "bold"
	 * @return        the according enums value or null
	 */
	public static PDFontWeight fromRichTextValue(final String value)
	{
		if (value == null)
		{
			return null;
		}
		for (final PDFontWeight eValue:values()) 
		{
			for (final String rtv:eValue.getRichTextValues())
			{
				// Exact, case-sensitive match, so "Bold" or "bolder" gives null, while "700" and
				// "bold" both give BOLD.
				if (rtv.equals(value))
				{
					return eValue;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Tries to find the correct font weight enums value for a given weight integer value from a FontDescriptor
	 * @param value   the given weight integer value as 400 or 700
	 * @return        the according enums value or null
	 */
	public static PDFontWeight fromFontWeightClass(final int value)
	{
		// Only exact multiples of 100 resolve; 450 returns null rather than the nearest weight.
		for (final PDFontWeight eValue:values())
		{
			if (eValue.getNumericalValue() == value)
			{
				return eValue;
			}
		}
		return null;
	}
}
