package net.melnevio.docx.contents.document;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.numbering.OOXMLNumbering;
import net.melnevio.docx.contents.document.numbering.OOXMLNumberingLevel;
import net.melnevio.docx.contents.document.parts.OOXMLDocumentPart;
import net.melnevio.docx.contents.document.parts.OOXMLDocumentPartFactory;
import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFonts;
import net.melnevio.docx.contents.document.parts.font.table.OOXMLFontTable;
import net.melnevio.docx.contents.document.references.OOXMLEndnote;
import net.melnevio.docx.contents.document.references.OOXMLFootnote;
import net.melnevio.docx.contents.document.section.OOXMLSectionProperties;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.document.style.OOXMLStyles;
import net.melnevio.docx.contents.document.theme.OOXMLTheme;
import net.melnevio.docx.contents.document.theme.OOXMLThemeColor;
import net.melnevio.docx.contents.document.theme.OOXMLThemeFontValue;
import net.melnevio.docx.contents.table.properties.OOXMLTableProperties;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.reader.field.OOXMLFieldReader;
import net.melnevio.docx.syntax.names.OOXMLAttribute;
import net.melnevio.docx.syntax.names.OOXMLElement;
import net.melnevio.docx.syntax.resources.OOXMLResourceBase;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ooxml.POIXMLTypeLoader;
import org.apache.poi.ooxml.ReferenceRelationship;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFEndnote;
import org.apache.poi.xwpf.usermodel.XWPFFootnote;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.apache.poi.xwpf.usermodel.XWPFSettings;
import org.apache.poi.xwpf.usermodel.XWPFTheme;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.drawingml.x2006.main.CTColorScheme;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOfficeStyleSheet;
import org.openxmlformats.schemas.drawingml.x2006.main.ThemeDocument;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTColorSchemeMapping;

/**
 * This class represents the <tt>document.xml</tt> document part OOXML,
 * and provides additional functionality that can be categorized into
 * several distinct functions:
 *
 * <ul>
 *      <li>
 *          Contain objects from the main document part
 *          of the corresponding <tt>document.xml</tt>.
 *      </li>
 *      <li>
 *          Stores global document data such as styles, numbering,
 *          fonts, theme, footnotes and endnotes.
 *      </li>
 * </ul>
 */
public class OOXMLDocument implements OOXMLResourceBase {

    /**
     * The {@link XWPFDocument} which is represented by this class.
     */
    private final @NotNull XWPFDocument document;

    /**
     * The {@link OOXMLStyles} of this document.
     */
    private final @NotNull OOXMLStyles styles;

    /**
     * A {@link Map} for storing instances of {@link XWPFAbstractNum}
     * with its abstractNumId as keys.
     */
    private final @NotNull Map<BigInteger, XWPFAbstractNum> abstractNumsById = new HashMap<>();

    /**
     * A {@link Map} for storing instances of {@link OOXMLNumbering}
     * with its value of numId as keys.
     *
     * @see OOXMLDocument#getNumberStyle(BigInteger)
     */
    private final @NotNull Map<BigInteger, OOXMLNumbering> numbering = new HashMap<>();

    /**
     * A {@link List} for storing instances of {@link OOXMLSectionProperties}
     * which can be obtained.
     */
    private final @NotNull List<OOXMLSectionProperties> sectionProperties = new ArrayList<>();

    /**
     * A {@link List} for storing instances of {@link OOXMLFootnote}
     */
    private final @NotNull List<OOXMLFootnote> footnotes = new ArrayList<>();

    /**
     * A {@link List} for storing instances of {@link OOXMLEndnote}
     */
    private final @NotNull List<OOXMLEndnote> endnotes = new ArrayList<>();

    /**
     * The TrueType fonts embedded in the document.
     */
    private final @NotNull OOXMLEmbeddedTTFFonts embeddedFonts = new OOXMLEmbeddedTTFFonts();

    /**
     * A {@link OOXMLFontTable} from {@link PackagePart}
     */
    private @Nullable OOXMLFontTable fontTable;

    /**
     * A {@link CTOfficeStyleSheet} from {@link XWPFTheme}.
     */
    private @Nullable CTOfficeStyleSheet styleSheet;

    /**
     * Cached paragraph properties of the first MS paragraph default style.
     *
     * @see OOXMLDocument#getMSDefaultParagraphStyle()
     */
    private @Nullable List<OOXMLParagraphProperties> msDefaultParagraphStyle;

