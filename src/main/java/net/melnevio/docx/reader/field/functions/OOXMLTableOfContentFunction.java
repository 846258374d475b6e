package net.melnevio.docx.reader.field.functions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.style.OOXMLStyle;
import net.melnevio.docx.contents.document.style.OOXMLStyles;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.contents.text.properties.OOXMLRunProperties;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLAbstractFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.docx.syntax.functions.OOXMLFunctionSwitch;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.functions.complex.PDFOutlineParameterSource;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.functions.complex.PDFOutlineFunctionRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

/**
 * Table of contents field. Reads the heading range from the switches and, acting as the outline's
 * parameter source, supplies paragraph and run formatting for each TOC level from the document
 * styles.
 */
public class OOXMLTableOfContentFunction extends OOXMLAbstractFunction implements PDFOutlineParameterSource {

    public OOXMLTableOfContentFunction(@NotNull OOXMLFieldContent source) {
        super(source, OOXMLFunctionDefinition.TOC);
    }

    @Override
    @Nullable
    public PDFRun<?> toPDFRun(@NotNull PDFWriter writer, boolean allowDocDefaultParameters) throws ConverterException {
        PDFOutlineFunctionRun outlineFunctionRun = new PDFOutlineFunctionRun(source().paragraph(), this);
        // read the switches that are of use here
        for (OOXMLFunctionSwitch ooxmlFunctionSwitch : getSwitches()) {
            switch(ooxmlFunctionSwitch.getDefinition()) {
                case 'o': // heading range in the form "from-to"
                    String value = ooxmlFunctionSwitch.getValue();
                    if (value != null) {
                        // Quotes are removed before matching, so \o "1-3" is read as 1-3. Only two
                        // digit groups joined by a hyphen match. Any other form leaves the heading
                        // range unset.
                        value = value.replaceAll("\"", "").trim();
                        Matcher m = Pattern.compile("^(\\d+)-(\\d+)$").matcher(value.trim());
                        if (m.find()) {
                            String headingOffset = m.group(1);
                            String headingTerminus = m.group(2);
                            try {
                                // The regex admits only digits, so this fails only when a group
                                // overflows int, as in "1-99999999999". Then only the range is
                                // dropped, not the field.
                                outlineFunctionRun.setHeadingRange(Integer.parseInt(headingOffset), Integer.parseInt(headingTerminus));
                            } catch (NumberFormatException e) {
                                // ignore switch parsing errors
                            }
                        }
                    }
                    break;
                // all other switches are ignored
            }
        }
        // Every switch other than 'o' has no effect on the run.
        return loadProperties(outlineFunctionRun, writer, allowDocDefaultParameters);
    }

    @Override
    public void applyParameters(int tocLevel, @NotNull PDFParagraph paragraph, @NotNull PDFWriter writer) throws ConverterException {
        OOXMLDocument ooxmlDocument = source().source();
        OOXMLStyles styles = ooxmlDocument.getStyles();
        // search through all styles
        for (OOXMLStyle style : styles.getStyles()) {
            // if the style is not the one that should be applied onto the outline function ignore it
            int styleTocLevel = style.getTocLevel();
            // The first style with the requested TOC level that has paragraph properties wins. If
            // no style qualifies, the paragraph is left unchanged.
            if (styleTocLevel != tocLevel) {
                continue;
            }
            // read the paragraph parameters
            OOXMLParagraphProperties paragraphProperties = determineParagraphProperties(style);
            if (paragraphProperties == null) {
                continue; // if the TOC has no paragraph parameters theres no need for further steps
            } else {
                // write the parameters to the given paragraph
                paragraphProperties.writeToPDF(ooxmlDocument, writer, paragraph);
                // return when done
                return;
            }
        }
    }

    @Override
    public void applyParameters(int tocLevel, @NotNull PDFRun<?> run, @NotNull PDFWriter writer) throws ConverterException {
        OOXMLDocument ooxmlDocument = source().source();
        OOXMLStyles styles = ooxmlDocument.getStyles();
        // search through all styles
        for (OOXMLStyle style : styles.getStyles()) {
            // if the style is not the one that should be applied onto the outline function ignore it
            int styleTocLevel = style.getTocLevel();
            if (styleTocLevel != tocLevel) {
                continue;
            }
            // This may be null. It is still passed on as context for the run properties.
            OOXMLParagraphProperties paragraphProperties = determineParagraphProperties(style);
            // determine the run properties
            OOXMLRunProperties runProperties = determineRunProperties(style);
            // A style of the right level without run properties is skipped, so a later style of
            // the same level can still supply them.
            if (runProperties == null) {
                continue; // if the TOC has no run parameters theres no need for further steps
            } else {
                // write the parameters to the given run
                runProperties.writeToPDF(ooxmlDocument, writer, paragraphProperties, run, true);
                // return when done
                return;
            }
        }
        // No style of this level has run properties: the document defaults still give the run its
        // font, as for any other run.
        new OOXMLRunProperties(ooxmlDocument, (CTRPr) null, true).writeToPDF(ooxmlDocument, writer, null, run, true);
    }

    /**
     * Direct properties win. Otherwise only the first stack entry is used, since the loop returns
     * on its first pass. The result is null when both are absent or the stack is empty.
     */
    @Nullable
    private OOXMLParagraphProperties determineParagraphProperties(@NotNull OOXMLStyle style) {
        if (style.getParagraphProperties() != null) {
            return style.getParagraphProperties();
        }
        for (OOXMLParagraphProperties stackItem : style.getParagraphPropertiesStack()) {
            return stackItem;
        }
        return null;
    }

    /**
     * Same rule as for paragraph properties: direct first, then only the first stack entry, else
     * null.
     */
    @Nullable
    private OOXMLRunProperties determineRunProperties(@NotNull OOXMLStyle style) {
        if (style.getRunProperties() != null) {
            return style.getRunProperties();
        }
        for (OOXMLRunProperties stackItem : style.getRunPropertiesStack()) {
            return stackItem;
        }
        return null;
    }
}
