package net.melnevio.pdf.syntax.font.provider.query.attributes;

/**
 * In the RTE HTML / CSS based notation the font stretch value is a string; in PDF itself it is a name
 * or a 1 - 9 width class. This lets it support these values.
 * 
 * Every rich text value has a related pd value. If you get one of the values you can use this enum to
 * return the related value: The higher the numerical value is, the bigger is the stretch 
 * (up to 9 values) and the higher is the percent value.
 */
public enum PDFontStretch
{
	/**
	 * Numerical values run 1 to 9 in declaration order, and percentages rise with them. The steps
	 * are 12.5 up to EXPANDED, then 25 and 50.
	 */
	ULTRA_CONDENSED("ultra-condensed", "UltraCondensed", 1, 50f),
	EXTRA_CONDENSED("extra-condensed", "ExtraCondensed", 2, 62.5f),
	CONDENSED("condensed", "Condensed", 3, 75f),
	SEMI_CONDENSED("semi-condensed", "SemiCondensed", 4, 87.5f),
	NORMAL("normal", "Normal", 5, 100f),
	SEMI_EXPANDED("semi-expanded", "SemiExpanded", 6, 112.5f),
	EXPANDED("expanded", "Expanded", 7, 125f),
	EXTRA_EXPANDED("extra-expanded", "ExtraExpanded", 8, 150f),
	ULTRA_EXPANDED("ultra-expanded", "UltraExpanded", 9, 200f);

	// Attributes
	private final String richTextValue;
	private final String pdValue;
	private final int numericalValue;
	private final float percentRepresentation;
	
	
	// Constructor
	
	private PDFontStretch(final String richTextValue, final String pdValue, final int numericalValue, final float percentRepresentation)
	{
		this.richTextValue = richTextValue;
		this.pdValue = pdValue;
		this.numericalValue = numericalValue;
		this.percentRepresentation = percentRepresentation;
	}
	
	// Getter
	
	/**
	 * Returns the rich text value of a stretch value like 'normal'.
	 * @return the rich text value of a stretch value like 'normal'
	 */
	public String getRichTextValue()
	{
		return this.richTextValue;
	}

	/**
	 * Returns the pdValue representation of the numerical stretch value
	 * @return the pdValue representation of the numerical stretch value
	 */
	public String getPdValue()
	{
		return this.pdValue;
	}
	
	
	/**
	 * Returns the numerical value ranging from 1 to 9
	 * @return the numerical instead of the pdValue used for this stretch value
	 */
	public int getNumericalValue()
	{
		return this.numericalValue;
	}
	
	
	/**
	 * Returns the enums percent representation of the stretch as a percent value, e.g. 100, 50 or 200
	 * @return the percent value as float
	 */
	public float getPercentRepresentation()
	{
		return this.percentRepresentation;
	}

	
	// Static Methods
	
	/**
	 * Returns the according enums object for a rich text representation of a font stretch, like "normal" 
	 * @param value   the string value as "normal" or "ultra-condensed"
	 * @return        the according enums object or null if there is non
	 */
	public static PDFontStretch fromRichTextValue(final String value)
	{
		// Matching is exact and case-sensitive: "Normal" returns null here but NORMAL from
		// fromPDValue.
		if (value == null)
		{
			return null;
		}
		for (final PDFontStretch eValue:values())
		{
			if (eValue.getRichTextValue().equals(value))
			{
				return eValue;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the enums value for the used font width class index like 9 meaning UltraExpanded
	 * @param value   the 1 - 9 width class value
	 * @return        the according enums object or null if the provided value is unknown
	 */
	public static PDFontStretch fromFontWidthClass(final int value)
	{
		// Only 1 to 9 resolve, e.g. 7 gives EXPANDED at 125 percent; 0 or 10 return null.
		for (final PDFontStretch eValue:values())
		{
			if (eValue.getNumericalValue() == value)
			{
				return eValue;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the enums value for the used font stretch pdValue like "UltraExpanded"
	 * @param value   the font stretch pdValue value
	 * @return        the according enums object or null if the provided value is unknown
	 */
	public static PDFontStretch fromPDValue(final String value)
	{
		// A null value matches nothing and returns null, since equals(null) is false.
		for (final PDFontStretch eValue:values())
		{
			if (eValue.getPdValue().equals(value))
			{
				return eValue;
			}
		}
		return null;
	}
}