    /**
     * Cached run properties of the first MS run default style.
     *
     * @see OOXMLDocument#getMSDefaultRunStyle()
     */
    private @Nullable List<OOXMLRunProperties> msDefaultRunStyle;

    /**
     * Cached table properties of the first MS table default style.
     *
     * @see OOXMLDocument#getMSDefaultTableStyle()
     */
    private @Nullable List<OOXMLTableProperties> msDefaultTableStyle;

    /**
     * The {@link OOXMLFieldReader} which is currently active.
     */
    private @Nullable OOXMLFieldReader fieldReader;

    /**
     * Constructs a new document by specifying the {@link XWPFDocument}
     * from the <tt>document.xml</tt> document part of OOXML.
     *
     * @param document the {@link XWPFDocument} as input.
     * @throws ConverterException if an error occurs while creating the new document instance.
     */
    public OOXMLDocument(@NotNull XWPFDocument document) throws ConverterException {
        this.document = document;
        // The styles object receives this document before init() runs, so while it is being built
        // the numbering maps, footnotes and endnotes are still empty and the theme style sheet and
        // font table are still null.
        styles = new OOXMLStyles(this);
        init();
    }

    /**
     * Initializes this document instance.
     *
     * @throws ConverterException if an error occurs during initialization.
     */
    private void init() throws ConverterException {
        XWPFNumbering numbering;
        if ((numbering = document().getNumbering()) != null) {
            for (XWPFAbstractNum abstractNum : numbering.getAbstractNums()) {
                // Abstract numberings are registered before the numberings below are built, so
                // lookups through getAbstractNumsById made during that loop already find them. A
                // repeated abstractNumId overwrites the earlier entry.
                abstractNumsById.put(abstractNum.getAbstractNum().getAbstractNumId(), abstractNum);
            }

            for (XWPFNum num : numbering.getNums()) {
                OOXMLNumbering ooxmlNumbering = new OOXMLNumbering(this, num);
                // Keyed by the numbering's own numID, so a repeated numID keeps only the last
                // numbering read.
                this.numbering.put(ooxmlNumbering.getNumID(), ooxmlNumbering);
            }
        }

        // try get theme
        try {
            for (POIXMLDocumentPart.RelationPart relationPart : document().getRelationParts()) {
                POIXMLDocumentPart relatedPart = relationPart.getDocumentPart();

                String relation = relationPart.getRelationship().getRelationshipType();
                // Only the theme relation is used. If several are present the last one wins, and
                // if none is present styleSheet stays null and theme font lookups return null.
                if (relation.equals(XWPFRelation.THEME.getRelation())) {
                    XWPFTheme theme = (XWPFTheme) relatedPart;
                    // XWPFTheme keeps its style sheet private, so the theme part is parsed again.
                    try (InputStream themeStream = theme.getPackagePart().getInputStream()) {
                        styleSheet = ThemeDocument.Factory.parse(themeStream, POIXMLTypeLoader.DEFAULT_XML_OPTIONS).getTheme();
                    }
                }
            }
        } catch (ClassCastException | IOException | XmlException ex) {
            // A theme relation whose part is not an XWPFTheme, or cannot be read, is reported as a
            // conversion failure rather than skipped.
            throw new ConverterException(ex);
        }

        try {
            // Walks every part of the package, not only parts related to the main document, so a
            // font table or embedded font anywhere in the package is picked up.
            for (final PackagePart part : document().getPackage().getParts()) {
                final OOXMLDocumentPart<?> documentPart = OOXMLDocumentPartFactory.produce(part);

                if(documentPart instanceof OOXMLFontTable) {
                    // If more than one part produces a font table, the last one seen is kept.
                    fontTable = (OOXMLFontTable) documentPart;
                }

                // Every produced part is offered to the embedded font collection, whatever its
                // type.
                embeddedFonts.inform(documentPart);
            }
        } catch (InvalidFormatException ignored) {
        }

        final List<XWPFFootnote> footnotes = document().getFootnotes();
        // A missing footnotes part yields an empty list instead of null.
        if (footnotes != null) {
            for (final XWPFFootnote footnote : footnotes) {
                this.footnotes.add(new OOXMLFootnote(this, footnote));
            }
        }

        final List<XWPFEndnote> endnotes = document().getEndnotes();
        // A missing endnotes part yields an empty list instead of null.
        if (endnotes != null) {
            for (final XWPFEndnote endnote : endnotes) {
                this.endnotes.add(new OOXMLEndnote(this, endnote));
            }
        }
    }

