package net.melnevio.pdf.syntax.font.provider.query.attributes;

/**
 * A type face can wear a normal or italic style. While one word make up one single string with the
 * same font styles normally, stated in the font descriptor, a text set (paragraph or series of of paragraphs)
 * might contain different font styles within the word blocks
 */
public enum PDFontStyle
{
	/**
	 * Only two styles exist; there is no oblique entry.
	 */
	NORMAL("normal"),
	ITALIC("italic");
	
	// Attributes
	private final String richTextValue;
	
	
	// Constructor
	private PDFontStyle(final String richTextValue)
	{
		this.richTextValue = richTextValue;
	}
	
	
	/**
	 * Return the defined value as a string representation as in richtext strings 
	 * @return Returns the value as a string
	 */
	public String getRichTextValue()
	{
		return this.richTextValue;
	}

	
	/**
	 * Returns the matching enums object for a richtext value like "normal" or "italic"
	 * @param value   the richtext string value
	 * @return        the according enums object or null
	 */
	public static PDFontStyle fromRichTextValue(final String value)
	{
		// Exact, case-sensitive match: "Italic" or "oblique" yields null, as does null.
		if (value == null)
		{
			return null;
		}
		for (final PDFontStyle eValue:values())
		{
			if (eValue.getRichTextValue().equals(value))
			{
				return eValue;
			}
		}
		return null;
	}
	
}
