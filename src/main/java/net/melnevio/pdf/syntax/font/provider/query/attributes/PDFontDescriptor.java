package net.melnevio.pdf.syntax.font.provider.query.attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The FontDescriptor object contains font specific values and predominantly metric information derived
 * from font files or font families, like the fonts family
 */
public class PDFontDescriptor
{
	/**
	 * Kept in insertion order; differs compares it position by position.
	 */
	private @NotNull final List<String> alternativeFontNames;
	@Nullable private String fontName;
	@Nullable private String fontFamily;
	@Nullable private PDFontStyle fontStyle;
	@Nullable private PDFontWeight fontWeight;
	@Nullable private PDFontStretch fontStretch;
	/**
	 * Starts as ANSI rather than null, unlike the other properties.
	 */
	@NotNull private PDFontCharset fontCharset;
	
	// Constructors
	// -----------------------------------------------------------------------------------------------------
	public PDFontDescriptor()
	{
		// Alternative names start empty and never null, so the size checks in differs need no null
		// guard.
		this.alternativeFontNames = new ArrayList<String>();
		this.fontCharset = PDFontCharset.ANSI;
	}
	
	
	// Getters / Setters 
	// -----------------------------------------------------------------------------------------------------
	
	/**
	 * Sets the preferred name of the font to be used for rendering. Its value is typically the file name of the fonts 
	 * program in the font file. This name may be used for font selection if a font used on one PDF environment is not available on another. 
	 * This is used if the font properties cannot be used from either the attributes associated with the font or information 
	 * internal to the font program itself.
	 * @param fontName The font Name as a string
	 * @return         returns the font descriptor object for chaining
	 */
	@NotNull
	public PDFontDescriptor setFontName(@Nullable final String fontName)
	{
		this.fontName = fontName;
		return this;
	}

	
	/**
	 * Returns the font name
	 * @return the font name
	 */
	@Nullable
	public String getFontName()
	{
		return this.fontName;
	}

	/**
	 * Sets the name of the font family to which the font belongs to. It should be preferred prior the predecessor CSS based font 
	 * descriptor library to pick the correct font family but the name value might also be unreliable. This is used if 
	 * the properties can not be taken from either the attributes associated with the font or from information internal 
	 * to the font program
	 * @param fontFamily The fontFamily  as a String value
	 * @return           returns the font descriptor object for chaining
	 */	
	@NotNull
	public PDFontDescriptor setFontFamily(@Nullable final String fontFamily)
	{
		this.fontFamily = fontFamily;
		return this;
	}
	
	
	/**
	 * Returns the font family name
	 * @return   the font family name if any
	 */
	@Nullable
	public String getFontFamily()
	{
		return this.fontFamily;
	}

	
	/**
	 * Adds an alternative font name string value to the list of possible font names for the same font
	 * @param fontName   the font name
	 * @return           this for functional chaining
	 */
	@NotNull
	public PDFontDescriptor addAlternativeFontName(@NotNull final String fontName)
	{
		// Duplicates are kept, so the same name added twice counts twice in differs.
		this.alternativeFontNames.add(fontName);
		return this;
	}
	
	
	/**
	 * Returns the alternative font names if any
	 * @return   the alternative font names
	 */
	@NotNull
	public List<String> getAlternativeNames()
	{
		// Returns the live list, not a copy. Adding to or clearing it changes this descriptor and
		// the outcome of differs.
		return this.alternativeFontNames;
	}
	
	
	/**
	 * Sets the related charset of the provided font
	 * @param fontCharset   the related charset of the provided font descriptor
	 * @return              this for functional chaining
	 */
	@NotNull
	public PDFontDescriptor setFontCharset(@NotNull final PDFontCharset fontCharset)
	{
		this.fontCharset = fontCharset;
		return this;
	}

	
	/**
	 * Returns the fonts charset
	 * @return   the fonts charset
	 */
	@NotNull
	public PDFontCharset getFontCharset()
	{
		return this.fontCharset;
	}

	
	/**
	 * Sets the font stretch value on text runs
	 * @param fontStretch   the font stretch value
	 * @return              this for functional chaining
	 */
	@NotNull
	public PDFontDescriptor setFontStretch(@Nullable final PDFontStretch fontStretch)
	{
		this.fontStretch = fontStretch;
		return this;
	}
	
	
	/**
	 * Returns the fonts font stretch attribute if any value was provided
	 * @return   returns the fonts font stretch attribute if any value was provided
	 */
	@Nullable
	public PDFontStretch getFontStretch()
	{
		return this.fontStretch;
	}

	
	/**
	 * Sets the font style value
	 * @param fontStyle   the font style value
	 * @return            this for functional chaining
	 */
	@NotNull
	public PDFontDescriptor setFontStyle(@Nullable final PDFontStyle fontStyle)
	{
		this.fontStyle = fontStyle;
		return this;
	}
	
	
	/**
	 * Returns the fonts font style attribute if any value was provided
	 * @return   returns the fonts font style attribute if any value was provided
	 */
	@Nullable
	public PDFontStyle getFontStyle()
	{
		return this.fontStyle;
	}

	
	/**
	 * Sets the font weight value
	 * @param fontWeight   the font weight value
	 * @return             this for functional chaining
	 */
	@NotNull
	public PDFontDescriptor setFontWeight(@Nullable final PDFontWeight fontWeight)
	{
		this.fontWeight = fontWeight;
		return this;
	}
	
	
	/**
	 * Returns the fonts font weight if any value was provided
	 * @return   returns the fonts font weight if any value was provided
	 */
	@Nullable
	public PDFontWeight getFontWeight()
	{
		return this.fontWeight;
	}
	
	
	/**
	 * Tells if the properties of the provided other font descriptor object differ from those of this fontDescriptor object
	 * @param other   the other font descriptor to compare this with
	 * @return        true if the other descriptor is null or any property differs
	 */
	public boolean differs(@Nullable final PDFontDescriptor other)
	{
		// A missing descriptor counts as different, so null is never treated as "no change".
		if (other == null)
		{
			return true;
		}

		// compare the alternative font names
		boolean altsEqual = (this.alternativeFontNames.size() == other.alternativeFontNames.size());
		if (altsEqual)
		{
			for (int i = 0; i < alternativeFontNames.size(); i++)
			{
				if (!alternativeFontNames.get(i).equals(other.alternativeFontNames.get(i)))
				{
					altsEqual = false;
					break;
				}
			}
		}

		// Names and families compare null-safely. The enum properties compare by identity, where
		// two nulls count as equal.
		return !Objects.equals(this.fontName, other.fontName) 		||
			   !Objects.equals(this.fontFamily, other.fontFamily)	||
			   this.fontStyle != other.fontStyle				   	||
			   this.fontWeight != other.fontWeight					||
			   this.fontStretch != other.fontStretch				||
			   this.fontCharset != other.fontCharset				||
			   !altsEqual;
	}
}
