package net.melnevio.pdf.contents.text.paragraph.buffer;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.geometry.quadrilateral.PlanarQuadrilateralPath;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.annotation.PDFAnnotationHyperlink;
import net.melnevio.pdf.contents.annotation.PDFAnnotationPageLink;
import net.melnevio.pdf.contents.document.page.area.PDFVerticalExpansion;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedEndnote;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.tags.mcid.PDFMCIDMarker;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.document.tags.type.PDFTagStandardNodeType;
import net.melnevio.pdf.contents.shape.border.PDFBorder;
import net.melnevio.pdf.contents.text.attributes.PDFHyperlink;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.border.PDFContextualTextBorder;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextInstructionBuffer;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.streams.PDFPageAreaStream;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexRunParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFTextConstructionOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects everything a line writes (text segments, run borders) in output order. The collected
 * items are written to the stream only by write(), which wraps each text object in tagged marked
 * content.
 */
public class PDFTextWriteBuffer implements Writable<PDFStoryStream> {

    @NotNull
    private final List<Writable<PDFStoryStream>> buffer = new ArrayList<>(); //Buffer for write operations

    public boolean isEmpty() {
        return buffer.isEmpty();
    }

    @NotNull
    public PDFTextWriteBuffer reset() {
        buffer.clear();
        return this;
    }

    @NotNull
    public PDFTextWriteBuffer merge(@NotNull PDFTextWriteBuffer buffer) {
        this.buffer.addAll(buffer.buffer);
        return this;
    }

    @NotNull
    public PDFTextWriteBuffer bufferLine(@NotNull PDFTextLine textLine, @NotNull PDFStoryStream stream) throws ConverterException {
        PDFWriteArea writeArea = stream.getWriteArea();
        // A line without a write area or without content adds nothing, and the buffer is returned
        // unchanged.
        if (writeArea == null || textLine.isEmpty()) return this; //No write area or the line contains no content to write
        PlanarRectangle preparedLineBounds = textLine.getPreparedLineBounds();
        PDFLinePositionDeltas linePositionDeltas = determineLinePositionDeltas(textLine); //Get deltas of the line's vertically highest and lowest points to the baseline
        PDFVerticalExpansion expansion = writeArea.getVerticalExpansion();
        PlanarRectangle lineBounds = (preparedLineBounds != null ? preparedLineBounds : textLine.getLineMetrics().detLineBounds(false, false)); //Use the prepared bounds if present, otherwise determine them from the line's metrics
        PlanarRectangle normalizedLineBounds = writeArea.normalize(lineBounds);
        PlanarVector position = normalizedLineBounds.getBaseline().getPosition();
        // Inline images keep the normalized baseline. Other lines are lifted by the line descent
        // first, and every line is then shifted by the y offset of the deltas.
        if (!textLine.containsInlineImage()) {
            position.translate(0, textLine.getLineMetrics().getLineDescent());
        }
        position.translate(0, linePositionDeltas.getYOffset()); //Shift the position by the vertical offset of the line position deltas
        PDFTextSegment textSegment = new PDFTextSegment(position, lineBounds.getBaseline().getPosition(), new PDFTextLineContext(textLine, lineBounds, linePositionDeltas, expansion));
        // append returns the segment that now ends the chain. findFirst is therefore needed below
        // to walk the segments from the start.
        for (PDFTextInstruction instruction : textLine) {
            textSegment = textSegment.append(instruction); //Append the instruction to the text segment
        }
        // Annotations are created here, before anything is written. The hyperlink annotation must
        // be attached to its parameter before write() builds the LINK tag that references it.
        handleSegments(textSegment.findFirst(), textLine.getParagraph(), writeArea);
        // Borders are added to the buffer before the segments' content. They are therefore written
        // ahead of the text, and the text is painted over them.
        determineRunBorders(textSegment.findFirst(), null); //Determine the borders of the runs the text segments contain
        textSegment.setExternalScale(textLine.getExternalScale());
        buffer.addAll(textSegment.bufferAll(stream)); //Buffer all text segments of all runs of the current line
        return this;
    }

    /**
     * Visits the segments in chain order and recurses once per segment. For each segment,
     * footnotes are handled first, then endnotes, then the hyperlink.
     */
    private void handleSegments(@NotNull PDFTextSegment segment, @NotNull PDFParagraph paragraph, @NotNull PDFWriteArea writeArea) throws ConverterException {
        PDFReferences references = segment.parameters().get(PDFComplexRunParameter.REFERENCES, PDFReferences.class);
        if (references != null) {
            handleFootnotes(segment, paragraph, writeArea, references);
            handleEndnotes(segment, paragraph, writeArea, references);
        }
        handleHyperlink(segment, paragraph, writeArea);
        PDFTextSegment nextSegment = segment.getNext();
        if (nextSegment != null) {
            handleSegments(nextSegment, paragraph, writeArea);
        }
    }

