/*
 * Wraps a simple field's instruction string as field content, together with the target PDF and
 * Word paragraphs, the document, the hyperlink and the field's own runs. It never carries
 * form-field properties. Its run takes its formatting from the first of the field's CTR children
 * that has run properties. toPDFRuns writes the raw instruction text as one run, styled through
 * that run.
 */
package net.melnevio.docx.reader.field;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.contents.document.references.OOXMLHyperlinkReference;
import net.melnevio.docx.contents.text.properties.OOXMLParagraphProperties;
import net.melnevio.docx.reader.field.form.OOXMLFormFieldProperties;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

public class OOXMLSimpleFieldContent implements OOXMLFieldContent{

    private @NotNull
    final STString value;
    private @NotNull
    final PDFParagraph pdfParagraph;
    private @NotNull
    final XWPFParagraph xwpfParagraph;
    private @NotNull
    final OOXMLDocument source;
    private @Nullable
    final OOXMLHyperlinkReference hyperlink;

    /**
     * May be null or empty; in that case getRun builds its run on a new, blank CTR.
     */
    private final CTR @Nullable [] ctrs;

    public OOXMLSimpleFieldContent(@NotNull STString instruction, @NotNull PDFParagraph pdfParagraph,
                                   @NotNull XWPFParagraph xwpfParagraph, @NotNull OOXMLDocument source, @Nullable OOXMLHyperlinkReference hyperlink, CTR @Nullable [] ctrs) {
        this.value = instruction;
        this.pdfParagraph = pdfParagraph;
        this.xwpfParagraph = xwpfParagraph;
        this.source = source;
        this.hyperlink = hyperlink;
        this.ctrs = ctrs;
    }

    @Override
    public @NotNull STString getContent() {
        return this.value;
    }

    @Override
    public @Nullable OOXMLFormFieldProperties getFormFieldProperties() {
        return null;
    }

    @Override
    public @NotNull PDFParagraph paragraph() throws ConverterException {
        return this.pdfParagraph;
    }

    @Override
    public @NotNull XWPFParagraph xwpfParagraph() throws ConverterException {
        return this.xwpfParagraph;
    }

    @Override
    public @NotNull OOXMLDocument source() throws ConverterException {
        return this.source;
    }

    @Override
    public @Nullable OOXMLHyperlinkReference getHyperlink() {
        return this.hyperlink;
    }

    /**
     * Example: for children [a without rPr, b with rPr, c with rPr] the result wraps b; if no
     * child has rPr it wraps a; if there are none it wraps a new CTR. Each call creates a new
     * XWPFRun.
     */
    @Override
    public @NotNull XWPFRun getRun() throws ConverterException {
        CTR[] ctrs = this.getCTRs();
        if (ctrs != null && ctrs.length > 0) {
            CTR ctrParameterized = this.getCTRs()[0];
            for (CTR ctr : this.getCTRs()) {
                CTRPr rpr = ctr.getRPr();
                if (rpr != null) {
                    ctrParameterized = ctr;
                    break;
                }
            }
            return new XWPFRun(ctrParameterized, this.xwpfParagraph());
        }else {
            return new XWPFRun(CTR.Factory.newInstance(), this.xwpfParagraph());
        }
    }

    public CTR @Nullable [] getCTRs() {
        return ctrs;
    }

    @Override
    public @NotNull List<PDFRun<?>> toPDFRuns(@NotNull PDFWriter writer, boolean allowDocDefaultProperties) throws ConverterException {
        List<PDFRun<?>> pdfRuns = new ArrayList<>();
        PDFTextRun run = new PDFTextRun(this.paragraph());
        // The run's text is the instruction string itself, not a value computed from it.
        run.append(this.getContent().getStringValue());
        // Properties are resolved against the run chosen by getRun, so the field's formatted child
        // run decides the style.
        OOXMLParagraphProperties.writeToPDF(this.source(), writer, this.paragraph(), run, this.xwpfParagraph(),
                this.getRun(), true);
        pdfRuns.add(run);
        return pdfRuns;
    }
}
