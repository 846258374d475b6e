/*
 * Stores a text string, and resolves fonts exactly as the base provider does.
 */
package net.melnevio.pdf.syntax.font.provider;

public class CustomPDFontProvider extends AbstractPDFontProvider
{
	private final String text;

	public CustomPDFontProvider( String text )
	{
		this.text = text;
	}
}