    private void handleFootnotes(@NotNull PDFTextSegment segment, @NotNull PDFParagraph paragraph, @NotNull PDFWriteArea writeArea, @NotNull PDFReferences references) throws ConverterException {

        /*The loop detects footnote references with a destination stream. If the destination stream is not null either a tag structure
        and/or a link annotation will be added*/
        for (PDFFootnoteReference footnoteReference : references.getFootnoteReferences()) {
            String id = footnoteReference.getID();
            PDFTagElement structureParent = paragraph.getTargetStream().getCurrentTagPosition();
            PDFFormattedFootnote formattedFootnote = paragraph.structureHandle().footnoteRegistry().get(id);
            PDFPageAreaStream destinationStream;
            // A reference is skipped silently unless there is a current tag position, the footnote
            // is registered under this ID, and the footnote has a destination stream.
            if (structureParent != null && formattedFootnote != null && (destinationStream = formattedFootnote.getStream()) != null) {

                /*The destination paragraph of the footnote might not be defined, in this case only the link to the footnote
                is added.*/
                PlanarVector destination = formattedFootnote.getFootnotePosition();
                PDFParagraph targetParagraph = formattedFootnote.getReferencedParagraph();
                PDFPageStream pageTargetStream = paragraph.getTargetStream().getCurrentPageTarget();

                /*If a target paragraph exists a page link annotation 'B' will be added to the current paragraph 'A'. It allows to
                jump back from the footnote marker 'B' to the reference marker 'A'
                In addition a structure subtree will be added to target paragraphs list label:
                - LBLx: list label
                - LINK: link annotation*/
                if (targetParagraph != null && pageTargetStream != null) {
                    //This link leads back to the paragraph the footnote belongs to
                    formattedFootnote.getMarkerBounds();
                    // The back link's rectangle is the footnote marker, normalized with the
                    // referring write area. Its target is the referring segment's position on the
                    // current page.
                    PDFAnnotationPageLink targetLink = new PDFAnnotationPageLink()
                            .setPosition(new PlanarQuadrilateralPath().add(writeArea.normalize(formattedFootnote.getMarkerBounds())))
                            .setDestination(pageTargetStream.getPageNumber(), segment.getNormalizedPosition());
                    paragraph.addAnnotation(targetLink);

                    /*An additional structure tree is added to the footnotes paragraph tag element to access the link easily
                    by screen readers and other assistive technology. A link tag object is created and the page link annotation 'B'
                    is added as object reference.*/
                    PDFTagElement targetParagraphTag = targetParagraph.structureHandle().paragraphContainer();
                    if (targetParagraphTag != null) {
                        PDFTagElement label = targetParagraphTag.addElement();
                        label.setType(null).setStructureType(PDFTagStandardNodeType.LIST_LABEL);
                        label.setPageContent(false);
                        PDFTagElement link = label.addElement(); //The <LINK> node is a child of the <LBLx> node of the footnote paragraph
                        link.setType(null).setStructureType(PDFTagStandardNodeType.LINK);
                        link.addObjectReference(targetLink);
                        PDFTagVirtualPage currentPage = structureParent.root().currentPage();
                        link.setAlt("FOOTNOTE");
                        if (currentPage != null)
                            currentPage.addReferenceObject(link);
                        structureParent.goToThis(); //Return to the structure level of the referring paragraph 'A'
                    }
                }

                /*A link annotation 'A' will be added to the current paragraph 'A'. The link annotation allows to jump to
                the footnote position on the page, where the actual footnote text is located.*/
                PDFAnnotationPageLink pageLink = new PDFAnnotationPageLink()
                        .setPosition(new PlanarQuadrilateralPath().add(writeArea.normalize(segment.getBounds())))
                        .setDestination(destinationStream.getPageNumber(), destination);
                paragraph.addAnnotation(pageLink);

                /*The structure tree is extended by adding a tag object for the link annotation 'A' to the actual paragraph 'A'.*/
                PDFTagElement label = structureParent.addElement();
                label.setType(null).setStructureType(PDFTagStandardNodeType.LIST_LABEL);
                label.setPageContent(false);
                PDFTagElement link = label.addElement(); //The <LINK> node is a child of the <LBLx> node of the referring paragraph 'A'
                link.setType(null).setStructureType(PDFTagStandardNodeType.LINK);
                // Footnote and endnote reference links are registered under the same ID prefix.
                link.setID(structureParent.root().idTree().register("NOTE_REFERENCE", link));
                link.addObjectReference(pageLink);
                PDFTagVirtualPage currentPage = structureParent.root().currentPage();
                link.setAlt("FOOTNOTE REFERENCE");
                if (currentPage != null)
                    currentPage.addReferenceObject(link);
                // Makes the referring paragraph's element current again, so the next reference's
                // label is added beside this one and not inside it.
                label.goToParent();
            }
        }
    }

