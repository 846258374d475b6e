package net.melnevio.pdf.contents.document.references.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.docx.contents.document.references.OOXMLEndnote;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFFirstLineIndentation;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class that represents a formatted, i.e., position-aware endnote and its reference.
 */
public class PDFFormattedEndnote extends PDFAbstractFormattedReference implements Writable<PDFStoryStream> {

    /** The actual sequence of elements that represents the endnote. */
    @Nullable
    private PDFSequenceRoot contents;

    /** The paragraph referenced by the endnote (will be <code>null</code> until stored by {@link #prerender(PDFStoryStream)}). */
    @Nullable
    private PDFParagraph referencedParagraph;

    /**
     * Creates a new (empty) formatted endnote based on the given <code>source</code>.
     *
     * @param source the source (actually an extension of a registered object) that defines the contents of this endnote.
     */
    public PDFFormattedEndnote(@NotNull PDFReferenceSource source) {
        super(source);
    }

    /**
     * Copy-constructor, used to create deep copies.
     *
     * @param original the original this object is a copy of.
     */
    public PDFFormattedEndnote(@NotNull PDFAbstractFormattedReference original) {
        super(original);
        if (original instanceof PDFFormattedEndnote endnote) this.referencedParagraph = endnote.referencedParagraph;
    }

    /**
     * Returns a vector pointing to the endnote start position (based on the paragraph's position and its indentation).
     *
     * @return the position of the (first line of the) endnote's contents.
     *
     * @throws ConverterException if calculating the position failed due to any conversion problems.
     */
    @NotNull
    public PlanarVector getEndnotePosition() throws ConverterException {
        // Before prerender, or for sources that are not OOXML endnotes, there is no paragraph, so
        // the default vector is returned.
        if (referencedParagraph == null) {
            return new PlanarVector();
        }

        PlanarVector position = new PlanarVector(referencedParagraph.getPosition());
        // TECH: Note that the indentation does not affect following paragraphs - this already is the endnote area's contents (the targeted indentation is incorporated into the paragraph itself)
        PDFFirstLineIndentation firstLineIndentation = referencedParagraph.parameters().get(PDFComplexParagraphParameter.INDENTATION_FIRST_LINE, PDFFirstLineIndentation.class);
        // Only the x coordinate moves. For example, a paragraph at (50, 200) with a first-line
        // indentation of 18 gives (68, 200).
        if (firstLineIndentation != null) {
            position.translate(firstLineIndentation.getIndentation(), 0.0f);
        }
        return position;
    }

    /**
     * Returns the actual paragraph contents of the endnote.
     *
     * @return the paragraph that contains the content of this endnote.
     */
    @Nullable
    public PDFParagraph getReferencedParagraph() {
        return referencedParagraph;
    }

    /**
     * Returns the paragraph's writing area that represents the marker of the endnote on the first line.
     * As a <code>PlanarRectangle</code> has no vertical component,
     * the returned value treats the dimension of the marker as a coordinate and as a vertical extension.
     * This does not distort possible intersection checks since in reality both values represent the same information.
     *
     * @return a rectangle that represents the marker area of the first line of the endnote.
     *
     * @throws ConverterException if calculating the position failed due to any conversion problems.
     */
    @NotNull
    public PlanarRectangle getMarkerBounds() throws ConverterException {
        PlanarRectangle bounds = new PlanarRectangle();
        // The bounds are anchored at the endnote position, which already includes the first-line
        // indentation.
        bounds.translateTo(getEndnotePosition());

        // Determine the size of the marker, utilizing both position and size blindly to determine the bounding box
        // TECH: Note that we cannot simply check for a real endnote text but have to rely on a set reference ID as textual fields do not contain any text (but instructions) at this stage
        PDFParagraph paragraph = getReferencedParagraph();
        if (paragraph != null) {
            for (PDFRun<?> segment : paragraph.segments()) {
                // Only collect marker size of text runs
                if ((segment instanceof PDFTextRun) && (segment.parameters().isSet(PDFComplexRunParameter.REFERENCE_ID))) {
                    // Only runs that carry a reference ID count as the marker. If there are none,
                    // the rectangle keeps its default dimensions at the anchor position.
                    bounds.adaptDimensions(new PlanarVector(((PDFTextRun) segment).determineWidth(), ((PDFTextRun) segment).determineHeight()));
                }
            }
        }

        return bounds;
    }

    /**
     * Creates full in-memory representation of the endnote as <code>PDFSequenceElement</code>s based on the given <code>stream</code>.
     *
     * @param stream the output stream to use for preparing this endnote (note that the actual output happens in/with a call to {@link #write(PDFStoryStream)}.
     *
     * @throws ConverterException if creating the representation failed due to any conversion problems.
     */
    public void prerender(@NotNull PDFStoryStream stream) throws ConverterException {
        // A fresh root replaces any earlier contents before the label check. An endnote without a
        // label therefore writes an empty sequence, not output from an earlier run.
        contents = new PDFSequenceRoot(PDFDocumentPart.SECTION_ENDNOTES);

        // Endnote labels are counted in the current section's registry, whereas footnotes use the
        // document-wide registry.
        String label = stream.getCurrentSection().getActualEndnoteRegistry().getLabel(this);
        // Without a label nothing is prepared, and referencedParagraph keeps whatever value it had
        // before.
        if (label == null) {
            return;
        }

        PDFReferenceSource referenceSource = getSource();
        // Only OOXML endnotes get a label, an ID format and a paragraph. For other sources the
        // still-empty root is prerendered below.
        if (referenceSource instanceof OOXMLEndnote) {
            OOXMLEndnote endnote = (OOXMLEndnote)referenceSource;
            // Set label/text and initialize reference (so that the paragraph's instructions can use/update the format), which we expect to represent the endnote
            endnote.setOrderNumber(label).idParameters().putAll(getReferenceIDFormat());
            // Use local contents here instead of the actual stream's contents
            endnote.prepareInstructions(stream.writer(), contents);
            // The paragraph is taken after the instructions are prepared; getEndnotePosition and
            // getMarkerBounds both depend on it.
            referencedParagraph = endnote.getContent();
        }

        // Actually perform rendering of the prepared instructions
        contents.prerender(stream);
    }

    /** {@inheritDoc} */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // This stays null until prerender has run; in that case nothing is written.
        if (contents != null) {
            contents.write(stream);
        }
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFFormattedEndnote copy() {
        return new PDFFormattedEndnote(this);
    }

}
