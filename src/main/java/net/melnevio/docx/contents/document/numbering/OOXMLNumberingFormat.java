/*
 * Maps a w:numFmt value to one of a few known formats by comparing it case-insensitively with each
 * constant's string; find returns DECIMAL both for null and for an unmatched value, so it never
 * returns null.
 */
package net.melnevio.docx.contents.document.numbering;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLNumberingFormat
{
	BULLET    ( "bullet" ),
	DECIMAL   ( "decimal" ),

	LOWER_LETTER( "lowerLetter" ),
	UPPER_LETTER( "upperLetter" ),
	LOWER_ROMAN ( "lowerRoman" ),
	UPPER_ROMAN ( "upperRoman" ),
	ORDINAL ( "ordinal" ),

	;

	@NotNull private final String name;

	OOXMLNumberingFormat( @NotNull final String name )
	{
		this.name = name;
	}

	@NotNull
	public static OOXMLNumberingFormat find( @Nullable final String value )
	{
		if ( value == null )
		{
			return DECIMAL;
		}

		for ( var numberingFormat : values( ) )
		{
			if ( numberingFormat.name.equalsIgnoreCase( value ) ) return numberingFormat;
		}

		return DECIMAL;
	}
}