    private void handleEndnotes(@NotNull PDFTextSegment segment, @NotNull PDFParagraph paragraph, @NotNull PDFWriteArea writeArea, @NotNull PDFReferences references) throws ConverterException {
        // The registry is looked up once per call, from the section that is current while the line
        // is buffered.
        PDFReferenceRegistry<PDFFormattedEndnote> endnoteRegistry = paragraph.getTargetStream().getDocumentStream().getCurrentSection().getActualEndnoteRegistry();

        /*The loop detects endnote references whose formatted endnote has a referenced paragraph. In this case a tag
        structure and/or a link annotation will be added*/
        for (PDFEndnoteReference endnoteReference : references.getEndnoteReferences()) {
            String id = endnoteReference.getID();
            PDFTagElement structureParent = paragraph.getTargetStream().getCurrentTagPosition();
            PDFFormattedEndnote formattedEndnote = endnoteRegistry.get(id);
            // Unlike footnotes, an endnote needs a referenced paragraph. That paragraph's stream
            // supplies the destination page, write area and tag position.
            if (structureParent != null && formattedEndnote != null && formattedEndnote.getReferencedParagraph() != null) {

                /*The destination of an endnote is the stream of the paragraph the endnote refers to.*/
                PDFStoryStream destinationStream = formattedEndnote.getReferencedParagraph().getTargetStream();
                PDFTagElement destinationParent = destinationStream.getCurrentTagPosition();
                PDFWriteArea destinationWriteArea = destinationStream.getWriteArea();
                PlanarVector destination = formattedEndnote.getEndnotePosition();
                PDFParagraph targetParagraph = formattedEndnote.getReferencedParagraph();
                PDFPageStream pageTargetStream = paragraph.getTargetStream().getCurrentPageTarget();

                /*If a target paragraph exists a page link annotation 'B' will be added to the target paragraph 'B'. It allows to
                jump back from the endnote marker 'B' to the reference marker 'A'
                In addition a structure subtree will be added to target paragraphs list label:
                - LBLx: list label
                - LINK: link annotation*/
                if (targetParagraph != null && pageTargetStream != null && destinationWriteArea != null && destinationParent != null) {

                    //This link leads back to the paragraph the endnote belongs to
                    formattedEndnote.getMarkerBounds();
                    PDFAnnotationPageLink targetLink = new PDFAnnotationPageLink()
                            .setPosition(new PlanarQuadrilateralPath().add(destinationWriteArea.normalize(formattedEndnote.getMarkerBounds())))
                            .setDestination(pageTargetStream.getPageNumber(), segment.getNormalizedPosition());
                    // Unlike the footnote back link, this annotation belongs to the endnote
                    // paragraph and is written at once into that paragraph's stream.
                    targetParagraph.addAnnotation(targetLink);
                    targetLink.write(targetParagraph.getTargetStream());

                    /*An additional structure tree is added to the endnotes paragraph tag element to access the link easily
                    by screen readers and other assistive technology. A link tag object is created and the page link annotation 'B'
                    is added as object reference.*/
                    PDFTagElement targetParagraphTag = targetParagraph.structureHandle().paragraphContainer();
                    if (targetParagraphTag != null) {
                        PDFTagElement label = targetParagraphTag.addElement();
                        label.setType(null).setStructureType(PDFTagStandardNodeType.LIST_LABEL);
                        label.setPageContent(false);
                        PDFTagElement link = label.addElement(); //The <LINK> node is a child of the <LBLx> node of the endnote paragraph
                        link.setType(null).setStructureType(PDFTagStandardNodeType.LINK);
                        link.addObjectReference(targetLink);
                        PDFTagVirtualPage currentPage = structureParent.root().currentPage();
                        link.setAlt("ENDNOTE");
                        if (currentPage != null)
                            currentPage.addReferenceObject(link);
                        destinationParent.goToThis(); //Return to the structure level of the destination stream
                    }
                }

                /*A link annotation 'A' will be added to the current paragraph 'A'. The link annotation allows to jump to
                the endnote position on the page, where the actual endnote text is located.*/
                PDFAnnotationPageLink pageLink = new PDFAnnotationPageLink()
                        .setPosition(new PlanarQuadrilateralPath().add(writeArea.normalize(segment.getBounds())))
                        .setDestination(destinationStream.getPageNumber(), destination);
                paragraph.addAnnotation(pageLink);

                /*The structure tree is extended by adding a tag object for the link annotation 'A' to the actual paragraph 'A'.*/
                PDFTagElement label = structureParent.addElement();
                label.setType(null).setStructureType(PDFTagStandardNodeType.LIST_LABEL);
                label.setPageContent(false);
                PDFTagElement link = label.addElement(); //The <LINK> node is a child of the <LBLx> node of the referring paragraph 'A'
                link.setType(null).setStructureType(PDFTagStandardNodeType.LINK);
                link.setID(structureParent.root().idTree().register("NOTE_REFERENCE", link));
                link.addObjectReference(pageLink);
                PDFTagVirtualPage currentPage = structureParent.root().currentPage();
                link.setAlt("ENDNOTE REFERENCE");
                if (currentPage != null)
                    currentPage.addReferenceObject(link);
                label.goToParent();
            }
        }
    }