    /**
     * Returns the {@link XWPFDocument} represented by this class.
     *
     * @return the {@link XWPFDocument} represented by this class
     */
    public @NotNull XWPFDocument document() {
        return document;
    }

    /**
     * Adds the specified {@link net.melnevio.docx.contents.document.section.OOXMLSectionProperties} instance
     * to the internal list of section properties.
     * If a section with the same value exists, it returns the existing section.
     *
     * @param section the {@link net.melnevio.docx.contents.document.section.OOXMLSectionProperties} to be added.
     * @return the added or existing {@link net.melnevio.docx.contents.document.section.OOXMLSectionProperties}
     */
    public @NotNull OOXMLSectionProperties addSection(@NotNull OOXMLSectionProperties section) {
        // Duplicates are detected with equals() in a linear scan. Callers should keep the returned
        // instance, because it may be an earlier equal section rather than the argument.
        for (OOXMLSectionProperties oSection : sectionProperties) {
            if (oSection.equals(section)) {
                return oSection;
            }
        }
        sectionProperties.add(section);
        return section;
    }

    /**
     * Returns a {@link List} of {@link net.melnevio.docx.contents.document.section.OOXMLSectionProperties}
     * obtained from this document.
     *
     * @return a list of {@link net.melnevio.docx.contents.document.section.OOXMLSectionProperties}
     */
    public @NotNull List<OOXMLSectionProperties> getSectionProperties() {
        // Returns the internal list itself, so additions made by callers bypass the duplicate
        // check in addSection.
        return sectionProperties;
    }

    /**
     * Returns the {@link OOXMLStyles} associated with this document.
     *
     * @return the {@link OOXMLStyles} for this document
     */
    public @NotNull OOXMLStyles getStyles() {
        return styles;
    }

    /**
     * Returns the {@link POIXMLProperties} of this document.
     *
     * @return the {@link POIXMLProperties} of this document
     */
    public @NotNull POIXMLProperties getProperties() {
        return document().getProperties();
    }

    /**
     * Gets the font table associated with the document.
     *
     * @return the {@link OOXMLFontTable} representing the font table, or {@code null} if no font table is present
     */
    public @Nullable OOXMLFontTable getFontTable() {
        return fontTable;
    }

    /**
     * Gets the TrueType fonts embedded within the document.
     *
     * @return the {@link OOXMLEmbeddedTTFFonts} containing the embedded font files
     */
    public @NotNull OOXMLEmbeddedTTFFonts getEmbeddedFonts() {
        return embeddedFonts;
    }

    /**
     * Returns the list of footnotes contained in the document.
     *
     * @return the list of footnotes
     */
    public @NotNull List<OOXMLFootnote> getFootnotes() {
        return footnotes;
    }

    /**
     * Gets the list of endnotes available in the document
     * @return the list of endnotes
     */
    public @NotNull List<OOXMLEndnote> getEndnotes() {
        return endnotes;
    }

    /**
     * Gets the style sheet of the document theme.
     *
     * @return the {@link CTOfficeStyleSheet} of the theme, or null if the document has no theme
     */
    public @Nullable CTOfficeStyleSheet getThemeStyleSheet() {
        return styleSheet;
    }

    /**
     * Gets the document theme: its definition, format scheme and theme fonts.
     *
     * @return a new {@link OOXMLTheme} read from this document
     */
    public @NotNull OOXMLTheme getTheme() {
        return new OOXMLTheme(this);
    }

    /**
     * Retrieves a theme font based on the given theme font name.
     *
     * @param themeName the name of the theme font
     * @return the font value, or null if the theme font is not found or the document has no theme
     */
    public @Nullable String getThemeFont(@NotNull String themeName) {
        OOXMLThemeFontValue themeFontValue = OOXMLThemeFontValue.find(themeName);
        // An unknown theme font name and a document without a theme both give null.
        if (themeFontValue == null || styleSheet == null) {
            return null;
        }
        return getThemeFont(themeFontValue);
    }

