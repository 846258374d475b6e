/*
 * Derives font measurements for text layout from a PDFBox font and a point size: string and space
 * widths, ascent, descent, line height, line gap and cap height. Each vertical metric first reads
 * the embedded font program, either TrueType tables through FontBox or Type 1 data, and converts
 * its values to a 1000-unit em. If that gives nothing, it falls back to the PDF font descriptor
 * and finally to the font bounding box. scaleForFont turns these 1000-unit values into text-space
 * lengths at the current size. The font and size are mutable and shared by all calls, and a null
 * font is always replaced by Helvetica.
 */
package net.melnevio.pdf.syntax.font;

import java.awt.geom.GeneralPath;
import java.io.IOException;

import org.apache.fontbox.FontBoxFont;
import org.apache.fontbox.ttf.HeaderTable;
import org.apache.fontbox.ttf.HorizontalHeaderTable;
import org.apache.fontbox.ttf.OS2WindowsMetricsTable;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.fontbox.type1.Type1Font;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDCIDFont;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDSimpleFont;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.PDType3Font;

public class GeneralizedFontMetrics {
    /**
     * Glyph-space units per em used for PDF font widths; every metric below is normalized to this
     * scale before scaleForFont applies the point size.
     */
    public static final int FONT_SCALE = 1000;
    private PDFont font;
    private float fontSize;

    public GeneralizedFontMetrics(PDFont font, float fontSize) {
        // A null font becomes Helvetica; the size is stored as given here, while setFontSize
        // replaces non-positive sizes with 10.
        this.font = font == null? PDType1Font.HELVETICA : font;
        this.fontSize = fontSize;
    }

    public GeneralizedFontMetrics() {
        this(PDType1Font.HELVETICA, 10);
    }

    public GeneralizedFontMetrics setFont(PDFont font) {
        this.font = font == null? PDType1Font.HELVETICA : font;
        return this;
    }

    public PDFont getFont() {
        return this.font;
    }

