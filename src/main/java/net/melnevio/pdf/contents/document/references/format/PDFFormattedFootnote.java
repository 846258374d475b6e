package net.melnevio.pdf.contents.document.references.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.contents.document.references.OOXMLFootnote;
import net.melnevio.pdf.contents.document.page.PDFPagePartSource;
import net.melnevio.pdf.contents.document.references.PDFReferenceSource;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.contents.text.runs.PDFTextRun;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFParameterMap;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class that represents a formatted, i.e., position-aware footnote and its reference.
 */
public class PDFFormattedFootnote extends PDFAbstractFormattedReference {

    /** The position of the footnote. */
    @NotNull
    private final PlanarVector footnotePosition = new PlanarVector();

    /** The paragraph referenced by the footnote (will be <code>null</code> until stored by {@link #prerender(PDFStoryStream, PDFParameterMap)}). */
    @Nullable
    private PDFParagraph referencedParagraph;

    /** If the footnote has been positioned partially outside the footnote area. */
    private boolean overflowing = false;

    /**
     * Creates a new (empty) formatted footnote based on the given <code>source</code>.
     *
     * @param source the source (actually an extension of a registered object) that defines the contents of this footnote.
     */
    public PDFFormattedFootnote(@NotNull PDFReferenceSource source) {
        super(source);
    }

    /**
     * Copy-constructor, used to create deep copies.
     *
     * @param original the original this object is a copy of.
     */
    public PDFFormattedFootnote(@NotNull PDFFormattedFootnote original) {
        super(original);
        // The coordinates are copied into this instance's own vector, so moving the copy does not
        // move the original.
        this.footnotePosition.translateTo(original.getFootnotePosition());
        this.referencedParagraph = original.referencedParagraph;
        this.overflowing = original.overflowing;
    }

    /**
     * Returns the position of the actual footnote.
     *
     * @return the position of the footnote's contents.
     */
    @NotNull
    public PlanarVector getFootnotePosition() {
        // This returns the live field, so changing the vector moves this footnote and changes what
        // write and getMarkerBounds use.
        return footnotePosition;
    }

    /**
     * Returns the actual paragraph contents of the footnote.
     *
     * @return the paragraph that contains the content of this footnote.
     */
    @Nullable
    public PDFParagraph getReferencedParagraph() {
        return referencedParagraph;
    }

    /**
     * Returns the paragraph's writing area that represents the marker of the footnote.
     * As a <code>PlanarRectangle</code> has no vertical component,
     * the returned value treats the dimension of the marker as a coordinate and as a vertical extension.
     * This does not distort possible intersection checks since in reality both values represent the same information.
     *
     * @return a rectangle that represents the marker area of the footnote.
     *
     * @throws ConverterException if calculating the position failed due to any conversion problems.
     */
    @NotNull
    public PlanarRectangle getMarkerBounds() throws ConverterException {
        PlanarRectangle bounds = new PlanarRectangle();
        // The bounds are anchored at footnotePosition, so they only become meaningful after
        // translateTo has set the position.
        bounds.translateTo(getFootnotePosition());

        // Determine the size of the marker, utilizing both position and size blindly to determine the bounding box
        // TECH: Note that we cannot simply check for a real footnote text but have to rely on a set reference ID as textual fields do not contain any text (but instructions) at this stage
        PDFParagraph paragraph = getReferencedParagraph();
        if (paragraph != null) {
            for (PDFRun<?> segment : paragraph.segments()) {
                // Only collect marker size of text runs
                if ((segment instanceof PDFTextRun) && (segment.parameters().isSet(PDFComplexRunParameter.REFERENCE_ID))) {
                    // Only runs that carry a reference ID count as the marker. If there are none,
                    // the rectangle keeps its default dimensions at the footnote position.
                    bounds.adaptDimensions(new PlanarVector(((PDFTextRun) segment).determineWidth(), ((PDFTextRun) segment).determineHeight()));
                }
            }
        }

        return bounds;
    }