    /**
     * Retrieves the font corresponding to the specified theme font entry.
     *
     * @param themeFontValue the theme font entry
     * @return the font name, or null if the document has no theme
     */
    public @Nullable String getThemeFont(@NotNull OOXMLThemeFontValue themeFontValue) {
        if (styleSheet == null) {
            return null;
        }
        // ASCII and high ANSI both map to the latin typeface, bidirectional maps to the complex
        // script typeface, and East Asian maps to the ea typeface, for the major and minor fonts
        // alike.
        return switch (themeFontValue) {
            case MAJOR_ASCII, MAJOR_HIGH_ANSI ->
                    styleSheet.getThemeElements().getFontScheme().getMajorFont().getLatin().getTypeface();
            case MAJOR_BIDI ->
                    styleSheet.getThemeElements().getFontScheme().getMajorFont().getCs().getTypeface();
            case MAJOR_EAST_ASIA ->
                    styleSheet.getThemeElements().getFontScheme().getMajorFont().getEa().getTypeface();
            case MINOR_ASCII, MINOR_HIGH_ANSI ->
                    styleSheet.getThemeElements().getFontScheme().getMinorFont().getLatin().getTypeface();
            case MINOR_BIDI ->
                    styleSheet.getThemeElements().getFontScheme().getMinorFont().getCs().getTypeface();
            case MINOR_EAST_ASIA ->
                    styleSheet.getThemeElements().getFontScheme().getMinorFont().getEa().getTypeface();
        };
    }

    /**
     * Gets the settings associated with the document.
     *
     * @return the {@link XWPFSettings} containing document settings
     */
    public @NotNull XWPFSettings getSettings() {
        return document().getSettings();
    }

    /**
     * Retrieves the list of {@link OOXMLParagraphProperties} associated with the default Microsoft paragraph style.
     *
     * @return the list of {@link OOXMLParagraphProperties}
     */
    public @NotNull List<OOXMLParagraphProperties> getMSDefaultParagraphStyle() {
        // Computed once and then cached, including an empty result, so later changes to the style
        // defaults are not seen. The returned list is the cached instance itself.
        if (msDefaultParagraphStyle != null) {
            return msDefaultParagraphStyle;
        }
        msDefaultParagraphStyle = new ArrayList<>();
        List<OOXMLStyle> msDefaults = getStyles().getMSParagraphDefaults();
        OOXMLStyle style;
        // Only the first paragraph default style is used. Any further defaults are ignored.
        if (!msDefaults.isEmpty() && (style = msDefaults.getFirst()) != null) {
            msDefaultParagraphStyle.addAll(style.getParagraphPropertiesStack());
        }
        return msDefaultParagraphStyle;
    }

    /**
     * Retrieves the list of {@link OOXMLRunProperties} associated with the default Microsoft run style.
     *
     * @return the list of {@link OOXMLRunProperties}
     */
    public @NotNull List<OOXMLRunProperties> getMSDefaultRunStyle() {
        // Computed once and then cached, including an empty result. The returned list is the
        // cached instance itself.
        if (msDefaultRunStyle != null) {
            return msDefaultRunStyle;
        }
        msDefaultRunStyle = new ArrayList<>();
        List<OOXMLStyle> msDefaults = getStyles().getMSRunDefaults();
        OOXMLStyle style;
        // Only the first run default style is used. Any further defaults are ignored.
        if (!msDefaults.isEmpty() && (style = msDefaults.getFirst()) != null) {
            msDefaultRunStyle.addAll(style.getRunPropertiesStack());
        }
        return msDefaultRunStyle;
    }

    /**
     * Retrieves the list of {@link OOXMLTableProperties} associated with the default Microsoft table style.
     *
     * @return the list of {@link OOXMLTableProperties}
     */
    public @NotNull List<OOXMLTableProperties> getMSDefaultTableStyle() {
        // Computed once and then cached, including an empty result. The returned list is the
        // cached instance itself.
        if (msDefaultTableStyle != null) {
            return msDefaultTableStyle;
        }
        msDefaultTableStyle = new ArrayList<>();
        List<OOXMLStyle> msDefaults = getStyles().getMSTableDefaults();
        OOXMLStyle style;
        // Only the first table default style is used. Any further defaults are ignored.
        if (!msDefaults.isEmpty() && (style = msDefaults.getFirst()) != null) {
            msDefaultTableStyle.addAll(style.getTablePropertiesStack());
        }
        return msDefaultTableStyle;
    }

    /**
     * Retrieves the collection of {@link OOXMLNumbering} instances.
     *
     * @return the collection of {@link OOXMLNumbering}
     */
    public @NotNull Collection<OOXMLNumbering> getNumberingList() {
        // This is a live view of the numbering map, not a copy.
        return numbering.values();
    }

