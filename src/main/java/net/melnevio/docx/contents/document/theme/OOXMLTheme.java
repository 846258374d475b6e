package net.melnevio.docx.contents.document.theme;

import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.theme.format.OOXMLFormatScheme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOfficeStyleSheet;

/**
 * Snapshot of the document's eight theme font names, read once at construction, and the document's
 * theme definition, which is shared with the document rather than copied. Any of them may be null.
 */
public class OOXMLTheme {

    @Nullable
    private final CTOfficeStyleSheet definition;

    @Nullable
    private final String minorAscii;
    @Nullable
    private final String majorAscii;
    @Nullable
    private final String minorHansi;
    @Nullable
    private final String majorHansi;
    @Nullable
    private final String minorEastAsia;
    @Nullable
    private final String majorEastAsia;
    @Nullable
    private final String minorComplexScript;
    @Nullable
    private final String majorComplexScript;

    public OOXMLTheme(@NotNull OOXMLDocument ooxmlDocument) {
        this.definition         = ooxmlDocument.getThemeStyleSheet();
        // Each field is read with its matching OOXMLThemeFontValue key; a swapped key would
        // silently give a script the wrong font.
        this.minorAscii         = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MINOR_ASCII);
        this.majorAscii         = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MAJOR_ASCII);
        this.minorHansi         = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MINOR_HIGH_ANSI);
        this.majorHansi         = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MAJOR_HIGH_ANSI);
        this.minorEastAsia      = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MINOR_EAST_ASIA);
        this.majorEastAsia      = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MAJOR_EAST_ASIA);
        // The complex script fields are filled from the BIDI keys. Only the naming differs.
        this.minorComplexScript = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MINOR_BIDI);
        this.majorComplexScript = ooxmlDocument.getThemeFont(OOXMLThemeFontValue.MAJOR_BIDI);
    }

    @Nullable
    public String getMinorAscii() {
        return minorAscii;
    }

    @Nullable
    public String getMajorAscii() {
        return majorAscii;
    }

    @Nullable
    public String getMinorHansi() {
        return minorHansi;
    }

    @Nullable
    public String getMajorHansi() {
        return majorHansi;
    }

    @Nullable
    public String getMinorEastAsia() {
        return minorEastAsia;
    }

    @Nullable
    public String getMajorEastAsia() {
        return majorEastAsia;
    }

    @Nullable
    public String getMinorComplexScript() {
        return minorComplexScript;
    }

    @Nullable
    public String getMajorComplexScript() {
        return majorComplexScript;
    }

    /**
     * @return The theme root element ({@code a:theme}), or null when the document has no theme.
     */
    @Nullable
    public CTOfficeStyleSheet definition() {
        return definition;
    }

    /**
     * @return The theme's format scheme; its style lists are empty when the document has no theme.
     */
    @NotNull
    public OOXMLFormatScheme getFormatScheme() {
        return new OOXMLFormatScheme(this);
    }
}
