/*
 * Stores eight independent nullable strings, a minor and a major one for each of four script
 * categories, with no checks, defaults or links between them. Every setter stores its argument as
 * given and returns this same instance, so a theme can be built in one chained expression such as
 * new PDFDocumentTheme().setMinorAscii(a).setMajorAscii(b), and each getter reads the stored value
 * back.
 */
package net.melnevio.pdf.contents.document.theme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Holds the theme font names of a document. Every script category
 * has a minor and a major variant.
 */
public class PDFDocumentTheme {

    /**
     * Every field starts as null and stays null until its setter is called, and the setters accept
     * null too, so a value can be cleared again.
     */
    @Nullable
    private String minorAscii;

    @Nullable
    private String majorAscii;

    @Nullable
    private String minorHansi;

    @Nullable
    private String majorHansi;

    @Nullable
    private String minorEastAsia;

    @Nullable
    private String majorEastAsia;

    @Nullable
    private String minorComplexScript;

    @Nullable
    private String majorComplexScript;

    /**
     * Overwrites any earlier value, so the last call wins; each setter below works the same way.
     */
    @NotNull
    public PDFDocumentTheme setMinorAscii(@Nullable String minorAscii) {
        this.minorAscii = minorAscii;
        return this;
    }

    /**
     * Returns null when no minor ascii value was set, so callers must handle the absent case.
     */
    @Nullable
    public String getMinorAscii() {
        return minorAscii;
    }

    @NotNull
    public PDFDocumentTheme setMajorAscii(@Nullable String majorAscii) {
        this.majorAscii = majorAscii;
        return this;
    }

    @Nullable
    public String getMajorAscii() {
        return majorAscii;
    }

    @NotNull
    public PDFDocumentTheme setMinorHansi(@Nullable String minorHansi) {
        this.minorHansi = minorHansi;
        return this;
    }

    @Nullable
    public String getMinorHansi() {
        return minorHansi;
    }

    @NotNull
    public PDFDocumentTheme setMajorHansi(@Nullable String majorHansi) {
        this.majorHansi = majorHansi;
        return this;
    }

    @Nullable
    public String getMajorHansi() {
        return majorHansi;
    }

    @NotNull
    public PDFDocumentTheme setMinorEastAsia(@Nullable String minorEastAsia) {
        this.minorEastAsia = minorEastAsia;
        return this;
    }

    @Nullable
    public String getMinorEastAsia() {
        return minorEastAsia;
    }

    @NotNull
    public PDFDocumentTheme setMajorEastAsia(@Nullable String majorEastAsia) {
        this.majorEastAsia = majorEastAsia;
        return this;
    }

    @Nullable
    public String getMajorEastAsia() {
        return majorEastAsia;
    }

    @NotNull
    public PDFDocumentTheme setMinorComplexScript(@Nullable String minorComplexScript) {
        this.minorComplexScript = minorComplexScript;
        return this;
    }

    @Nullable
    public String getMinorComplexScript() {
        return minorComplexScript;
    }

    @NotNull
    public PDFDocumentTheme setMajorComplexScript(@Nullable String majorComplexScript) {
        this.majorComplexScript = majorComplexScript;
        return this;
    }

    @Nullable
    public String getMajorComplexScript() {
        return majorComplexScript;
    }
}
