/*
 * Identifies package parts by the last segment of their part name together with their content
 * type. isThis needs an exact content-type match and, when the constant has a file name, an exact
 * match of that last segment; a constant without a file name accepts any name. find returns the
 * first matching constant in declaration order, or null.
 */
package net.melnevio.docx.contents.document.parts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OOXMLContentType
{
	OBFUSCATED_FONT  ( null, "application/vnd.openxmlformats-officedocument.obfuscatedFont" ),
	FONT_TABLE       ( "fontTable.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml" ),
	FONT_TABLE_RELATIONS ( "fontTable.xml.rels", "application/vnd.openxmlformats-package.relationships+xml" ),

	;

	@Nullable private final String  fileName;
	@NotNull  private final String  contentType;

	OOXMLContentType( @Nullable final String fileName, @NotNull final String contentType )
	{
		this.fileName  = fileName;
		this.contentType = contentType;
	}

	@Nullable
	public String getFileName( )
	{
		return fileName;
	}

	@NotNull
	public String getContentType( )
	{
		return contentType;
	}

	public boolean isThis( @NotNull final String fileName, @NotNull final String contentType )
	{
		String[] nameParts      = fileName.split( "/" );
		// For example, a part name "/word/fontTable.xml" splits into segments whose last one is
		// "fontTable.xml", which is the string compared.
		String   name           = nameParts[nameParts.length - 1];
		return ( this.fileName == null || this.fileName.equals( name ) ) && this.contentType.equals( contentType );
	}

	@Nullable
	public static OOXMLContentType find( @NotNull final String fileName, @NotNull final String contentType )
	{
		for ( OOXMLContentType ct : values( ) )
		{
			if ( ct.isThis( fileName, contentType ) ) return ct;
		}
		return null;
	}
}
