/*
 * Holds the three language tags a run can name, for East Asian, Latin and bidirectional text, and
 * converts them into the PDF side's language query object. The setters return this so calls can be
 * chained. translateToPDF copies all three fields, nulls included, into a new PDFontLanguage at
 * call time.
 */
package net.melnevio.docx.contents.text.attributes;

import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OOXMLFontLanguage {

    @Nullable
    private String eastAsiaLanguage;

    @Nullable
    private String latinLanguage;

    @Nullable
    private String bidiLanguage;

    @NotNull
    public OOXMLFontLanguage setEastAsiaLanguage(@Nullable String eastAsiaLanguage) {
        this.eastAsiaLanguage = eastAsiaLanguage;
        return this;
    }

    @Nullable
    public String getEastAsiaLanguage() {
        return eastAsiaLanguage;
    }

    @NotNull
    public OOXMLFontLanguage setLatinLanguage(@Nullable String latinLanguage) {
        this.latinLanguage = latinLanguage;
        return this;
    }

    @Nullable
    public String getLatinLanguage() {
        return latinLanguage;
    }

    @NotNull
    public OOXMLFontLanguage setBidiLanguage(@Nullable String bidiLanguage) {
        this.bidiLanguage = bidiLanguage;
        return this;
    }

    @Nullable
    public String getBidiLanguage() {
        return bidiLanguage;
    }



    /**
     * Builds a fresh object on each call, so later setter calls on this instance do not reach a
     * result already returned.
     */
    @NotNull
    public PDFontLanguage translateToPDF() {
        return new PDFontLanguage()
                .setLatinLanguage(getLatinLanguage())
                .setEastAsiaLanguage(getEastAsiaLanguage())
                .setBidiLanguage(getBidiLanguage());
    }
}
