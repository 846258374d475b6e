package net.melnevio.pdf.syntax.font.provider.query;

import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontDescriptor;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontUnicodeBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs one character with its codepoint and Unicode block. Only the font descriptor can change
 * after construction; it is set once metrics have been extracted.
 */
public class PDGlyph
{
	// the unicode value
	@NotNull private final String value;
	// the codepoint
	private final int codepoint;
	// unicode block
	@NotNull private final PDFontUnicodeBlock unicodeBlock;

	// extracted metrics from font file
	@Nullable private PDFontDescriptor fontDescriptor;
	
	// Constructors
	// ------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 * @param value          the unicode value
	 * @param codepoint      the unicode codepoint
	 * @param unicodeBlock   connected unicode code block of this glyph value
	 */
	public PDGlyph(@NotNull final String value, final int codepoint, @NotNull final PDFontUnicodeBlock unicodeBlock)
	{
		// Value, codepoint and block are stored as given and never checked against each other. A
		// matching block can be taken from PDFontUnicodeBlock.find(codepoint).
		this.value = value;
		this.codepoint = codepoint;
		this.unicodeBlock = unicodeBlock;
	}


	// Getter
	// ------------------------------------------------------------------------------------------

	/**
	 * Returns this glyphs character
	 * @return   the code point encoded character
	 */
	@NotNull
	public String getValue()
	{
		return this.value;
	}


	/**
	 * Returns this glyph value the codepoint refers to 
	 * @return   this glyph codepoint
	 */
	public int getCodepoint()
	{
		return this.codepoint;
	}
	
	
	/**
	 * Returns the unicode block connected to this glyphs codepoint
	 * @return   the unicode block
	 */
	@NotNull
	public PDFontUnicodeBlock getUnicodeBlock()
	{
		return this.unicodeBlock;
	}
	
	
	/**
	 * Defines the destriptor that contains the metric information extracted from the associated font file
	 * @param fontDescriptor   the related font descriptor object
	 * @return                 this for functional chaining use
	 */
	@NotNull
	public PDGlyph setFontDescriptor(@Nullable final PDFontDescriptor fontDescriptor)
	{
		this.fontDescriptor = fontDescriptor;
		return this;
	}

	
	/**
	 * Returns the font descriptor if any
	 * @return   the font descriptor as a nullable value
	 */
	@Nullable
	public PDFontDescriptor getFontDescriptor()
	{
		return this.fontDescriptor;
	}
	
	
	/**
	 * Tells if the provided other object has the same font descriptor object
	 * @param other   the other glyph to compare with
	 * @return        true if the other glyph has a font descriptor equal to this glyphs font descriptor
	 */
	public boolean hasSameFontDescriptor(@Nullable final PDGlyph other)
	{
		// PDFontDescriptor does not override equals, so this is reference identity: two glyphs
		// match only when they share one descriptor object. The result is false if either
		// descriptor is null, even when both are. Use differs for a property comparison.
		return other != null && other.getFontDescriptor() != null && other.getFontDescriptor().equals(this.getFontDescriptor());
	}
	

	// Overrides / Implements
	// ------------------------------------------------------------------------------------------

    /**
     * Printable Unicode string value of an individual glyph
     */
    @Override
    public String toString()
    {
        // Yields only the character, without codepoint or block, so a list of glyphs prints as
        // running text.
        return this.value;
    }

}
