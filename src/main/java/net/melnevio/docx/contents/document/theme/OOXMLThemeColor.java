package net.melnevio.docx.contents.document.theme;

import java.util.Arrays;

import javax.xml.namespace.QName;

import net.melnevio.docx.syntax.names.OOXMLNamespace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each constant ties one theme color to its DrawingML token, its name in the Word color scheme
 * mapping, its element name in the theme, and its reference names. Every lookup returns the first
 * matching constant in declaration order, so reordering constants changes results where names
 * repeat.
 */
public enum OOXMLThemeColor {

    /**
     * Color placeholder.
     */
    PLACEHOLDER_CLR("phClr", null, null, null),

    /**
     * Background 1 theme color.
     */
    BACKGROUND_1("bg1", "bg1", "lt1", new String[] { "background1" }), // <a:lt1>is in <w:clrSchemeMapping> inverted from <a:bg1>

    /**
     * Background 2 theme color.
     */
    BACKGROUND_2("bg2", "bg2", "lt2", new String[] { "background2" }), // <a:lt2>is in <w:clrSchemeMapping> inverted from <a:bg2>

    /**
     * Text 1 theme color.
     */
    TEXT_1("tx1", "t1", "dk1", new String[] { "text1" }), // <a:dk1>is in <w:clrSchemeMapping> inverted from <a:tx1>

    /**
     * Text 2 theme color.
     */
    TEXT_2("tx2", "t2", "dk2", new String[] { "text2" }), // <a:dk2>is in <w:clrSchemeMapping> inverted from <a:tx2>

    /**
     * Accent 1 theme color.
     */
    ACCENT_1("accent1", "accent1", "accent1", new String[] { "accent1" }),

    /**
     * Accent 2 theme color.
     */
    ACCENT_2("accent2", "accent2", "accent2", new String[] { "accent2" }),

    /**
     * Accent 3 theme color.
     */
    ACCENT_3("accent3", "accent3", "accent3", new String[] { "accent3" }),

    /**
     * Accent 4 theme color.
     */
    ACCENT_4("accent4", "accent4", "accent4", new String[] { "accent4" }),

    /**
     * Accent 5 theme color.
     */
    ACCENT_5("accent5", "accent5", "accent5", new String[] { "accent5" }),

    /**
     * Accent 6 theme color.
     */
    ACCENT_6("accent6", "accent6", "accent6", new String[] { "accent6" }),

    /**
     * Hyperlink theme color.
     */
    HYPERLINK("hlink", "hyperlink", "hlink", new String[] { "hyperlink" }),

    /**
     * Followed hyperlink theme color.
     */
    FOLLOWED_HYPERLINK("folHlink", "followedHyperlink", "folHlink", new String[] { "followedHyperlink" }),

    /**
     * Dark 1 theme color.
     */
    DARK_1("dk1", "dark1", "dk1", new String[] { "dark1" }),

    /**
     * Dark 2 theme color.
     */
    DARK_2("dk2", "dark2", "dk2", new String[] { "dark2" }),

    /**
     * Light 1 theme color.
     */
    LIGHT_1("lt1", "light1", "lt1", new String[] { "light1" }),

    /**
     * Light 2 theme color.
     */
    LIGHT_2("lt2", "light2", "lt2", new String[] { "light2" });


    /**
     * Name of the value in drawing ML.
     */
    @NotNull
    private final String dmlToken;

    /**
     * Name of the color in theme color mapping.
     * For example, in mapping the name of text 1 is "t1".
     */
    @Nullable
    private final String mappingName;

    /**
     * Name of a theme color in xml's theme.
     */
    @Nullable
    private final String themeName;

    /**
     * Name of the reference in theme colors.
     */
    @Nullable
    private final String[] refNames;


    /**
     * Only PLACEHOLDER_CLR passes nulls. A null refNames array becomes empty so that
     * findReferenceName can loop without a check, but a null mappingName or themeName is kept.
     */
    OOXMLThemeColor(@NotNull String dmlToken, @Nullable String mappingName, @Nullable String themeName,
                    @Nullable String[] refNames) {
        this.dmlToken = dmlToken;
        this.mappingName = mappingName;
        this.themeName = themeName;
        this.refNames = refNames == null ? new String[0] : refNames;
    }

