/*
 * Collects the embedded fonts of one writer and answers font queries from them as a
 * PDFontProvider. On the first query each embedded font is loaded into the document and turned
 * into a managed font description carrying its acronyms, and that list is cached. Each query's
 * name and family are normalised, every managed font is rated against them and the query's
 * stretch, weight and style, and the best match is returned only if it is good enough. Fonts must
 * be added before the first provideFont call, because later additions never reach the cached
 * managed list.
 */
package net.melnevio.pdf.contents.document.font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.syntax.font.manager.PDFontMatch;
import net.melnevio.pdf.syntax.font.manager.PDManagedFont;
import net.melnevio.pdf.syntax.font.provider.PDFontProvider;
import net.melnevio.pdf.syntax.font.provider.query.PDFontProviderQuery;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStretch;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;
import net.melnevio.pdf.syntax.font.provider.response.PDFontResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFEmbeddedFonts implements Iterable<PDFEmbeddedFont>, PDFontProvider {

    @NotNull
    private final List<PDFEmbeddedFont> embeddedFonts = new ArrayList<>();

    /**
     * Stays null until the first lookup builds it; after that it is never rebuilt.
     */
    @Nullable
    private List<PDManagedFont> managedFonts;

    @NotNull
    private final PDFWriter writer;

    public PDFEmbeddedFonts(@NotNull PDFWriter writer) {
        this.writer = writer;
    }

    @NotNull
    public PDFWriter writer() {
        return writer;
    }

    @Nullable
    public PDFEmbeddedFont addEmbeddedFont(byte @Nullable [] embeddedFont) throws ConverterException{
        if(embeddedFont == null){
            return null;
        }
        return this.addEmbeddedFont(new PDFEmbeddedFont(this, embeddedFont));
    }

    @Nullable
    private PDFEmbeddedFont addEmbeddedFont(@Nullable PDFEmbeddedFont embeddedFont){
        if(embeddedFont == null){
            return null;
        }
        this.embeddedFonts.add(embeddedFont);
        return embeddedFont;
    }

    /**
     * Calling getFont here embeds every font into the document. A font whose load throws, or for
     * which determineFontInfo returns null, is skipped silently, so the list can be shorter than
     * embeddedFonts.
     */
    private List<PDManagedFont> getManagedFonts(){
        if(this.managedFonts != null){
            return this.managedFonts;
        }
        managedFonts = new ArrayList<>();
        for(PDFEmbeddedFont embeddedFont : this.embeddedFonts){
            try{
                PDManagedFont managedFont = PDManagedFont.determineFontInfo(embeddedFont.getFont());
                if(managedFont != null){
                    for(String acronym : embeddedFont.getAcronyms()){
                        managedFont.addAcronym(acronym);
                    }
                    this.managedFonts.add(managedFont);
                }
            }catch (ConverterException e){
            }
        }
        return this.managedFonts;
    }

    @Override
    @NotNull
    public Iterator<PDFEmbeddedFont> iterator() {
        return this.embeddedFonts.iterator();
    }

    @Override
    @NotNull
    public FontResponse provideFont(@NotNull PDFontProviderQuery fontProviderQuery) {
        // Either entry may be null; prepareFontNameAlternatives drops nulls later.
        String[] names = new String[]{fontProviderQuery.getFontName(), fontProviderQuery.getFontFamily()};

        PDFontMatch mFont = this.findBestMatch(
                fontProviderQuery.getFontStretch(),
                fontProviderQuery.getFontWeight(),
                fontProviderQuery.getFontStyle(),
                names
        );

        // A match is used only if its rating is above 0.3 and the name or family matched. For
        // example, a font rated 0.8 on weight and style alone with no name match is rejected. Any
        // rejection yields a null font, PLAIN style and both flags false.
        if(mFont != null && mFont.getManagedFont() != null && mFont.getRating() > 0.3f && (mFont.isFamilyNameMatch() || mFont.isNameMatch())){
            return new PDFontResponse(mFont.getManagedFont().getPdFont(), determineStyle(mFont.getManagedFont()), true, true);
        }
        return new PDFontResponse(null, FontStyleResponse.PLAIN, false, false);
    }

    @NotNull
    private FontStyleResponse determineStyle(@NotNull PDManagedFont managedFont){
        // Only the exact BOLD weight and ITALIC style count, so any other weight value gives no
        // bold flag.
        boolean bold = managedFont.getWeightClass() == PDFontWeight.BOLD;
        boolean italic = managedFont.getFontStyle() == PDFontStyle.ITALIC;

        FontStyleResponse style = FontStyleResponse.PLAIN;
        if(bold && italic){
            style = FontStyleResponse.BOLD_ITALIC;
        }else if(bold){
            style = FontStyleResponse.BOLD;
        }else if(italic){
            style = FontStyleResponse.ITALIC;
        }
        return style;
    }

    /**
     * A rating of exactly 1.0 ends the search at once. Otherwise the first match after sorting by
     * PDFontMatch's natural order is returned, and null only when there are no managed fonts.
     */
    @Nullable
    private PDFontMatch findBestMatch(PDFontStretch intendedStretch, PDFontWeight intendedWeight, PDFontStyle intendedStyle, String ... fontNameAlternatives){
        List<PDFontMatch> matches = new ArrayList<>();
        for(PDManagedFont font : this.getManagedFonts()){
            PDFontMatch match = font.rateFont(this.prepareFontNameAlternatives(fontNameAlternatives), intendedStretch, intendedWeight, intendedStyle);
            if(match.getRating() == 1.0f){
                return match;
            }
            matches.add(match);
        }
        Collections.sort(matches);
        if(matches.isEmpty()){
            return null;
        }
        return matches.get(0);
    }

    /**
     * Trims and lowercases each non-null name in the default locale, so " Arial " becomes "arial".
     * A null array yields an empty list.
     */
    private List<String> prepareFontNameAlternatives(String ... alternatives){
        List<String> names = new ArrayList<>();
        if(alternatives != null){
            for(String alternativeName : alternatives){
                if(alternativeName != null){
                    names.add(alternativeName.trim().toLowerCase());
                }
            }
        }
        return names;
    }

}
