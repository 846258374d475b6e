/*
 * Bundles a font resource name, a formatted font and an RGB color, all fixed at construction.
 * toString renders them as a PDF content fragment: the font name and size with the Tf operator,
 * then the three color components and the color's own operator.
 */
package net.melnevio.pdf.contents.text;

import net.melnevio.pdf.contents.graphics.color.PDFRGBColor;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;

public class PDFDefaultAppearanceString {

    @NotNull
    private final COSName fontName;
    @NotNull
    private final PDFFormattedFont font;
    @NotNull
    private final PDFRGBColor fontColor;

    public PDFDefaultAppearanceString(@NotNull COSName fontName,
                                      @NotNull PDFFormattedFont font,
                                      @NotNull PDFRGBColor fontColor) {
        this.fontName = fontName;
        this.font = font;
        this.fontColor = fontColor;
    }

    @NotNull
    public COSName getFontName() {
        return this.fontName;
    }

    @NotNull
    public PDFFormattedFont getFont() {
        return this.font;
    }

    @NotNull
    public PDFRGBColor getFontColor() {
        return this.fontColor;
    }

    @Override
    public String toString() {
        // For example, font name F1 with size 12 gives "/F1 12 Tf ", then the red, green and blue
        // values separated by spaces, then the value of the color's operator. The leading slash
        // turns the name into a PDF name token, and each number appears exactly as Java string
        // concatenation prints the value its getter returns.
        return "/" + this.fontName.getName() + " " + this.font.getSize() + " Tf "
                + this.fontColor.getRed() + " " + this.fontColor.getGreen() + " "
                + this.fontColor.getBlue() + " " + this.fontColor.getOperator().getValue();
    }
}
