/*
 * Converts one footnote into a page-area stream that belongs to the page where its reference is
 * written. appendTo stores the writer and registers a formatted wrapper in the writer's footnote
 * registry. setTargetStream supplies the story stream and the order number. createStream reads the
 * footnote body and builds an expanding area as wide as the current section's content. The area
 * holds an identifier paragraph followed by the body. createStream returns null unless appendTo
 * has run and a target stream is set, and also when the body is empty or the target has no current
 * page.
 */
package net.melnevio.docx.contents.document.references;

import java.awt.Color;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.Perimeter;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.docx.syntax.sequences.OOXMLBody;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.page.PDFPagePartSource;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferenceID;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferenceType;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.XWPFFootnote;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements reference to footnote object in OOXML docs.
 */
public class OOXMLFootnote extends OOXMLAbstractAppendInstruction implements PDFReferenceSource, PDFPagePartSource {
    /**
     * Wrapped footnote; when null, appendTo does nothing and createStream returns null.
     */
    @Nullable
    private final XWPFFootnote footnote;
    @Nullable
    private final String id;
    /**
     * Parameters copied onto the identifier run; createStream replaces the REFERENCES entry with a
     * FOOTNOTE reference ID for the shown identifier before copying.
     */
    @NotNull
    private final PDFParameterMap idParameters = new PDFParameterMap();
    @Nullable
    private String orderNumber;

    /**
     * Set only by appendTo; while it is null, createStream produces no stream.
     */
    @Nullable
    private PDFWriter writer;
    /**
     * Story stream whose current page supplies the section, and with it the width of the footnote
     * area.
     */
    @Nullable
    private PDFStoryStream stream;
    /**
     * Identifier paragraph from the latest createStream call; null before any call.
     */
    @Nullable
    private PDFParagraph content;

    public OOXMLFootnote(@NotNull OOXMLDocument source, @Nullable XWPFFootnote footnote) {
        super(source);
        this.footnote = footnote;
        this.id = this.footnote == null ? null : footnote.getId().toString();
    }

    @Override
    public void appendTo(@NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence) throws ConverterException {
        if (this.footnote == null) {
            return;
        }

        this.writer = writer;
        // Nothing is written to targetSequence here; the content is built later by createStream.
        this.writer.getDefinedFootnoteRegistry().add(new PDFFormattedFootnote(this));
    }

    /**
     * Sets the target stream and order number of this footnote.
     *
     * @param pdfTarget   story stream to append this footnote to when detected in a paragraph run.
     * @param orderNumber order number of footnote reference.
     */
    @NotNull
    public OOXMLFootnote setTargetStream(@Nullable PDFStoryStream pdfTarget, @Nullable String orderNumber) {
        // Both values are replaced together; a null stream makes createStream return null.
        this.stream = pdfTarget;
        this.orderNumber = orderNumber;
        return this;
    }

    @Nullable
    public PDFStoryStream getTargetStream() {
        return this.stream;
    }

    @Override
    @Nullable
    public String getOrderNumber() {
        return this.orderNumber;
    }

    @Override
    @NotNull
    public PDFParameterMap idParameters() {
        return this.idParameters;
    }

    @Override
    @NotNull
    public String getID() {
        return this.id == null ? "-1" : this.id;
    }

    @Nullable
    public PDFParagraph getContent() {
        return this.content;
    }

    @Override
    public @Nullable PDFPageAreaStream createStream() throws ConverterException {
        if (this.footnote == null || this.writer == null) {
            return null;
        }

        PDFStoryStream pdfTarget = this.getTargetStream();

        // Perform a body read based on footnote root.
        OOXMLBody contentBody = new OOXMLBodyReader(
                writer, this.source(), this.footnote, this.footnote.getCTFtnEdn(), this.resources(), true, false)
                .determineResult();

        // The body is read before this check, so an empty footnote or a missing target still costs
        // a full read and then yields no stream.
        if (pdfTarget == null || contentBody.isEmpty()) {
            return null;
        }

        // Obtain footnote dimensions from current target page/section.
        PDFPageStream currentPage = pdfTarget.getCurrentPageTarget();
        if (currentPage == null) {
            return null;
        }

        // Width comes from the section that is current on the target page at the time of the call.
        PDFSection section = currentPage.getCurrentSection();
        Perimeter margins = section.getContentMargins();
        // Example: a 612-point section whose margins give a perimeter width of 144 produces an
        // area 468 points wide.
        float width = section.getWidth() - margins.getPerimeterWidth();
        // The area starts at zero height and grows vertically with its content.
        PDFWriteArea area = new PDFWriteArea(PDFVerticalExpansion.EXPAND, 0f, 0f, width, 0f)
                .setDebugColors(Color.BLUE, Color.CYAN, Color.PINK, Color.ORANGE);

        PDFPageAreaStream footnoteStream = new PDFPageAreaStream(writer, area, PDFDocumentPart.PAGE_FOOTNOTE);
        // Parent link ties the footnote stream to the page that holds the reference.
        footnoteStream.setParent(currentPage);

        // Reset so that a paragraph from an earlier call is not kept when no identifier is written
        // this time.
        this.content = null;

        // Use order number if available, id as fallback.
        String refString = this.getOrderNumber();
        // Shows the order number if one was set, otherwise the footnote id, for example "5".
        refString = refString == null ? this.id : refString;

        // Write identifier paragraph.
        if (refString != null) {
            this.content = footnoteStream.sequence().appendParagraph();
            // Greedy is on only while the body is appended into the same sequence, and it is
            // switched off afterwards.
            this.content.setGreedy(true);

            PDFTextRun run = this.content.textRun(refString);
            // Any REFERENCES entry is removed so that the identifier run carries the footnote ID
            // for the shown text instead.
            this.idParameters.remove(PDFComplexRunParameter.REFERENCES);
            this.idParameters.put(new PDFReferenceID(refString, PDFReferenceType.FOOTNOTE));
            run.parameters().putAll(this.idParameters);
        }

        // The body is appended after the identifier, into the stream's own sequence rather than
        // the story stream.
        contentBody.appendTo(writer, footnoteStream.sequence());

        if (this.content != null) {
            this.content.setGreedy(false);
        }

        // The stream is returned to the caller and is not added to any page here.
        return footnoteStream;
    }
}