    public GeneralizedFontMetrics setFontSize(float fontSize) {
        this.fontSize = fontSize <= 0? 10 : fontSize;
        return this;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Converts a 1000-per-em value to text space at the current size, e.g. 500 at size 12 gives
     * 500 * 12 / 1000 = 6.0.
     */
    public float scaleForFont(float value) {
        return value * (this.getFontSize() / FONT_SCALE);
    }

    public float determineStringWidth(String value) {
        if (value == null || this.getFont() == null) return 0;
        // PDFBox throws IllegalArgumentException, for example when a character cannot be encoded
        // in the font; that case and I/O errors both yield width 0 instead of propagating.
        try {
            return this.scaleForFont(this.getFont().getStringWidth(value));
        }
        catch (IllegalArgumentException | IOException ignore) {}
        return 0;
    }

    public float getSpaceWidth() {
        if (this.getFont() == null) return 0f;
        return this.scaleForFont(this.getFont().getSpaceWidth());
    }

    /**
     * Returns the unscaled bounding-box height in glyph units, or 0 on an I/O error; the callers
     * in this class pass it through scaleForFont.
     */
    public float determineBBoxHeight() {
        try {
            return font.getBoundingBox().getHeight();
        }
        catch (IOException ex) {
            return 0;
        }
    }

    public float determineLineHeight() {
        if (this.getFont() == null) return 0f;
        // Both parts are already scaled and determineDescent returns a positive distance, so the
        // sum is the full vertical span, e.g. 7.18 + 2.12 = 9.30 at size 10.
        return determineAscent() + determineDescent();
    }

    public float determineLineGap() {
        // Only simple TrueType fonts and Type 0 fonts with a CIDFontType2 descendant supply a line
        // gap here; any other font type, a missing table or a non-positive gap gives 0.
        Float lineGap = null;

        if(!(this.font instanceof PDType3Font) && this.font instanceof PDTrueTypeFont) {
            FontBoxFont fontBoxFont = ((PDTrueTypeFont)this.font).getFontBoxFont();
            if(fontBoxFont instanceof TrueTypeFont) {
                lineGap = determineTTFLineGap((TrueTypeFont)fontBoxFont);
            }
        }
        else if(this.font instanceof PDType0Font) {
            PDCIDFont descendant = ((PDType0Font)this.font).getDescendantFont();
            if(descendant instanceof PDCIDFontType2) {
                lineGap = determineTTFLineGap(((PDCIDFontType2)descendant).getTrueTypeFont());
            }
        }
        // Example: an OS/2 typographic line gap of 67 with 2048 units per em becomes about 32.7 in
        // 1000-unit space, which is 0.327 at size 10.
        if(lineGap != null && lineGap > 0) {
            return scaleForFont(lineGap);
        }
        return 0f;
    }

    /**
     * Prefers the OS/2 typographic line gap over the hhea one and rescales from the font's units
     * per em to 1000; returns null when the head table or both metric tables are absent, or
     * reading them fails.
     */
    private Float determineTTFLineGap(TrueTypeFont trueTypeFont) {
        if(trueTypeFont == null) return null;

        try {
            OS2WindowsMetricsTable os2 = trueTypeFont.getOS2Windows();
            HorizontalHeaderTable hhea = trueTypeFont.getHorizontalHeader();
            HeaderTable header = trueTypeFont.getHeader();

            if(header == null || (os2 == null && hhea == null)) return null;
            float lineGap = os2 != null? os2.getTypoLineGap() : hhea.getLineGap();
            float scaling = (float) FONT_SCALE / header.getUnitsPerEm();
            return lineGap * scaling;
        }
        catch (IOException ex) {
            return null;
        }
    }

    public float determineCapHeight() {
        // Tries the font program first. Only when that yields nothing does it consult the
        // descriptor's cap height and then its ascent, and any remaining missing or non-positive
        // value falls back to the bounding-box height.
        Float capHeight = null;

        if(!(this.font instanceof PDType3Font) && (
            this.font instanceof PDType1Font || this.font instanceof PDTrueTypeFont
        )) {
            FontBoxFont fontBoxFont = ((PDSimpleFont)this.font).getFontBoxFont();
            if(fontBoxFont instanceof TrueTypeFont) {
                capHeight = determineTTFCapHeight((TrueTypeFont)fontBoxFont);
            }
            else if(fontBoxFont instanceof Type1Font) {
                capHeight = determineType1CapHeight((Type1Font)fontBoxFont);
            }
        }
        else if(this.font instanceof PDType0Font) {
            PDCIDFont descendant = ((PDType0Font)this.font).getDescendantFont();
            if(descendant instanceof PDCIDFontType2) {
                capHeight = determineTTFCapHeight(((PDCIDFontType2)descendant).getTrueTypeFont());
            }
        }

        // No font contributions found, resort to descriptor
        if(capHeight == null && this.getFont().getFontDescriptor() != null) {
            // Descriptor values are already in 1000-unit space, so they are scaled and returned
            // here directly; font-program values are scaled only at the final return.
            capHeight = this.scaleForFont(this.getFont().getFontDescriptor().getCapHeight());
            if (capHeight > 0) return capHeight;

            // If still invalid, try ascent
            capHeight = this.scaleForFont(this.getFont().getFontDescriptor().getAscent());
            if (capHeight > 0) return capHeight;

            // Invalidate (just to be sure)
            capHeight = null;
        }

        // Without a positive cap height, the font bounding-box height is returned after size
        // scaling.
        return capHeight != null && capHeight > 0? scaleForFont(capHeight) : scaleForFont(determineBBoxHeight());
    }

    private Float determineTTFCapHeight(TrueTypeFont trueTypeFont) {
        try {
            if(trueTypeFont == null) return null;
            OS2WindowsMetricsTable os2 = trueTypeFont.getOS2Windows();
            HorizontalHeaderTable hhea = trueTypeFont.getHorizontalHeader();
            HeaderTable header = trueTypeFont.getHeader();

            if(header == null || (os2 == null && hhea == null)) return null;
            float scaling = (float) FONT_SCALE / header.getUnitsPerEm();
            // The version check admits OS/2 versions 2 and above, which carry a cap height field,
            // e.g. 1409 at 2048 units per em gives about 688. Older tables use the top of the H
            // glyph outline, then typographic ascender plus descender; without OS/2, the hhea
            // ascender minus descender is used.
            if(os2 != null) {
                if (os2.getVersion() >= 1.2) {
                    return os2.getCapHeight() * scaling;
                }
                else {
                    GeneralPath capHPath = trueTypeFont.getPath("H");
                    if (capHPath != null) {
                        // The highest point of the H glyph outline is rounded to whole font units
                        // before rescaling.
                        return (float)Math.round(capHPath.getBounds2D().getMaxY()) * scaling;
                    }
                    // Fall back to the typographic ascender/descender
                    return (os2.getTypoAscender() + os2.getTypoDescender()) * scaling;
                }
            }
            return (hhea.getAscender() - hhea.getDescender()) * scaling;
        }
        catch (IOException ex) {
            return null;
        }
    }

    private Float determineType1CapHeight(Type1Font type1Font) {
        if(type1Font == null) return null;
        // BlueValues come in pairs of alignment zones; with at least two pairs, the lower edge of
        // the second pair is taken as the cap height, otherwise null lets the descriptor decide.
        if(type1Font.getBlueValues().size() >= 4) {
            return type1Font.getBlueValues().get(2).floatValue();
        }
        return null;
    }

    public float determineAscent() {
        if (this.getFont() == null) return 0f;

        // Follows the same order as cap height: TrueType winAscent or hhea ascender, or the Type 1
        // bounding-box top, then the descriptor ascent, which is returned scaled as it stands.
        Float ascent = null;
        if(this.font instanceof PDType1Font || this.font instanceof PDTrueTypeFont) {
            FontBoxFont fontBoxFont = ((PDSimpleFont)this.font).getFontBoxFont();
            if(fontBoxFont instanceof TrueTypeFont) {
                ascent = determineTTFAscent((TrueTypeFont)fontBoxFont);
            }
            else if(fontBoxFont instanceof Type1Font) {
                ascent = determineType1Ascent((Type1Font)fontBoxFont);
            }
        }
        else if(this.font instanceof PDType0Font) {
            PDCIDFont descendant = ((PDType0Font)this.font).getDescendantFont();
            if(descendant instanceof PDCIDFontType2) {
                ascent = determineTTFAscent(((PDCIDFontType2)descendant).getTrueTypeFont());
            }
        }

        if(ascent == null && this.getFont().getFontDescriptor() != null) {
            return this.scaleForFont(this.getFont().getFontDescriptor().getAscent());
        }

        // A font-program ascent that is not positive is replaced by the bounding-box height.
        return ascent != null && ascent > 0? scaleForFont(ascent) : scaleForFont(determineBBoxHeight());
    }

    private Float determineTTFAscent(TrueTypeFont trueTypeFont) {
        if(trueTypeFont == null) return null;

        try {
            OS2WindowsMetricsTable os2 = trueTypeFont.getOS2Windows();
            HorizontalHeaderTable hhea = trueTypeFont.getHorizontalHeader();
            HeaderTable header = trueTypeFont.getHeader();

            if(header == null || (os2 == null && hhea == null)) return null;
            // OS/2 winAscent takes precedence over the hhea ascender; both are rescaled from units
            // per em to 1000.
            float ascent = os2 != null? os2.getWinAscent() : hhea.getAscender();
            float scaling = (float) FONT_SCALE / header.getUnitsPerEm();
            return ascent * scaling;
        }
        catch (IOException ex) {
            return null;
        }
    }

    private Float determineType1Ascent(Type1Font type1Font) {
        if(type1Font == null) return null;
        // Uses the top of the font bounding box as the ascent, taken as is with no units-per-em
        // rescaling, unlike the TrueType paths.
        return type1Font.getFontBBox().getUpperRightY();
    }

    public float determineDescent() {
        if (this.getFont() == null) return 0f;

        // Mirrors determineAscent for the lower extent: TrueType winDescent or hhea descender, or
        // the Type 1 bounding-box bottom, then the descriptor descent.
        Float descent = null;
        if(this.font instanceof PDType1Font || this.font instanceof PDTrueTypeFont) {
            FontBoxFont fontBoxFont = ((PDSimpleFont)this.font).getFontBoxFont();
            if(fontBoxFont instanceof TrueTypeFont) {
                descent = determineTTFDescent((TrueTypeFont)fontBoxFont);
            }
            else if(fontBoxFont instanceof Type1Font) {
                descent = determineType1Descender((Type1Font)fontBoxFont);
            }
        }
        else if(this.font instanceof PDType0Font) {
            PDCIDFont descendant = ((PDType0Font)this.font).getDescendantFont();
            if(descendant instanceof PDCIDFontType2) {
                descent = determineTTFDescent(((PDCIDFontType2)descendant).getTrueTypeFont());
            }
        }

        // The descriptor descent is returned once scaled, as a distance below the baseline.
        if(descent == null && this.getFont().getFontDescriptor() != null) {
            return scaleForFont(Math.abs(this.font.getFontDescriptor().getDescent()));
        }

        // The descent is applied as a distance whatever its sign; a missing value gives 0.
        return descent != null? scaleForFont(Math.abs(descent)) : 0f;
    }

    private Float determineTTFDescent(TrueTypeFont trueTypeFont) {
        if(trueTypeFont == null) return null;

        try {
            OS2WindowsMetricsTable os2 = trueTypeFont.getOS2Windows();
            HorizontalHeaderTable hhea = trueTypeFont.getHorizontalHeader();
            HeaderTable header = trueTypeFont.getHeader();

            if(header == null || (os2 == null && hhea == null)) return null;
            // OS/2 winDescent is stored as a positive value, while hhea descenders are usually
            // negative; determineDescent takes the absolute value, e.g. hhea -434 at 2048 units
            // per em gives about -211.9, which is 2.119 at size 10.
            float descent = os2 != null? os2.getWinDescent() : hhea.getDescender();
            float upem = header.getUnitsPerEm();
            float scaling = (float) FONT_SCALE / header.getUnitsPerEm();
            return descent * scaling;
        }
        catch (IOException ex) {
            return null;
        }
    }

    private Float determineType1Descender(Type1Font type1Font) {
        if(type1Font == null) return null;
        // The bottom of the bounding box, normally negative, taken without units-per-em rescaling.
        return type1Font.getFontBBox().getLowerLeftY();
    }

    public boolean hasUnspecificType3GlobalDimensions() {
        // True only for a Type 3 font whose FontBBox has all four coordinates at 0; any other font
        // type returns false.
        if(this.getFont() instanceof PDType3Font) {
            PDRectangle fbBox = ((PDType3Font)this.getFont()).getFontBBox();
            return fbBox.getLowerLeftX() == 0 && fbBox.getLowerLeftY() == 0 && fbBox.getUpperRightX() == 0 && fbBox.getUpperRightY() == 0;
        }
        return false;
    }

    public boolean differs(GeneralizedFontMetrics otherMetrics) {
        // Reports a change when the other metrics are null, use a font that is not equal, or have
        // a different size; sizes are compared as exact floats.
        return otherMetrics == null || !this.getFont().equals(otherMetrics.getFont()) || this.getFontSize() != otherMetrics.getFontSize();
    }

    /**
     * Whether the codepoint is a Unicode variation selector (U+FE00 to U+FE0F).
     */
    public static boolean isVariationSelector(int codepoint) {
        return codepoint >= 0xFE00 && codepoint <= 0xFE0F;
    }
}
