package net.melnevio.pdf.contents.document.references.notes.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.docx.contents.document.references.OOXMLFootnote;
import net.melnevio.pdf.contents.document.page.PDFPagePartSource;
import net.melnevio.pdf.contents.document.references.notes.PDFReferenceSource;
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
 * Represents a formatted footnote.
 *
 */
public class PDFFormattedFootnote extends PDFAbstractFormattedReference {
    /**
     * The position of the footnote.
     */
    @NotNull
    private final PlanarVector footnotePosition = new PlanarVector();

    /**
     * The paragraph in the source referenced to this footnote by the reference ID.
     */
    @Nullable
    private PDFParagraph referencedParagraph;

    /**
     * Is the footnote overflowing on the page?
     */
    private boolean overflowing = false;

    /**
     * The constructor. The contents will be created on prerendering.
     *
     * @param source The source of the reference.
     */
    public PDFFormattedFootnote(@NotNull PDFReferenceSource source) {
        super(source);
    }

    /**
     * Copy constructor.
     *
     * @param original The original formatted footnote.
     */
    public PDFFormattedFootnote(@NotNull PDFFormattedFootnote original) {
        super(original);

        // The position is moved into this instance's own vector, so copies move independently.
        this.footnotePosition.translateTo(original.getFootnotePosition());
        this.referencedParagraph = original.referencedParagraph;
        this.overflowing = original.overflowing;
    }

    /**
     * Retrieves the position of the footnote.
     *
     * @return The position.
     */
    @NotNull
    public PlanarVector getFootnotePosition() {
        // Returns the live vector, so changing it moves the footnote.
        return footnotePosition;
    }

    /**
     * Retrieves the paragraph the footnote was derived from, when prerendering.
     *
     * @return The paragraph.
     */
    @Nullable
    public PDFParagraph getReferencedParagraph() {
        return referencedParagraph;
    }

    /**
     * Retrieves the bounds of the footnote marker.
     *
     * @return The bounds.
     */
    @NotNull
    public PlanarRectangle getMarkerBounds() throws ConverterException {
        PlanarRectangle bounds = new PlanarRectangle();

        // The bounds are anchored at the footnote position. Their size then comes only from text
        // runs that carry a reference ID.
        bounds.translateTo(getFootnotePosition());

        PDFParagraph paragraph = getReferencedParagraph();

        if(paragraph != null) {
            for(PDFRun<?> segment : paragraph.segments()) {
                if((segment instanceof PDFTextRun) && segment.parameters().isSet(PDFComplexRunParameter.REFERENCE_ID)) {
                    bounds.adaptDimensions(new PlanarVector(((PDFTextRun) segment).determineWidth(), ((PDFTextRun) segment).determineHeight()));
                }
            }
        }

        return bounds;
    }

    /**
     * Translates the footnote to the given position.
     *
     * @param translation The translation.
     * @return Itself.
     */
    public PDFFormattedFootnote translateTo(@Nullable PlanarVector translation) {
        // A null translation leaves the position unchanged.
        if(translation == null) {
            return this;
        }

        footnotePosition.translateTo(translation);

        return this;
    }

    /**
     * Sets if the footnote is overflowing.
     *
     * @param overflowing Is the footnote overflowing?
     * @return Itself.
     */
    @NotNull
    public PDFFormattedFootnote setOverflowing(boolean overflowing) {
        this.overflowing = overflowing;
        return this;
    }

    /**
     * Checks if the footnote is overflowing.
     *
     * @return Is the footnote overflowing?
     */
    public boolean isOverflowing() {
        return overflowing;
    }

    /**
     * Prerenders the footnote. Required for generating the actual instructions.
     *
     * @param stream      The documentStream to write in.
     * @param referenceIDFormat The parameters used for generating reference IDs.
     */
    public void prerender(@NotNull PDFStoryStream stream, @Nullable PDFParameterMap referenceIDFormat) throws ConverterException {
        // In case the footnote was previously not closed.
        close();

        PDFPageStream pageStream = stream.getCurrentPageTarget();
        String label = stream.documentRegistry().getDocumentFootnoteRegistry().getLabel(this);

        // Without a label or a current page the footnote has no stream, so its height is 0 and
        // write does nothing.
        if(label == null || pageStream == null) {
            return;
        }

        PDFReferenceSource referenceSource = getSource();
        OOXMLFootnote footnote = null;

        if(referenceSource instanceof OOXMLFootnote) {
            footnote = (OOXMLFootnote) referenceSource;

            // The label and current page are passed to the source before its content is generated.
            footnote.setTargetStream(pageStream, label)
                    .idParameters().putAll(referenceIDFormat);
        }

        // Open write stream.
        if(getSource() instanceof PDFPagePartSource) {
            // Generate content.
            PDFPageAreaStream output = ((PDFPagePartSource) getSource()).createStream();

            // referencedParagraph is set only when the source is both a PDFPagePartSource and an
            // OOXMLFootnote.
            if(footnote != null) {
                referencedParagraph = footnote.getContent();
            }

            // If createStream returns null, the footnote stays without a stream.
            if(output != null) {
                // The stream is stored before prerender, so a later close() still releases it if
                // prerender throws.
                setStream(output);
                output.prerender();
            }
        }
    }

    /**
     * Writes the footnote.
     */
    public void write() throws ConverterException {
        PDFPageAreaStream output = getStream();

        // Before prerender, or after close, this writes nothing.
        if(output == null) {
            return;
        }

        // This is the identity scale plus a translation to the footnote position, with y negated.
        // For example, a position of (50, 700) gives a translation of (50, -700).
        output.sequence().setRawWrappingMatrixForFlowingElements(new PDFTransformationMatrix(1, 0, 0, 1, footnotePosition.getX(), -footnotePosition.getY()));
        output.write();
    }

    @Override
    @NotNull
    public PDFFormattedFootnote copy() {
        return new PDFFormattedFootnote(this);
    }
}