    /**
     * Returns the {@link XWPFAbstractNum} object associated with the provided identifier.
     *
     * @param id the identifier
     * @return the corresponding {@link XWPFAbstractNum}, or {@code null} if not found
     */
    public @Nullable XWPFAbstractNum getAbstractNumsById(@Nullable BigInteger id) {
        // A null id only matches an entry that was stored under a null abstractNumId.
        return abstractNumsById.get(id);
    }

    /**
     * Retrieves the {@link OOXMLNumbering} with the specified ID.
     *
     * @param numID the ID of the numbering
     * @return the {@link OOXMLNumbering}, or {@code null} if not found
     */
    public @Nullable OOXMLNumbering getNumberStyle(@Nullable BigInteger numID) {
        return numbering.get(numID);
    }

    /**
     * Retrieves the {@link OOXMLNumberingLevel} with the specified numbering details.
     *
     * @param numID      the ID of the numbering
     * @param iLevel     the level index
     * @param styleNames the list of style names
     * @return the {@link OOXMLNumberingLevel}, or {@code null} if not found
     */
    public @Nullable OOXMLNumberingLevel getNumberLevel(@Nullable BigInteger numID,
                                                        @Nullable BigInteger iLevel, @NotNull List<String> styleNames) {
        // A null numID returns null directly instead of being looked up as a map key.
        if (numID == null) {
            return null;
        }

        OOXMLNumbering numbering = this.numbering.get(numID);
        // The level lookup, including the use of styleNames, is left to the numbering itself.
        return numbering == null ? null : numbering.getLevel(iLevel, styleNames);
    }

    /**
     * Retrieves the {@link XmlObject} associated with the specified theme color.
     *
     * @param themeColor the theme color
     * @return the {@link XmlObject}
     */
    public @Nullable XmlObject getThemeColor(@Nullable OOXMLThemeColor themeColor) {
        if (themeColor == null) {
            return null;
        }

        OOXMLThemeColor requested = themeColor;
        // The settings color mapping redirects a requested theme color to another scheme slot. For
        // example, a mapping of text1 to dk1 makes a request for text1 return the dk1 entry. If
        // there is no mapping value, or the value is not recognized, the requested color is used
        // as is.
        CTColorSchemeMapping mapping = getSettings().getCTSettings().getClrSchemeMapping();
        String mappedValue = OOXMLAttribute.getStringAttribute(mapping, themeColor.getMappingQName());

        if (mappedValue != null) {
            OOXMLThemeColor mapped = OOXMLThemeColor.findMappingName(mappedValue);
            if (mapped != null) {
                requested = mapped;
            }
        }

        // Reads the color scheme from the cached styleSheet, like the theme fonts.
        if (styleSheet == null) {
            return null;
        }
        CTColorScheme scheme = styleSheet.getThemeElements().getClrScheme();
        return OOXMLElement.getFirstChild(scheme, requested.getThemeQName());
    }

    /**
     * Retrieves the {@link XWPFPictureData} associated with the specified reference ID.
     *
     * @param referenceID the reference ID
     * @return the {@link XWPFPictureData}
     */
    @Override
    public @Nullable XWPFPictureData getPictureData(@Nullable String referenceID) {
        // A null reference id gives null without consulting the document.
        return referenceID == null ? null : document().getPictureDataByID(referenceID);
    }

    @Override
    public @NotNull Map<String, ReferenceRelationship> referenceRelationships() {
        // A new map is built on every call. If two relationships share an id, the later one
        // replaces the earlier.
        Map<String, ReferenceRelationship> referenceRelationships = new HashMap<>();
        for (ReferenceRelationship relationship : document.getReferenceRelationships()) {
            referenceRelationships.put(relationship.getId(), relationship);
        }
        return referenceRelationships;
    }

    /**
     * Retrieves the current field reader.
     *
     * @return the current {@link OOXMLFieldReader} or null if none is active
     */
    public @Nullable OOXMLFieldReader getCurrentFieldReader() {
        return fieldReader;
    }

    /**
     * Sets the field reader to be used.
     *
     * @param fieldReader the {@link OOXMLFieldReader} to be set, or null to clear
     */
    public void setFieldReader(@Nullable OOXMLFieldReader fieldReader) {
        // Only one field reader is held at a time. Setting a new one replaces the previous one,
        // and null clears it.
        this.fieldReader = fieldReader;
    }
}
