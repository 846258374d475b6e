/*
 * Converts one endnote of a Word document into PDF content in two stages. appendTo only registers
 * a formatted wrapper in the writer's endnote registry. prepareInstructions later reads the
 * endnote body and writes it into a given root sequence, after an identifier paragraph. The
 * identifier is the order number set through setOrderNumber, or the endnote id when no order
 * number was set, so setOrderNumber must run before prepareInstructions for the number to appear.
 * A null endnote makes both stages do nothing and makes getID return "-1".
 */
package net.melnevio.docx.contents.document.references;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.contents.document.OOXMLDocument;
import net.melnevio.docx.reader.OOXMLBodyReader;
import net.melnevio.docx.syntax.instructions.OOXMLAbstractAppendInstruction;
import net.melnevio.docx.syntax.sequences.OOXMLBody;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedEndnote;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferenceID;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferenceType;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.poi.xwpf.usermodel.XWPFEndnote;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements reference to endnote object in OOXML docs.
 */
public class OOXMLEndnote extends OOXMLAbstractAppendInstruction implements PDFReferenceSource {
    /**
     * Wrapped endnote; when null, appendTo and prepareInstructions return at once without doing
     * anything.
     */
    @Nullable
    private final XWPFEndnote endnote;
    /**
     * Endnote id as text, computed once in the constructor; it is null only when the endnote is
     * null.
     */
    @Nullable
    private final String id;
    /**
     * Parameters copied onto the identifier run; before each copy, prepareInstructions removes the
     * REFERENCES entry and puts an ENDNOTE reference ID for the shown identifier.
     */
    @NotNull
    private final PDFParameterMap idParameters = new PDFParameterMap();
    /**
     * Text shown in the identifier paragraph; while null, the id is shown instead.
     */
    @Nullable
    private String orderNumber;

    /**
     * Identifier paragraph from the latest prepareInstructions call; null before any call.
     */
    @Nullable
    private PDFParagraph content;

    public OOXMLEndnote(@NotNull OOXMLDocument source, @Nullable XWPFEndnote endnote) {
        super(source);
        this.endnote = endnote;
        // The id is taken as the string form of the endnote's id, so an id of 3 becomes "3".
        this.id = this.endnote == null ? null : endnote.getId().toString();
    }

    @Override
    public void appendTo(@NotNull PDFWriter writer, @NotNull PDFSequenceRoot targetSequence) throws ConverterException {
        if (this.endnote == null) {
            return;
        }

        // Nothing is written to targetSequence here; the endnote content is produced only by
        // prepareInstructions.
        writer.getDefinedEndnoteRegistry().add(new PDFFormattedEndnote(this));
    }

    /**
     * Sets the order number of this endnote.
     *
     * @param orderNumber order number of endnote reference.
     */
    @NotNull
    public OOXMLEndnote setOrderNumber(@Nullable String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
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
        // Falls back to "-1" so that callers always receive a non-null string.
        return this.id == null ? "-1" : this.id;
    }

    @Nullable
    public PDFParagraph getContent() {
        return this.content;
    }

    /**
     * Prepares instructions of endnote content and appends them to the root sequence.
     *
     * @param writer       writer instance to append content to
     * @param rootSequence root sequence to prepare content in
     * @throws ConverterException when preparing endnote content fails
     */
    public void prepareInstructions(@NotNull PDFWriter writer, @NotNull PDFSequenceRoot rootSequence)
            throws ConverterException {
        if (this.endnote == null) {
            return;
        }

        // Perform a body read based on endnote root
        OOXMLBody contentBody = new OOXMLBodyReader(
                writer, this.source(), this.endnote, this.endnote.getCTFtnEdn(), this.resources(), true, false)
                .determineResult();
        // Reset so that a paragraph from an earlier call is not kept when no identifier is written
        // this time.
        this.content = null;

        // Use order number if available, id as fallback
        String refString = this.getOrderNumber();
        // Example: with order number "ii" and id "5", the paragraph shows "ii"; with no order
        // number, it shows "5".
        refString = refString == null ? this.id : refString;

        // Write identifier paragraph
        if (refString != null) {
            this.content = rootSequence.appendParagraph();
            // Greedy is on only while the body is appended below, and it is switched off again
            // once the body is in.
            this.content.setGreedy(true);

            PDFTextRun run = this.content.textRun(refString);
            // Drops any REFERENCES entry in the shared map so that the identifier run carries the
            // endnote's own ID for the shown text instead.
            this.idParameters.remove(PDFComplexRunParameter.REFERENCES);
            this.idParameters.put(new PDFReferenceID(refString, PDFReferenceType.ENDNOTE));
            // Copies the map's current entries into the run's own parameters.
            run.parameters().putAll(this.idParameters);
        }

        // The body goes after the identifier paragraph, so in the sequence the identifier comes
        // before the endnote text.
        contentBody.appendTo(writer, rootSequence);

        if (this.content != null) {
            this.content.setGreedy(false);
        }
    }
}
