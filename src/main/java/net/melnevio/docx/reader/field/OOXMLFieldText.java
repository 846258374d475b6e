/*
 * Renders one text element inside a field value as a single PDF text run. The constructor parses
 * the CTText once, through an OOXMLTextSource bound to the value's run. toPDFRuns copies that text
 * into a run, adds the hyperlink if there is one, and applies paragraph and run properties. It
 * then ends the run according to the source's flow order.
 */
package net.melnevio.docx.reader.field;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.reader.OOXMLTextSource;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.docx.reader.field.tree.OOXMLFieldValue;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;

public class OOXMLFieldText extends OOXMLAbstractFieldInstruction{
    private final @NotNull
    OOXMLTextSource textSource;

    public OOXMLFieldText(@NotNull OOXMLFieldValue instruction, @NotNull CTText content,
                          @Nullable OOXMLFormFieldProperties formFieldProperties) {
        super(instruction, content, formFieldProperties);
        // Parsing happens once here, so toPDFRuns and toString both use the same text and flow
        // order.
        this.textSource = new OOXMLTextSource(this.getInstruction().getRun()).read((XmlObject) this.getContent());
    }

    public @NotNull OOXMLTextSource getTextSource() {
        return this.textSource;
    }


    @Override
    public @NotNull List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer, boolean allowDocDefaults)
            throws ConverterException {
        List<PDFRun<?>> pdfRuns = new ArrayList<>();
        PDFParagraph paragraph = this.paragraph();
        PDFTextRun textRun = new PDFTextRun(paragraph).append(textSource.toString());
        OOXMLHyperlinkReference hyperlinkReference = this.getHyperlink();
        if (hyperlinkReference != null) {
            textRun.setHyperlink(hyperlinkReference.translateToPDF());
        }
        pdfRuns.add(textRun);

        OOXMLParagraphProperties.writeToPDF(this.source(), writer, paragraph, textRun, this.xwpfParagraph(),
                this.getInstruction().getRun(), allowDocDefaults);
        // At most one ending is added per run: a line break, column break, carriage return or tab.
        // Every other flow order leaves the run open.
        switch (this.textSource.getFlowOrder()) {
            case TERMINATE_LINE_BR:
                textRun.endLineBR();
                break;

            case TERMINATE_COLUMN_BR:
                textRun.endColumnBR();
                break;

            case TERMINATE_LINE_CR:
                textRun.endLineCR();
                break;

            case LINE_TAB:
                textRun.appendTab();
                break;

            default:
                break;
        }

        return pdfRuns;
    }

    @Override
    public @NotNull String toString() {
        return this.textSource.toString();
    }

}
