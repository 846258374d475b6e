/*
 * Parses the font table part into one entry per font child of the fonts root, and acts as a font
 * source. It can look fonts up by name or by the relationship id of an embed definition, and it
 * turns run parameters into a formatted font. Font determination needs a writer set through
 * setWriter; without one, determineFont returns null. Resolution asks the writer's embedded-font
 * provider first, then its general font provider, and uses PDFFont.FALLBACK_FONT when neither
 * yields a font.
 */
package net.melnevio.docx.contents.document.parts.font.table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.utils.NumberUtils;
import net.melnevio.base.xml.SimpleXmlElement;
import net.melnevio.docx.contents.document.parts.OOXMLAbstractDocumentPart;
import net.melnevio.docx.contents.document.parts.font.OOXMLEmbeddedTTFFonts;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.font.PDFFont;
import net.melnevio.pdf.contents.document.theme.PDFDocumentTheme;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontNames;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSize;
import net.melnevio.pdf.contents.text.attributes.font.PDFFontSource;
import net.melnevio.pdf.contents.text.attributes.font.PDFFormattedFont;
import net.melnevio.pdf.syntax.font.provider.query.PDFontQuery;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontStyle;
import net.melnevio.pdf.syntax.font.provider.query.attributes.PDFontWeight;
import net.melnevio.pdf.syntax.font.provider.response.FontResponse;
import net.melnevio.pdf.syntax.font.provider.response.FontStyleResponse;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

public class OOXMLFontTable extends OOXMLAbstractDocumentPart<OOXMLEmbeddedTTFFonts> implements Iterable<OOXMLFontTableEntry>, PDFFontSource {
    @NotNull
    private final List<OOXMLFontTableEntry> fonts;
    /**
     * Supplies the document theme, the target document and both font providers; it stays null
     * until setWriter is called.
     */
    @Nullable
    private PDFWriter writer;
    public OOXMLFontTable(@NotNull PackagePart packagePart) throws IOException {
        super(packagePart);
        this.fonts = new ArrayList<>();
        try {
            SimpleXmlElement fonts = new SimpleXmlElement(packagePart.getInputStream()).getChild("fonts");
            // A part without a fonts root gives an empty table rather than an error.
            if(fonts == null) return;
            for(SimpleXmlElement font : fonts.getChildren("font")) {
                this.fonts.add(new OOXMLFontTableEntry(font));
            }
        } catch (SAXException | ParserConfigurationException ex) {
            throw new IOException(ex);
        }
    }
    public void setWriter(@Nullable PDFWriter writer) {
        this.writer = writer;
    }
    @Override
    @Nullable
    public OOXMLFontDefinition findByRID(@Nullable String rID) {
        // Entries are scanned in file order and each entry's definitions in type order (regular,
        // bold, italic, bold-italic). The first definition whose id equals rID exactly is
        // returned.
        if(rID == null) return null;
        for(OOXMLFontTableEntry entry : this.fonts) {
            for(OOXMLFontDefinition definition : entry.getEmbedFontDefinitions()) {
                if(rID.equals(definition.getReferenceID())) return definition;
            }
        }
        return null;
    }
    @Override
    @Nullable
    public OOXMLFontTableEntry findByName(@Nullable String fontName) {
        if(fontName == null) return null;
        for(OOXMLFontTableEntry entry : this.fonts) {
            // The match is exact and case-sensitive on the name attribute only; alternate names
            // are not consulted and the first matching entry wins.
            if(fontName.equals(entry.getName())) return entry;
        }
        return null;
    }
    @NotNull
    @Override
    public Iterator<OOXMLFontTableEntry> iterator() {
        return this.fonts.iterator();
    }
    @Override
    @Nullable
    public PDFFormattedFont determineFont(@Nullable PDFParameterMap parameters, boolean applyTheme) throws ConverterException {
        // Delegates with null text, so the query carries no sample characters.
        return determineFont(parameters, null, applyTheme);
    }
    private void prepareFontNames(@NotNull PDFFontNames fontNames) {
        // Only slots that are still null get filled, and for each slot the minor theme font is
        // preferred over the major one. For example, with no ascii name, no minor ascii and a
        // major ascii, the major one is used. Names the run already sets are never overwritten.
        if(this.writer == null) return;
        final PDFDocumentTheme documentTheme = this.writer.getDocumentTheme();
        if(fontNames.getAscii() == null)
            fontNames.setAscii(documentTheme.getMinorAscii() != null ? documentTheme.getMinorAscii() : documentTheme.getMajorAscii());
        if(fontNames.getHansi() == null)
            fontNames.setHansi(documentTheme.getMinorHansi() != null ? documentTheme.getMinorHansi() : documentTheme.getMajorHansi());
        if(fontNames.getEastAsia() == null)
            fontNames.setEastAsia(documentTheme.getMinorEastAsia() != null ? documentTheme.getMinorEastAsia() : documentTheme.getMajorEastAsia());
        if(fontNames.getComplexScript() == null)
            fontNames.setComplexScript(documentTheme.getMinorComplexScript() != null ? documentTheme.getMinorComplexScript() : documentTheme.getMajorComplexScript());
    }
    @Override
    @Nullable
    public PDFFormattedFont determineFont(@Nullable PDFParameterMap parameters, @Nullable String text, boolean applyTheme) throws ConverterException {
        PDFFontNames fontNames;
        // Returns null when there are no parameters, no writer, or no font names while the theme
        // is not to be applied. Short-circuiting means fontNames is assigned only after the first
        // two checks pass, and it is always assigned once this line is passed.
        if(parameters == null || this.writer == null || ((fontNames = parameters.get(PDFComplexRunParameter.FONT_NAMES, PDFFontNames.class)) == null && !applyTheme)) return null;
        // With applyTheme and no names, an empty PDFFontNames is stored in the caller's
        // parameters, so the theme names filled in next end up in that map.
        if(fontNames == null) parameters.put(fontNames = new PDFFontNames());
        prepareFontNames(fontNames);
        PDFontQuery query = new PDFontQuery(this, parameters);
        if(text != null) query.append(text);
        PDFFontSize fontSize = parameters.get(PDFComplexRunParameter.FONT_SIZE, PDFFontSize.class);
        // Without a font size parameter the size defaults to 10.
        float size = fontSize != null ? NumberUtils.toFloat(fontSize.getSize()) : 10;
        FontResponse response = this.writer.getEmbeddedFonts().provideFont(query);
        PDFont font = response.getFont(this.writer.document());
        // Fall back to the general font provider when no embedded font matches
        if(font == null) {
            response = this.writer.getFontProvider().provideFont(query);
            font = response.getFont(this.writer.document());
        }
        PDFFont responseFont = null;
        if(font != null)
            responseFont = new PDFFont(font);
        // Weight and style come from the last response consulted, which is the general provider's
        // when the embedded lookup found nothing, even if the fallback font ends up being used.
        // BOLD_ITALIC sets both: it gives BOLD and ITALIC, while any other unmatched style gives
        // NORMAL.
        PDFontWeight fontWeight = FontStyleResponse.BOLD != response.getStyle() && FontStyleResponse.BOLD_ITALIC != response.getStyle() ? PDFontWeight.NORMAL : PDFontWeight.BOLD;
        PDFontStyle fontStyle = FontStyleResponse.ITALIC != response.getStyle() && FontStyleResponse.BOLD_ITALIC != response.getStyle() ? PDFontStyle.NORMAL : PDFontStyle.ITALIC;
        return new PDFFormattedFont(responseFont != null ? responseFont : PDFFont.FALLBACK_FONT, fontWeight, fontStyle, size);
    }
}
