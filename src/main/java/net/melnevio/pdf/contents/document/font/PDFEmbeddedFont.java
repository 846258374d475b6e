/*
 * Parses raw TrueType bytes once, at construction, into a TrueTypeFont. On the first call to
 * getFont it wraps that font as a fully embedded PDFBox Type 0 font in the document of the
 * parent's writer, then caches it. Acronyms are stored beside the font so that the parent
 * collection can copy them onto the managed font it builds from this one.
 */
package net.melnevio.pdf.contents.document.font;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.melnevio.base.exception.ConverterException;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEmbeddedFont {

    @NotNull
    private final PDFEmbeddedFonts parent;

    @NotNull
    private final TrueTypeFont trueTypeFont;

    /**
     * Acronyms are kept in insertion order and duplicates are not removed; getAcronyms hands out
     * this same mutable list.
     */
    @NotNull
    private final List<String> acronyms = new ArrayList<>();

    @Nullable
    private PDFont pdFont;

    public PDFEmbeddedFont(@NotNull PDFEmbeddedFonts parent, byte @NotNull [] fontData) throws ConverterException {
        this.parent = parent;
        // The byte stream is closed by try-with-resources, and any parse IOException becomes a
        // ConverterException, so no instance exists for unreadable data.
        try (InputStream inputStream = new ByteArrayInputStream(fontData)) {
            this.trueTypeFont = new TTFParser().parse(inputStream);
        } catch (IOException ex){
            throw new ConverterException("Failed to load embedded font.", ex);
        }
    }

    @NotNull
    public PDFEmbeddedFonts parent() {
        return parent;
    }

    @NotNull
    public TrueTypeFont getTrueTypeFont() {
        return trueTypeFont;
    }

    @NotNull
    public PDFont getFont() throws ConverterException {
        if(pdFont != null){
            return pdFont;
        }
        try{
            // Not subset, so the whole font is embedded.
            PDType0Font type0 = PDType0Font.load(
                    parent().writer().document(),
                    this.getTrueTypeFont(),
                    false
            );
            this.pdFont = type0;
        }
        catch (IOException e) {
            throw new ConverterException("Failed to load embedded font.");
        }
        return this.pdFont;
    }

    @NotNull
    public List<String> getAcronyms(){
        return acronyms;
    }

    public void addAcronyms(@NotNull String... acronyms) {
        // With no arguments nothing is added; several calls accumulate their values.
        this.acronyms.addAll(Arrays.asList(acronyms));
    }

    @Override
    public String toString() {
        // Describes the PDFBox font once it has been loaded, otherwise the parsed TrueType font.
        if(pdFont != null){
            return pdFont.toString();
        }
        return this.trueTypeFont.toString();
    }

}
