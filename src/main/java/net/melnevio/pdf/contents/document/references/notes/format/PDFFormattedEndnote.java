package net.melnevio.pdf.contents.document.references.notes.format;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.docx.contents.document.references.OOXMLEndnote;
import net.melnevio.pdf.contents.document.references.notes.PDFReferenceSource;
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
 * Represents a formatted endnote.
 *
 */
public class PDFFormattedEndnote extends PDFAbstractFormattedReference implements Writable<PDFStoryStream> {
    /**
     * The contents of the endnote. Here only when the prerender method was called.
     */
    @Nullable
    private PDFSequenceRoot contents;

    /**
     * The paragraph in the source referenced to this endnote by the reference ID.
     */
    @Nullable
    private PDFParagraph referencedParagraph;

    /**
     * The constructor. The contents will be created on prerendering.
     *
     * @param source The source of the reference.
     */
    public PDFFormattedEndnote(@NotNull PDFReferenceSource source) {
        super(source);
    }

    /**
     * Copy constructor.
     *
     * @param original The original formatted endnote.
     */
    public PDFFormattedEndnote(@NotNull PDFAbstractFormattedReference original) {
        // Neither the contents nor the referenced paragraph are copied, so a copy writes nothing
        // until it is prerendered.
        super(original);
    }

    /**
     * Retrieves the position of the endnote.
     *
     * @return The position.
     */
    @NotNull
    public PlanarVector getEndnotePosition() throws ConverterException {
        // Before prerendering, or when the source is not an OOXMLEndnote, the position is a
        // default vector.
        if(referencedParagraph == null) {
            return new PlanarVector();
        }

        PlanarVector position = new PlanarVector(referencedParagraph.metrics().firstLinePosition());
        PDFFirstLineIndentation firstLineIndentation = referencedParagraph.parameters().get(PDFComplexParagraphParameter.INDENTATION_FIRST_LINE, PDFFirstLineIndentation.class);

        // The position moves right by the first-line indentation only when the paragraph sets one.
        if(firstLineIndentation != null) {
            position.translate(firstLineIndentation.getIndentation(), 0);
        }

        return position;
    }

    /**
     * Retrieves the paragraph the endnote was derived from, when prerendering.
     *
     * @return The paragraph.
     */
    @Nullable
    public PDFParagraph getReferencedParagraph() {
        return referencedParagraph;
    }

    /**
     * Retrieves the bounds of the endnote marker.
     *
     * @return The bounds.
     */
    @NotNull
    public PlanarRectangle getMarkerBounds() throws ConverterException {
        PlanarRectangle bounds = new PlanarRectangle();

        // The bounds are anchored at the endnote position. Their size then comes only from text
        // runs that carry a reference ID.
        bounds.translateTo(getEndnotePosition());

        PDFParagraph paragraph = getReferencedParagraph();

        if(paragraph != null) {
            for(PDFRun<?> segment : paragraph.segments()) {
                if((segment instanceof PDFTextRun) && segment.parameters().isSet(PDFComplexRunParameter.REFERENCE_ID)) {
                    // Every text run that carries a reference ID goes through adaptDimensions.
                    // Other runs and other run types are ignored.
                    bounds.adaptDimensions(new PlanarVector(((PDFTextRun) segment).determineWidth(), ((PDFTextRun) segment).determineHeight()));
                }
            }
        }

        return bounds;
    }

    /**
     * Prerenders the endnote. Required for generating the actual instructions.
     *
     * @param stream The stream to write in.
     */
    public void prerender(@NotNull PDFStoryStream stream) throws ConverterException {
        // Earlier contents are dropped before the label check, so an endnote without a label ends
        // up with an empty root that write still writes.
        contents = new PDFSequenceRoot(PDFDocumentPart.SECTION_ENDNOTES);

        String label = stream.currentSection().getActualEndnoteRegistry().getLabel(this);

        // The label comes from the current section's endnote registry. Without a label,
        // referencedParagraph keeps any earlier value.
        if(label == null) {
            return;
        }

        PDFReferenceSource referenceSource = getSource();

        // Only OOXMLEndnote sources generate content. Any other source prerenders an empty root.
        if(referenceSource instanceof OOXMLEndnote) {
            OOXMLEndnote endnote = (OOXMLEndnote) referenceSource;

            // The order number and ID parameters must be set before prepareInstructions, since the
            // content is generated with them.
            endnote.setOrderNumber(label)
                   .idParameters().putAll(getReferenceIDFormat());

            // Generate content.
            endnote.prepareInstructions(stream.writer(),
                                        contents);

            referencedParagraph = endnote.getContent();
        }

        contents.prerender(stream);
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // Before prerender this writes nothing.
        if(contents != null) {
            contents.write(stream);
        }
    }

    @Override
    @NotNull
    public PDFFormattedEndnote copy() {
        return new PDFFormattedEndnote(this);
    }
}
