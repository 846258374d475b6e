/*
 * Holds the shared state and settings used to turn sequential content into a PDFBox PDDocument.
 * The constructor reads debug mode, maximum rendering attempts, the image provider and the font
 * provider from the converter arguments. Other settings, such as locale, tagging, the problem
 * report, page size, margins, default font and font folders, are read from the same arguments
 * whenever they are asked for. Sections are appended to one list and linked to their neighbours.
 * createSequentialStream hands that list, the writer itself and the current line-break rule to a
 * new document stream. The font provider comes from the arguments unless it is a
 * DefaultPDFontProvider; in that case getFontProvider builds one from the font folders on first
 * use and caches it.
 */
package net.melnevio.pdf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.arguments.ConverterArguments;
import net.melnevio.base.converter.report.Problem;
import net.melnevio.base.converter.report.ProblemCategory;
import net.melnevio.base.converter.report.ProblemReport;
import net.melnevio.base.converter.report.ReportLevel;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.writer.AbstractSequentialWriter;
import net.melnevio.pdf.contents.document.font.PDFEmbeddedFonts;
import net.melnevio.pdf.contents.document.info.PDFDocumentInfo;
import net.melnevio.pdf.contents.document.info.PDFLocale;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedEndnote;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.document.theme.PDFDocumentTheme;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;
import net.melnevio.pdf.contents.text.paragraph.flow.linebreak.PDFWordLikeAsciiLineBreakRule;
import net.melnevio.pdf.streams.PDFDocumentStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.font.manager.PDFontManager;
import net.melnevio.pdf.syntax.font.provider.DefaultPDFontProvider;
import net.melnevio.pdf.syntax.font.provider.PDFontProvider;
import net.melnevio.pdf.syntax.image.PDImageProvider;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.commons.lang3.SystemProperties;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PDFWriter extends AbstractSequentialWriter<PDDocument, PDPage, PDFStoryStream, PDFSequence, PDFSequenceRoot> {
    public static final float ERROR_MARGIN = 0.05f;

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFWriter.class);

    private @NotNull final ConverterArguments converterArguments;
    private @NotNull final PDFDocumentTheme documentTheme = new PDFDocumentTheme();
    private @NotNull final PDFEmbeddedFonts embeddedFonts;
    private @NotNull final PDFNumberFormatRegistry numberFormatRegistry = new PDFNumberFormatRegistry();
    private @NotNull final PDFDocumentInfo info = new PDFDocumentInfo();
    private @NotNull final List<PDFSection> sectionProperties = new ArrayList<>();
    private @NotNull final PDFReferenceRegistry<PDFFormattedFootnote> footnoteDefinitions = new PDFReferenceRegistry<>();
    private @NotNull final PDFReferenceRegistry<PDFFormattedEndnote> endnoteDefinitions = new PDFReferenceRegistry<>();
    private @NotNull final PDImageProvider imageProvider;
    /**
     * Replaceable through setLineBreakRule. The rule set here when createSequentialStream runs is
     * the one passed to the new document stream.
     */
    private @NotNull PDFLineBreakRule lineBreakRule = new PDFWordLikeAsciiLineBreakRule();
    /**
     * Holds a provider only when the arguments supplied a non-default one, or once getFontProvider
     * has built a font manager; until then it is null.
     */
    private @Nullable PDFontProvider fontProvider;

    public PDFWriter(@NotNull PDDocument document, @NotNull ConverterArguments converterArguments) throws ConverterException {
        // The superclass receives the debug flag and the rendering-attempt limit straight from the
        // arguments, before any field of this class is assigned.
        super(document, converterArguments.get(ConverterArgumentKey.CONVERTER_DEBUG_MODE, Boolean.class), converterArguments.get(ConverterArgumentKey.PAGES_MAX_RENDERING_ATTEMPTS, Integer.class));
        // Runs before converterArguments and imageProvider are assigned, so the writer passed in
        // still has those fields null while PDFEmbeddedFonts is being built.
        this.embeddedFonts = new PDFEmbeddedFonts(this);
        this.converterArguments = converterArguments;
        this.imageProvider = converterArguments.get(ConverterArgumentKey.IMAGE_PROVIDER, PDImageProvider.class);
        PDFontProvider fontProvider = converterArguments.get(ConverterArgumentKey.FONT_MANAGER, PDFontProvider.class);
        // A null argument also fails this instanceof test, so both a null and a
        // DefaultPDFontProvider leave the field null and defer to folder scanning.
        if (!(fontProvider instanceof DefaultPDFontProvider)) {
            this.fontProvider = fontProvider;
        }
    }

    public @NotNull PDFDocumentInfo info() {
        return this.info;
    }

    public boolean isTagDocument() throws ConverterException {
        return getConverterArguments().get(ConverterArgumentKey.CONVERTER_TAG_DOCUMENT, Boolean.class);
    }

    public @NotNull PDFLocale getLocale() throws ConverterException {
        return getConverterArguments().get(ConverterArgumentKey.CONVERTER_LOCALE, PDFLocale.class);
    }

    public @NotNull ProblemReport getReport() throws ConverterException {
        return getConverterArguments().get(ConverterArgumentKey.PROBLEM_REPORT, ProblemReport.class);
    }

    /**
     * Fetches the report from the arguments on every call and returns this writer, so calls can be
     * chained.
     */
    public @NotNull PDFWriter report(@NotNull String id, @NotNull ProblemCategory category, @NotNull ReportLevel reportLevel, @Nullable String message) throws ConverterException {
        this.getReport().report(Problem.create(id, category, reportLevel, message));
        return this;
    }

    public @NotNull ConverterArguments getConverterArguments() {
        return converterArguments;
    }

    public @NotNull <T_VALUE> T_VALUE getConverterArgument(@NotNull ConverterArgumentKey key, Class<T_VALUE> type) throws ConverterException {
        return getConverterArguments().get(key, type);
    }

    public @NotNull PDFDocumentTheme getDocumentTheme() {
        return documentTheme;
    }

    public @NotNull PDFEmbeddedFonts getEmbeddedFonts() {
        return embeddedFonts;
    }

    public @NotNull PDFWriter setLineBreakRule(PDFLineBreakRule lineBreakRule) {
        this.lineBreakRule = lineBreakRule;
        return this;
    }

    public @NotNull PDFLineBreakRule getLineBreakRule() {
        return lineBreakRule;
    }

    public @NotNull PDFReferenceRegistry<PDFFormattedFootnote> getDefinedFootnoteRegistry() {
        return footnoteDefinitions;
    }

    public @NotNull PDFReferenceRegistry<PDFFormattedEndnote> getDefinedEndnoteRegistry() {
        return endnoteDefinitions;
    }

    public @NotNull PDImageProvider getImageProvider() {
        return imageProvider;
    }

    /**
     * Returns the cached or supplied provider when there is one. Otherwise it builds a
     * PDFontManager with the configured default font and loads fonts from every readable font
     * folder. It caches the manager only when at least one folder produced fonts.
     */
    public @NotNull PDFontProvider getFontProvider() throws ConverterException {
        if (this.fontProvider != null) {
            return this.fontProvider;
        }
        String defaultFont = this.getConverterArgument(ConverterArgumentKey.CONVERTER_DEFAULT_FONT, String.class);
        PDFontManager fontManager = new PDFontManager(defaultFont);
        String fontFolders = this.getConverterArgument(ConverterArgumentKey.CONVERTER_FONT_FOLDER, String.class);
        boolean foundAnyValidFolder = false;
        // The setting may hold several folders joined by the platform path separator. For example,
        // "/usr/fonts:/home/fonts" on a Unix system yields two folders to scan.
        for (String folder: fontFolders.split(SystemProperties.getPathSeparator())) {
            File fontFolder = new File(folder);
            if (fontFolder.exists() && fontFolder.canRead() && fontFolder.isDirectory()) {
                // addFonts is placed before the || so it still runs for later folders after an
                // earlier one has already succeeded; with the operands reversed, short-circuiting
                // would skip it.
                foundAnyValidFolder = addFonts(fontFolder, fontManager) || foundAnyValidFolder;
            }
        }
        // On failure the field stays null, so the next call scans the folders again rather than
        // returning a partial manager.
        if (!foundAnyValidFolder) {
            throw new ConverterException("No valid font folder selected");
        }
        this.fontProvider = fontManager;
        return fontProvider;
    }

    /**
     * Walks a folder recursively and registers every .ttc collection and .ttf font it can open. It
     * returns true when anything counting as a font was found in this folder or below it. Names
     * are compared in lower case, so "FONT.TTF" also matches.
     */
    private boolean addFonts(@NotNull File fontFolder, @NotNull PDFontManager fontManager) {
        if (fontFolder.exists() && fontFolder.canRead() && fontFolder.isDirectory()) {
            File[] fonts = fontFolder.listFiles();
            // listFiles returns null when the folder cannot be listed, which is treated as finding
            // nothing.
            if (fonts == null) {
                return false;
            }
            boolean foundAnyValidFolder = false;
            for (File file : fonts) {
                String name = file.getName().toLowerCase();
                if (file.isDirectory()) {
                    foundAnyValidFolder = addFonts(file, fontManager) || foundAnyValidFolder;
                } else if (name.endsWith("ttc")) {
                    // A collection counts as found before it is parsed, so a .ttc file that fails
                    // to load still makes the folder count. A .ttf file counts only after a
                    // successful parse.
                    foundAnyValidFolder = true;
                    try {
                        fontManager.addExternalFontResources(new TrueTypeCollection(file));
                    } catch (IOException ex) {
                        LOGGER.error("Unable to read a font collection {}", file, ex);
                    }
                } else if (name.endsWith("ttf")) {
                    try {
                        fontManager.addExternalFontResources(new TTFParser().parse(file));
                        foundAnyValidFolder = true;
                    } catch (Exception ex) {
                        LOGGER.error("Unable to read font {}", file, ex);
                    }
                }
            }
            return foundAnyValidFolder;
        }
        return false;
    }

    /**
     * Applies the page width, height and margin overrides from the arguments to every section
     * added, then links the section after the last one. Adding A and then B leaves B with A as its
     * previous section and A with B as its next section.
     */
    public void addSection(@NotNull PDFSection sectionProperties) throws ConverterException {
        sectionProperties.setWidthOverride(getConverterArgument(ConverterArgumentKey.PAGES_DIMENSION_WIDTH, Float.class));
        sectionProperties.setHeightOverride(getConverterArgument(ConverterArgumentKey.PAGES_DIMENSION_HEIGHT, Float.class));
        sectionProperties.setContentMarginsOverride(
                getConverterArgument(ConverterArgumentKey.PAGES_MARGIN_BOTTOM, Float.class),
                getConverterArgument(ConverterArgumentKey.PAGES_MARGIN_LEFT, Float.class),
                getConverterArgument(ConverterArgumentKey.PAGES_MARGIN_TOP, Float.class),
                getConverterArgument(ConverterArgumentKey.PAGES_MARGIN_RIGHT, Float.class)
        );
        // The first section added gets a null previous section and updates no earlier section.
        PDFSection previous = this.sectionProperties.isEmpty() ? null : this.sectionProperties.getLast();
        sectionProperties.setPreviousSection(previous);
        if (previous != null) {
            previous.setNextSection(sectionProperties);
        }
        this.sectionProperties.add(sectionProperties);
    }

    public @NotNull PDFNumberFormatRegistry getNumberFormatRegistry() {
        return this.numberFormatRegistry;
    }

    @Override
    protected @NotNull PDFSequenceRoot createSequentialRoot() {
        // Every sequence tree produced by this writer is rooted in the page-content part of the
        // document.
        return new PDFSequenceRoot(PDFDocumentPart.PAGE_CONTENT);
    }

    @Override
    protected @NotNull PDFDocumentStream createSequentialStream() {
        // The stream receives this writer and the section list itself, not a snapshot of it.
        PDFDocumentStream documentStream = new PDFDocumentStream(
                this,
                sectionProperties
        ).setLineBreakRule(getLineBreakRule());
        // The observer gets the same rendering-attempt limit that the constructor passed to the
        // superclass.
        documentStream.getDocumentObserver().setMaxRenderingAttempts(this.getMaxRenderingAttempts());
        return documentStream;
    }
}
