package net.melnevio.pdf.syntax.font.provider.query.attributes;

/**
 * This enums values reflect the glyph script areas found in structured glyph sets, e.g. within a 
 * type0 PDF font 
 */
public enum PDFontClassification
{
	// ascii chars only
	ASCII,	
	
	// ascii char support + ISO-8859-1 charset
	HIGH_ANSI,
	
	// chinese, korean, japaneses
	EAST_ASIA,
	
	// complex script like arabic, hebrew, hindi ...
	COMPLEX_SCRIPT	
}
