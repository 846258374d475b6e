/*
 * Turns a PackagePart into the matching wrapper. The part's name and content type select an
 * OOXMLContentType, and the switch builds the wrapper for that constant. A null part, an
 * unrecognized part and a wrapper constructor that throws IOException all give null.
 */
package net.melnevio.docx.contents.document.parts;

import java.io.IOException;

import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFont;
import net.melnevio.docx.contents.document.parts.font.rels.OOXMLFontTableRelations;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.Nullable;

public class OOXMLDocumentPartFactory
{
	private OOXMLDocumentPartFactory( ) { }

	@Nullable
	public static OOXMLDocumentPart<?> produce( @Nullable final PackagePart packagePart )
	{
		if ( packagePart == null ) return null;

		var contentType = OOXMLContentType.find( packagePart.getPartName( ).getName( ), packagePart.getContentType( ) );

		if ( contentType == null ) return null;

		try
		{
			// This switch expression has no default, so it must cover every OOXMLContentType
			// constant; adding a constant without a case here fails compilation.
			return switch ( contentType )
			{
			case FONT_TABLE -> new OOXMLFontTable( packagePart );
			case OBFUSCATED_FONT -> new OOXMLEmbeddedTTFFont( packagePart );
			case FONT_TABLE_RELATIONS -> new OOXMLFontTableRelations( packagePart );
			};
		} catch ( IOException e ) { return null; }
	}
}
