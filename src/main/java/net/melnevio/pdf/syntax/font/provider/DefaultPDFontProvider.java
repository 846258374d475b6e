package net.melnevio.pdf.syntax.font.provider;

/**
 * Domyślny dostawca czcionek rozwiązuje tylko czcionki PDF14.
 */
public class DefaultPDFontProvider extends AbstractPDFontProvider
{
}