    /**
     * Sets the position of the footnote.
     *
     * @param translation the vector pointing to the top left corner of the footnote's contents.
     *
     * @return this instance, so that further modifications may be chained.
     */
    public PDFFormattedFootnote translateTo(@Nullable PlanarVector translation) {
        // A null translation keeps the previous position instead of resetting it.
        if (translation == null) {
            return this;
        }

        footnotePosition.translateTo(translation);
        return this;
    }

    /**
     * Sets the overflowing flag, i.e., whether this footnote has been placed into a overflowing area beyond the physical page or footnotes capacities.
     *
     * @param overflowing if this footnote should be marked as (potentially partially) overflowing on the page contents.
     *
     * @return this instance, so that further modifications may be chained.
     */
    @NotNull
    public PDFFormattedFootnote setOverflowing(boolean overflowing) {
        this.overflowing = overflowing;
        return this;
    }

    /**
     * Returns whether this footnote is marked as overflowing.
     *
     * @return <code>true</code> if this footnote is marked as overflowing, i.e., at least one line cannot be fit into the footnote area, otherwise
     *         <code>false</code>. Note that a footnote not marked as overflowing may still be physically overflowing the bounds.
     */
    public boolean isOverflowing() {
        return overflowing;
    }

    /**
     * Creates full in-memory representation of the actual paragraph as <code>PDFSequenceElement</code>s based on the given <code>page</code>.
     *
     * @param stream the output stream to use for preparing this footnote (not that the actual output happens in/with a call to {@link #write()}.
     * @param referenceIDFormat the reference ID format to use.
     *
     * @throws ConverterException if creating the representation failed due to any conversion problems.
     */
    public void prerender(@NotNull PDFStoryStream stream, @Nullable PDFParameterMap referenceIDFormat) throws ConverterException {
        // Any stream from an earlier run is closed and dropped first. A footnote that then lacks a
        // label or a page reports no stream and zero height, and writes nothing.
        close();

        PDFPageStream pageStream = stream.getCurrentPageTarget();
        // Footnote labels come from the document-wide registry, while endnotes use the current
        // section's registry.
        String label = stream.getDocumentStream().getActualFootnoteRegistry().getLabel(this);
        if ((label == null) || (pageStream == null)) {
            return;
        }

        PDFReferenceSource referenceSource = getSource();
        OOXMLFootnote footnote = null;
        if (referenceSource instanceof OOXMLFootnote) {
            // The target page and label are set on the source before createStream below, so the
            // instructions of the created stream can use them.
            footnote = (OOXMLFootnote)referenceSource;
            // Set label/text and initialize reference (so that the paragraph's instructions can use/update the format), which we expect to represent the footnote
            footnote.setTargetStream(pageStream, label).idParameters().putAll(referenceIDFormat);
        }

        // A source that is not a page-part source gets no stream, so nothing is rendered or
        // written for it.
        if (getSource() instanceof PDFPagePartSource) {
            PDFPageAreaStream output = ((PDFPagePartSource)getSource()).createStream();
            if (footnote != null) {
                // The paragraph is stored only for OOXML footnotes. Otherwise it keeps its earlier
                // value, since close() does not reset it.
                referencedParagraph = footnote.getContent();
            }
            if (output != null) {
                // The stream is stored before prerendering, so getStream and close still reach it
                // if prerender throws.
                setStream(output);

                // Actually perform rendering of the paragraph contents
                output.prerender();
            }
        }
    }

    /**
     * Writes the previously prepared contents of this footnote.
     *
     * @throws ConverterException if writing failed due to any conversion problems.
     */
    public void write() throws ConverterException {
        PDFPageAreaStream output = getStream();
        if (output == null) {
            // Nothing was generated previously, just skip writing
            return;
        }

        // This is a pure translation with the y offset negated: a position of (72, 100) becomes a
        // translation by (72, -100), with no scaling or rotation.
        output.sequence().setRawWrappingMatrixForFlowingElements(new PDFTransformationMatrix(1.0f, 0.0f, 0.0f, 1.0f, footnotePosition.getX(), -footnotePosition.getY()));
        output.write();
    }

    /** {@inheritDoc} */
    @Override
    @NotNull
    public PDFFormattedFootnote copy() {
        return new PDFFormattedFootnote(this);
    }

}