    @NotNull
    public String getDmlToken() {
        return dmlToken;
    }

    @NotNull
    public QName getDMLQName() {
        // Always in the DrawingML namespace, even for colors whose mapping name is a
        // WordprocessingML name.
        return new QName(OOXMLNamespace.DRAWING_ML_2006_MAIN.getValue(), getDmlToken());
    }

    @Nullable
    public String getMappingName() {
        return mappingName;
    }

    /**
     * The mapping QName uses the WordprocessingML namespace. It is null only for PLACEHOLDER_CLR,
     * which has no mapping name.
     */
    @Nullable
    public QName getMappingQName() {
        String mappingName = getMappingName();
        if (mappingName == null) {
            return null;
        }
        return new QName(OOXMLNamespace.WORD_ML_MAIN_2006.getValue(), mappingName);
    }

    @Nullable
    public String getThemeName() {
        return themeName;
    }

    /**
     * Uses the DrawingML namespace, unlike the mapping QName. It is null only for PLACEHOLDER_CLR.
     */
    @Nullable
    public QName getThemeQName() {
        String themeName = getThemeName();
        if (themeName == null) {
            return null;
        }
        return new QName(OOXMLNamespace.DRAWING_ML_2006_MAIN.getValue(), themeName);
    }

    /**
     * Finds a theme color by its drawing ML name.
     * @param name Name of the theme color in drawing ML.
     * @return Found theme color.
     */
    @Nullable
    public static OOXMLThemeColor findDMLToken(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (OOXMLThemeColor schemeColor : OOXMLThemeColor.values()) {
            // Matching ignores case and surrounding whitespace in the argument, so " TX1 " finds
            // TEXT_1.
            if (!schemeColor.dmlToken.equalsIgnoreCase(name.trim())) {
                continue;
            }
            return schemeColor;
        }
        return null;
    }

    /**
     * Finds a theme color by its name in a mapping table.
     * @param name Name of the theme color in a mapping table.
     * @return Found theme color.
     */
    @Nullable
    public static OOXMLThemeColor findMappingName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (OOXMLThemeColor schemeColor : OOXMLThemeColor.values()) {
            // PLACEHOLDER_CLR is skipped, so this lookup never returns it.
            if (schemeColor.mappingName == null) {
                continue;
            }
            if (!schemeColor.mappingName.equalsIgnoreCase(name.trim())) {
                continue;
            }
            return schemeColor;
        }
        return null;
    }

    /**
     * Finds a theme color by a name in a theme.
     * @param name Name of the theme color.
     * @return Found theme color.
     */
    @Nullable
    public static OOXMLThemeColor findThemeName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        // Theme names repeat: TEXT_1 and DARK_1 both use "dk1". The earlier constant wins, so
        // "dk1" gives TEXT_1 and "lt1" gives BACKGROUND_1, and DARK_1 through LIGHT_2 are never
        // returned here.
        for (OOXMLThemeColor schemeColor : OOXMLThemeColor.values()) {
            if (schemeColor.themeName == null) {
                continue;
            }
            if (!schemeColor.themeName.equalsIgnoreCase(name.trim())) {
                continue;
            }
            return schemeColor;
        }
        return null;
    }

    /**
     * Finds a theme color by a name which is used in references.
     * @param name Name of a color used in references.
     * @return Found theme color.
     */
    @Nullable
    public static OOXMLThemeColor findReferenceName(@Nullable String name) {
        if (name == null) {
            return null;
        }
        for (OOXMLThemeColor schemeColor : OOXMLThemeColor.values()) {
            // Never null after the constructor. PLACEHOLDER_CLR has an empty array and never
            // matches.
            for (String refName : schemeColor.refNames) {
                if (name.trim().equalsIgnoreCase(refName)) {
                    return schemeColor;
                }
            }
        }
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        // Absent names print as "null", e.g. themeColor[phClr|null|null|[]].
        return "themeColor["+ dmlToken + "|" + mappingName + "|" + themeName + "|" + Arrays.toString(refNames) + "]";
    }
}
