/*
 * Wraps a PDFBox font together with default and fallback flags, answers whether it is a standard
 * Type 1 font or a compound TrueType font, and turns text into content-stream string operands.
 * Encoding works one code point at a time: Type 0 fonts first get the code point added to their
 * subset, then PDFBox encodes it, and the bytes are written as an escaped literal string or a hex
 * string. A shared Helvetica instance at size 10 serves as the default and fallback.
 */
package net.melnevio.pdf.contents.document.font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.syntax.font.GeneralizedFontMetrics;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;

import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.util.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFFont {

    /**
     * One shared instance; the setters mutate it in place, so calling them on FALLBACK_FONT
     * changes it for every user.
     */
    @NotNull
    public static final PDFFont FALLBACK_FONT = new PDFFont(PDType1Font.HELVETICA)
            .setDefaultFont(true)
            .setFallbackFont(true);

    public static final float FALLBACK_FONT_SIZE = 10.0f;

    public static final PDFFormattedFont FALLBACK_FONT_AND_SIZE = new PDFFormattedFont(
            FALLBACK_FONT,
            PDFontWeight.NORMAL,
            PDFontStyle.NORMAL,
            FALLBACK_FONT_SIZE
    );

    @NotNull
    private final PDFont font;

    private boolean defaultFont = false;

    private boolean fallbackFont = false;

    public PDFFont(@NotNull PDFont font) {
        this.font = font;
    }

    /**
     * The copy shares the same PDFont object and copies only the two flags.
     */
    public PDFFont(@NotNull PDFFont original){
        this.font = original.getFont();
        this.defaultFont = original.isDefaultFont();
        this.fallbackFont = original.isFallbackFont();
    }

    @NotNull
    public GeneralizedFontMetrics determineFontMetrics(float size){
        return new GeneralizedFontMetrics()
                .setFont(getFont())
                .setFontSize(size);
    }

    @NotNull
    public PDFFont setDefaultFont(boolean defaultFont) {
        this.defaultFont = defaultFont;
        return this;
    }

    @NotNull
    public PDFont getFont() {
        return font;
    }

    public boolean isPDF14(){
        // True just for PDFBox Type 1 fonts such as the standard Helvetica; any Type 0 font gives
        // false.
        return this.font instanceof PDType1Font;
    }

    public boolean isCompoundTTFFont(){
        // Only a Type 0 font whose descendant is a CIDFontType2 counts; Type 1 and other Type 0
        // fonts give false.
        if(!(this.font instanceof PDType0Font)){
            return false;
        }
        PDType0Font type0 = (PDType0Font) this.font;
        return type0.getDescendantFont() instanceof PDCIDFontType2;
    }

    public boolean isDefaultFont() {
        return defaultFont;
    }

    @NotNull
    public PDFFont setFallbackFont(boolean fallbackFont) {
        this.fallbackFont = fallbackFont;
        return this;
    }

    public boolean isFallbackFont() {
        return fallbackFont;
    }

    @Nullable
    public PDType1Font getType1Font(){
        return TypeUtils.castSilently(this.getFont(), PDType1Font.class);
    }

    @Nullable
    public PDType0Font getType0Font(){
        return TypeUtils.castSilently(this.getFont(), PDType0Font.class);
    }

    /**
     * The TrueType data of a compound TrueType font; null for any other font, e.g. a Type 1 font.
     */
    @Nullable
    public TrueTypeFont getTrueTypeFont(){
        return isCompoundTTFFont() ? ((PDCIDFontType2) ((PDType0Font) this.font).getDescendantFont()).getTrueTypeFont() : null;
    }

    /**
     * Does nothing for fonts that are not Type 0. IllegalStateException and
     * UnsupportedOperationException from PDFBox are swallowed, so a code point the font refuses is
     * simply not added.
     */
    public void addToSubset(@NotNull String text){
        int offset = 0;
        boolean writeAscii = true;
        while (offset < text.length()){
            int codePoint = text.codePointAt(offset);
            offset += Character.charCount(codePoint);
            PDFont font = this.getFont();
            if(font instanceof PDType0Font){
                try{
                    font.addToSubset(codePoint);
                }
                catch (IllegalStateException ignored) {
                }
                catch (UnsupportedOperationException ignored) {
                }
            }
        }
    }

    /**
     * Each code point becomes its own string operand, so "AB" yields two sequences. writeAscii is
     * set once per call, so after one code point forces hex, every later code point in the same
     * text is also written as hex.
     */
    public byte @NotNull [] encode(@NotNull String text){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        boolean writeAscii = true;
        while (offset < text.length()){
            int codePoint = text.codePointAt(offset);
            offset += Character.charCount(codePoint);

            try{
                if(this.font instanceof PDType0Font){
                    try{
                        this.getFont().addToSubset(codePoint);

                    }
                    catch (IllegalStateException ignored) {
                    }
                    catch (UnsupportedOperationException ignored) {
                    }
                }
                // An IOException or IllegalArgumentException here or below is swallowed and that
                // code point is left out, so the result can be shorter than the text or empty.
                byte[] rawData = this.font.encode(new String(Character.toChars(codePoint)));

                for(byte b : rawData){
                    // A negative byte is a value of 128 or more; it forces hex, as do CR (13) and
                    // LF (10). For example, the single byte 0x41 stays literal, while a byte 0xC3
                    // switches to hex.
                    if(b < 0){
                        writeAscii = false;
                        break;
                    }
                    if(b == 13 || b == 10){
                        writeAscii = false;
                        break;
                    }
                }
                if(writeAscii){
                    out.write(PDFStructureOperator.SEQUENCE_BEGIN.toBytes());
                    for(byte b : rawData){
                        // Escape literal string delimiters and the escape character itself
                        switch(b){
                            case '\\':
                            case '(':
                            case ')':
                                out.write('\\');
                                out.write(b);
                                break;
                            default:
                                out.write(b);
                        }
                    }
                    out.write(PDFStructureOperator.SEQUENCE_END.toBytes());
                }else{
                    out.write(PDFStructureOperator.HEX_SEQUENCE_BEGIN.toBytes());
                    // Two hex digits are written per byte, so a two-byte code becomes four digits.
                    Hex.writeHexBytes(rawData, out);
                    out.write(PDFStructureOperator.HEX_SEQUENCE_END.toBytes());
                }
            }
            catch (IOException ignored) {
            }
            catch (IllegalArgumentException ignored){
            }
        }
        return out.toByteArray();
    }

    @NotNull
    public PDFFont copy(){
        // The copy shares the underlying PDFont and copies both flags.
        return new PDFFont(this);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality is identity of the wrapped PDFont; the default and fallback flags are ignored.
        return other instanceof PDFFont && this.getFont() == ((PDFFont) other).getFont();
    }

    @Override
    public String toString() {
        return font.toString();
    }

}
