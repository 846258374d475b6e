package net.melnevio.pdf.syntax.font.provider.query.attributes;

import net.melnevio.base.exception.ConverterException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one optional language per script region; every field may stay null.
 */
public class PDFontLanguage
{
	@Nullable private String eastAsiaLanguage;
	@Nullable private String latinLanguage;
	@Nullable private String bidiLanguage;
	
	// Getter / Setter
	// ------------------------------------------------------------------------------------------------
	
	/**
	 * Sets the east asian region language
	 * @param eastAsiaLanguage  the east asian region language
	 * @return                  this
	 */
	@NotNull
	public PDFontLanguage setEastAsiaLanguage(@Nullable final String eastAsiaLanguage)
	{
		this.eastAsiaLanguage = eastAsiaLanguage;
		return this;
	}

	
	/**
	 * Returns the east asian language
	 * @return   east asian language
	 */
	@Nullable
	public String getEastAsiaLanguage()
	{
		return this.eastAsiaLanguage;
	}		
	
	
	/**
	 * Sets the latin region language
	 * @param latinLanguage   the latin region language
	 * @return                this
	 */
	@NotNull
	public PDFontLanguage setLatinLanguage(@Nullable final String latinLanguage)
	{
		this.latinLanguage = latinLanguage;
		return this;
	}
	
	
	/**
	 * Returns the latin region language
	 * @return   the latin language
	 */
	@Nullable
	public String getLatinLanguage()
	{
		return this.latinLanguage;
	}
	
	
	/**
	 * Sets the bidirectional region language
	 * @param bidiLanguage   the bi directional writing language
	 * @return               this
	 */
	@NotNull
	public PDFontLanguage setBidiLanguage(@Nullable final String bidiLanguage)
	{
		this.bidiLanguage = bidiLanguage;
		return this;
	}
	
	
	/**
	 * Returns the bi directional writing language
	 * @return   the bi directional writing language
	 */
	@Nullable
	public String getBidiLanguage()
	{
		return this.bidiLanguage;
	}
	
	
	// Copy
	// ------------------------------------------------------------------------------------------------
	
	/**
	 * Creates and returns a new font language object with values identical to this one
	 * @return   the copy
	 * @throws ConverterException   declared for callers of the copy operation
	 */
	@NotNull
	public PDFontLanguage copy() throws ConverterException
	{
		// Strings are immutable, so copying the references gives a fully independent copy. The
		// declared ConverterException is part of the signature callers must handle.
		return new PDFontLanguage()
			.setLatinLanguage(this.getLatinLanguage())
			.setEastAsiaLanguage(this.getEastAsiaLanguage())
			.setBidiLanguage(this.getBidiLanguage());
	}
	
	
	// Overrides / Implements
	// ------------------------------------------------------------------------------------------------
	
	@Override
	public String toString()
	{
		// Only set fields are printed, in the fixed order latin, eastAsia, bidi, joined by "; ".
		// With latin "en" and bidi "ar" the result is language{latin="en"; bidi="ar"}; with
		// nothing set it is language{}.
		boolean notFirst = false;
		final StringBuilder val = new StringBuilder().append("language{");
		if (this.getLatinLanguage() != null)
		{
			notFirst = true;
			val.append("latin=\"").append(this.getLatinLanguage()).append("\"");
		}
		if (this.getEastAsiaLanguage() != null)
		{
			if (notFirst)
			{
				val.append("; ");
			}
			notFirst = true;
			val.append("eastAsia=\"").append(this.getEastAsiaLanguage()).append("\"");
		}
		if (this.getBidiLanguage() != null)
		{
			if (notFirst)
			{
				val.append("; ");
			}
			// Bidi is always last, so the flag needs no update here.
			val.append("bidi=\"").append(this.getBidiLanguage()).append("\"");
		}
		return val.append("}").toString();
	}
}