    private void handleHyperlink(@NotNull PDFTextSegment segment, @NotNull PDFParagraph paragraph, @NotNull PDFWriteArea writeArea) throws ConverterException {
        PDFHyperlink hyperlinkParameter = segment.parameters().get(PDFComplexRunParameter.HYPERLINK, PDFHyperlink.class);
        if (hyperlinkParameter != null) {
            // The annotation rectangle covers this segment only. A hyperlink split over several
            // segments gets one annotation per segment.
            PlanarRectangle bounds = writeArea.normalize(segment.getBounds());
            PDFAnnotationHyperlink hyperlink = new PDFAnnotationHyperlink();
            // Stores the annotation on the parameter. write() reads it back through the
            // instruction buffer to add it as the LINK tag's object reference.
            hyperlinkParameter.setReferencedAnnotation(hyperlink);
            hyperlink.setPosition(new PlanarQuadrilateralPath().add(bounds));
            hyperlink.setUri(hyperlinkParameter.getUri());
            paragraph.addAnnotation(hyperlink);

            /*The tag structure of the hyperlink is defined in write(PDFStoryStream stream).*/
        }
    }

    /**
     * Merges consecutive segments that carry an equal border into one border whose width grows
     * segment by segment. A border is added to the buffer when the run ends: at a segment without
     * a border, at a different border, or at the last segment. For example, widths 20 and 30 under
     * the same border, followed by a segment without a border, give one border 50 wide, positioned
     * at the first segment.
     */
    private void determineRunBorders(@NotNull PDFTextSegment segment, @Nullable PDFContextualTextBorder currentBorder) throws ConverterException {
        PDFBorder border = segment.parameters().get(PDFComplexFormatParameter.BORDER, PDFBorder.class);
        PDFContextualTextBorder contextualTextBorder = null;
        PDFTextSegment nextSegment = segment.getNext();
        PlanarRectangle segmentBounds = segment.getBounds();
        if (currentBorder == null) {
            if (border != null) {
                contextualTextBorder = new PDFContextualTextBorder(new PDFBorder(border))
                        .setContentPosition(segmentBounds);
                if (nextSegment == null)
                    buffer.add(contextualTextBorder);
            }
        } else {
            if (border == null) {
                buffer.add(currentBorder);
            } else {
                if (currentBorder.differs(border)) {
                    buffer.add(currentBorder);
                    contextualTextBorder = new PDFContextualTextBorder(border)
                            .setContentPosition(segmentBounds);
                    if (nextSegment == null)
                        buffer.add(contextualTextBorder);
                } else {
                    contextualTextBorder = currentBorder;
                    // Only the width grows. The border keeps the first segment's position, so the
                    // merged segments are assumed to lie side by side on the line.
                    contextualTextBorder.getContentPosition().adaptWidth(contextualTextBorder.getContentPosition().getWidth() + segmentBounds.getWidth());
                    if (nextSegment == null)
                        buffer.add(contextualTextBorder);
                }
            }
        }
        if (nextSegment != null)
            determineRunBorders(nextSegment, contextualTextBorder);
    }

    @NotNull
    private PDFLinePositionDeltas determineLinePositionDeltas(@NotNull PDFTextLine textLine) throws ConverterException {
        // Prepared deltas take precedence and are returned as they are.
        PDFLinePositionDeltas deltas = textLine.getPreparedLinePositionDeltas();
        if (deltas != null)
            return deltas;
        deltas = new PDFLinePositionDeltas();
        float heightDelta = textLine.getLineMetrics().getHeightDelta();
        // The height delta is distributed by the spacing rule. With a delta of 10 and ratios 0.8
        // and 0.2: AT_LEAST gives ascent 10 and offset 0. EXACT gives ascent 8, descent 2 and
        // offset 2. The default rule gives descent 10 and offset 10.
        switch (textLine.getLineMetrics().getSpacingRule()) {
            case AT_LEAST:
                //Only the ascent is changed, the descent remains untouched.
                deltas.setAscentDelta(heightDelta);
                break;
            // The receiver chain is evaluated before the argument of setYOffset, so the offset
            // reads the descent delta set in the same statement.
            case EXACT:
                //Deltas must be respected in ascent and descent
                deltas.setAscentDelta(heightDelta * textLine.getLineMetrics().getAscentRatio()) //Ascent ratio of the delta height
                        .setDescentDelta(heightDelta * textLine.getLineMetrics().getDescentRatio()) //Descent ratio of the delta height
                        .setYOffset(deltas.getDescentDelta()); //The vertical offset is the descent delta
                break;
            default:

                /*If the height delta is negative the text height is larger than specified. The
                height delta has to be split into ascent and descent ratios*/
                if (heightDelta < 0) {
                    deltas.setAscentDelta(heightDelta * textLine.getLineMetrics().getAscentRatio())
                            .setDescentDelta(heightDelta * textLine.getLineMetrics().getDescentRatio())
                            .setYOffset(deltas.getDescentDelta());
                } else {
                    deltas.setDescentDelta(heightDelta)
                            .setYOffset(heightDelta);
                }
        }
        return deltas;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // The tag position is read once. All spans of this buffer are added under the same parent
        // element.
        PDFTagElement structureParent = stream.getCurrentTagPosition();
        List<Writable<PDFStoryStream>> spanBuffer = null;
        PDFHyperlink hyperlink = null;
        for (Writable<PDFStoryStream> content : buffer) {
            PDFTagVirtualPage currentPage;
            // Without a tag position or a current virtual page, every entry is written directly
            // with no marked content.
            if (structureParent != null && (currentPage = structureParent.root().currentPage()) != null) {
                if (content instanceof PDFTextInstructionBuffer) {
                    // The last instruction buffer seen before TEXT_END decides whether the span is
                    // tagged as a link. The value is cleared after each span.
                    hyperlink = ((PDFTextInstructionBuffer) content).getHyperlink();
                }
                // Entries from TEXT_BEGIN up to TEXT_END are held back. The MCID marker has to be
                // written before the text object it encloses.
                if (PDFTextConstructionOperator.TEXT_BEGIN.equals(content)) {
                    spanBuffer = new ArrayList<>();
                    spanBuffer.add(content);
                    continue;
                }
                // A TEXT_END with no TEXT_BEGIN before it is written directly, like any other
                // entry.
                if (spanBuffer != null && PDFTextConstructionOperator.TEXT_END.equals(content)) {
                    spanBuffer.add(content);
                    PDFTagMCIDNode mcid;
                    if (hyperlink != null) {
                        // A linked span becomes LINK containing SPAN, with the URI as alternate
                        // text and the annotation as object reference. Other spans become a plain
                        // SPAN under the parent.
                        PDFTagElement link = structureParent.addElement();
                        link.setAlt(String.valueOf(hyperlink.getUri()));
                        link.setStructureType(PDFTagStandardNodeType.LINK);
                        currentPage.addReferenceObject(link);
                        link.addObjectReference(hyperlink.getReferencedAnnotation());
                        PDFTagElement hyperlinkSpan = link.addElement();
                        hyperlinkSpan.setStructureType(PDFTagStandardNodeType.SPAN);
                        mcid = hyperlinkSpan.addMCID();
                    } else {
                        PDFTagElement span = structureParent.addElement();
                        span.setStructureType(PDFTagStandardNodeType.SPAN);
                        mcid = span.addMCID();
                    }
                    new PDFMCIDMarker(mcid, stream.writer().getLocale()).write(stream, PDFTagStandardNodeType.SPAN);
                    for (Writable<PDFStoryStream> spanContent : spanBuffer) {
                        spanContent.write(stream);
                    }
                    stream.write(PDFMarkedContentOperator.END_SEQUENCE);
                    spanBuffer = null;
                    hyperlink = null;
                    continue;
                }
                if (spanBuffer != null) {
                    spanBuffer.add(content);
                    continue;
                }
            }
            content.write(stream);
        }
    }
}
