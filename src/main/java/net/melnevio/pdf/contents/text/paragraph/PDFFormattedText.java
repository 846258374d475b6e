package net.melnevio.pdf.contents.text.paragraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.TypeException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.contents.document.page.PDFPageTabs;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFPageFlowTarget;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.collision.PDFSnapVector;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedEndnote;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.toc.PDFTableOfContentsEntry;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustification;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustificationType;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFRightIndentation;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.tabs.PDFCustomTabs;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextOverflowContent;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFColumnBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFPageBreak;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextInstructionBuffer;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLine;
import net.melnevio.pdf.contents.text.paragraph.line.PDFTextLineSegment;
import net.melnevio.pdf.contents.text.runs.PDFRun;
import net.melnevio.pdf.streams.PDFPageStream;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexFormatParameter;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;
import net.melnevio.pdf.syntax.sequences.PDFSequence;
import net.melnevio.pdf.syntax.sequences.box.PDFContentBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class represents formatted text, which is a part of a {@link PDFParagraph}.
 */
public class PDFFormattedText {

    /**
     * The {@link PDFStoryStream} to which this {@link PDFFormattedText} and the linked {@link PDFParagraph} belongs.
     */
    private @NotNull final PDFStoryStream stream;

    /**
     * The {@link PDFParagraph} which is formatted and managed in this {@link PDFFormattedText}.
     */
    private @NotNull final PDFParagraph paragraph;

    /**
     * The drawings of the paragraph, which are positioned alongside the text.
     */
    private @NotNull final List<PDFRun<?>> drawings = new ArrayList<>();

    /**
     * The lines of the paragraph which have been rendered, and the lines which have already been laid out, but are
     * still buffered. Lines are buffered to allow dynamically determining the number of widow and orphan lines on the
     * current page and the next page.
     */
    private @NotNull final List<PDFTextLine> renderedLines = new ArrayList<>();
    /**
     * Holds laid-out lines while buffering is on. renderBufferedLines moves them into
     * renderedLines in order.
     */
    private @NotNull final List<PDFTextLine> bufferedLines = new ArrayList<>();

    /**
     * The keep next paragraph, which are to be rendered, if we terminate the current page with widow or orphan lines.
     */
    private @NotNull final List<PDFParagraph> pendingParagraphs = new ArrayList<>();

    /**
     * The content that has flowed over to the next page/column {@link PDFWriteArea} fragment. In case of overflow we
     * collect required data, in order to perform adequate handling in the next render cycle, depending on where we have
     * flowed over to (column / page / sequence / sheet).
     */
    private @NotNull final PDFTextOverflowContent overflow;

    /**
     * The terminal overflow, usually a page or column break. Depending on what causes the overflow we have to carry
     * some information over to the next render cycle.
     */
    private @NotNull final PDFTextOverflowContent terminalOverflow;

    /**
     * The line that is currently written to.
     */
    private @Nullable PDFTextLine currentLine;

    /**
     * Determines, if we are (at least potentially) overflowing, and to buffer lines instead of rendering them. This is
     * only needed in case of en/disabled widow and orphan control, and controlled "keep with next".
     */
    private boolean buffering = false;

    /**
     * Determines, if an additional render cycle is required. This can be the case when rendering footnotes. When
     * rendering a footnote we need to shorten the existing writing area.
     */
    private boolean rerender = false;

    /**
     * Determines if this paragraph contains certain special instructions.
     */
    private boolean hasFootnoteReferences = false;
    private boolean hasEndnoteReferences = false;

    /**
     * DOCUMENT-COMPATIBILITY: Determines if "overflow sticking" is enabled. This feature would move the whole paragraph
     * onto the next page in case a widow or orphan line can not be properly processed on the current or the next page.
     */
    private boolean overflowStickingEnabled = true;

    /**
     * Constructs a new {@link PDFFormattedText} based on the given parameters.
     *
     * @param stream    The {@link PDFStoryStream} that contains this {@link PDFFormattedText}.
     * @param paragraph The underlying {@link PDFParagraph}, the lines of which are managed by this {@link PDFFormattedText}.
     */
    public PDFFormattedText(@NotNull final PDFStoryStream stream, @NotNull final PDFParagraph paragraph) {
        this.stream = stream;
        this.paragraph = paragraph;
        // Two separate overflow objects: the terminal one collects everything after a page or
        // column break and is merged into the regular overflow at the end of format.
        this.overflow = new PDFTextOverflowContent(paragraph);
        this.terminalOverflow = new PDFTextOverflowContent(paragraph);
    }

    public void setRerender(final boolean rerender) {
        this.rerender = rerender;
    }

    public boolean isRerender() {
        return this.rerender;
    }

    /**
     * Sets the value, that indicates, whether buffering is to be used.
     *
     * @param buffering The value to be passed.
     */
    public void setBuffering(final boolean buffering) {
        this.buffering = buffering;
    }

    /**
     * Returns the value, that indicates, whether buffering is used.
     *
     * @return The required value.
     */
    public boolean isBuffering() {
        return this.buffering;
    }

    /**
     * Returns the underlying {@link PDFParagraph} of this {@link PDFFormattedText}.
     *
     * @return The required {@link PDFParagraph}.
     */
    public @NotNull PDFParagraph getParagraph() {
        return this.paragraph;
    }

    /**
     * Returns the {@link PDFPageTabs} that is registered to the expected {@link PDFPageArea}. If none has been found a
     * new one is created. This will usually be the case for flat documents, which have no page areas.
     *
     * @return The found (or created) {@link PDFPageTabs}.
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    public @NotNull PDFPageTabs getPageTabs() throws ConverterException {
        PDFPageArea pageArea = this.stream.getPageArea();
        // Without a page area a new, empty PDFPageTabs is returned on every call, so tab state is
        // not shared between calls.
        if (pageArea == null) return new PDFPageTabs();
        return this.stream.getPageArea().getPageTabs();
    }

    /**
     * Returns the {@link PDFCustomTabs} of this current paragraph.
     *
     * @return The custom tabs the paragraph defines (if any).
     */
    public @Nullable PDFCustomTabs getCustomTabs() {
        // Null when the paragraph defines no custom tabs.
        return this.paragraph.parameters().get(PDFComplexParagraphParameter.CUSTOM_TABS, PDFCustomTabs.class);
    }

    public @Nullable PDFRightIndentation getRightIndentation() {
        return this.paragraph.parameters().get(PDFComplexParagraphParameter.INDENTATION_RIGHT, PDFRightIndentation.class);
    }

    /**
     * Returns the {@link PDFStoryStream} that is linked to this {@link PDFFormattedText}.
     *
     * @return The required {@link PDFStoryStream}.
     */
    public @NotNull PDFStoryStream getStream() {
        return this.stream;
    }

    /**
     * Returns the {@link PDFWriteArea}, to which text is to be written. In simple documents without any areas this is
     * the page's border box.
     *
     * @return The required {@link PDFWriteArea}.
     */
    public @Nullable PDFWriteArea getCurrentWriteArea() throws ConverterException {
        return this.stream.getWriteArea();
    }

    /**
     * Sets the current line to the given value.
     *
     * @param currentLine The new current line.
     */
    public void setCurrentLine(@Nullable PDFTextLine currentLine) {
        this.currentLine = currentLine;
    }

    /**
     * Returns the line that is currently written to. In case no current line exists, a new one is created with the
     * former one as its predecessor. The new line will be in line with the boundaries and offsets of the current
     * {@link PDFWriteArea}.
     *
     * @return The required {@link PDFTextLine}.
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    public @NotNull PDFTextLine getCurrentLine() throws ConverterException {

        // If the current line exists, we can simply return it
        if (this.currentLine != null) return this.currentLine;

        // Otherwise, we need to create a new line, backed by the previous one
        this.currentLine = new PDFTextLine(this, this.getLastLine());

        // Now we can set the vertical expansion of the current line's metrics
        this.currentLine.getLineMetrics().setVerticalExpansion(this.getParagraph().getContainerVerticalExpansion());

        // Now we can simply return the current line, which now definitely exists
        return this.currentLine;
    }

    /**
     * Returns the last buffered line of this paragraph, or the last rendered line, if no line is buffered.
     *
     * @return The required {@link PDFTextLine}.
     */
    public @Nullable PDFTextLine getLastLine() {
        // Buffered lines always follow rendered ones, so the buffer is checked first. Returns null
        // before any line exists.
        return (this.bufferedLines.isEmpty() ? (this.renderedLines.isEmpty() ? null : this.renderedLines.getLast()) : this.bufferedLines.getLast());
    }

    /**
     * Returns the horizontal justification of this {@link PDFFormattedText}'s {@link PDFParagraph}, defaulting to LEFT,
     * if no parameter has been set.
     *
     * @return The required horizontal justification.
     */
    public @NotNull PDFHorizontalJustificationType getHorizontalJustification() {
        PDFHorizontalJustification horizontalJustification = this.paragraph.parameters().get(PDFComplexFormatParameter.JUSTIFICATION, PDFHorizontalJustification.class);
        // LEFT applies when no justification parameter is set.
        return (horizontalJustification != null ? horizontalJustification.getJustification() : PDFHorizontalJustificationType.LEFT);
    }

    /**
     * Collects and buffers all paragraphs, on which the underlying {@link PDFParagraph} depends via the "keep next"
     * parameter. These are required, if controlled keep with next is performed, and widow and/or orphan lines are
     * encountered on the first or last page the paragraph appears on.
     *
     * @throws TypeException Is thrown, if the {@link PDFSequence} connects by keep next instruction is not a
     *                       {@link PDFParagraph}.
     */
    private void collectPendingParagraphs() throws TypeException {

        // Clear previously added pending paragraphs
        this.pendingParagraphs.clear();

        // Walks backwards through directly preceding paragraphs while each keeps with next, and
        // stops at the first non-paragraph or non-keeping one. Example: A and B keep next before
        // this paragraph C, so the walk yields [B, A], which the reversal below turns into [A, B].
        PDFSequence previousElement = this.paragraph.getPreviousElement(true);
        while (previousElement instanceof PDFParagraph) {
            PDFParagraph previousParagraph = TypeUtils.castNotNull(previousElement, PDFParagraph.class);
            if (!previousParagraph.isKeepNext()) break;
            this.pendingParagraphs.add(previousParagraph);
            previousElement = previousElement.getPreviousElement(true);
        }

        // Reverse the newly created list, after collecting and adding the new paragraphs in reverse order
        Collections.reverse(this.pendingParagraphs);
    }

    /**
     * Returns the {@link PDFTextOverflowContent}, which consists of the content that has flowed over to the next
     * {@link PDFWriteArea} fragment.
     *
     * @return The required {@link PDFTextOverflowContent}.
     */
    public @NotNull PDFTextOverflowContent getOverflow() {
        return this.overflow;
    }

    /**
     * Returns if this {@link PDFFormattedText} has any content that needs to flow over to the next
     * {@link PDFWriteArea} fragment.
     *
     * @return The required truth-value.
     */
    public boolean isOverflowing() {
        return this.getOverflow().isOverflowing();
    }

    /**
     * Returns the truth-value that this {@link PDFFormattedText} contains a {@link PDFFootnoteReference}.
     *
     * @return The required truth-value.
     */
    public boolean hasFootnoteReferences() {
        return this.hasFootnoteReferences;
    }

    /**
     * Returns the truth-value that this {@link PDFFormattedText} contains a {@link PDFEndnoteReference}.
     *
     * @return The required truth-value.
     */
    public boolean hasEndnoteReferences() {
        return this.hasEndnoteReferences;
    }

    /**
     * Returns the truth-value that this {@link PDFFormattedText} has overflowed via a page-break.
     *
     * @return The required truth-value.
     */
    public boolean hasPageBreak() {
        return this.overflow.hasPageBreak();
    }

    /**
     * Returns the truth-value that this {@link PDFFormattedText} has overflowed via a column-break.
     *
     * @return The required truth-value.
     */
    public boolean hasColumnBreak() {
        return this.overflow.hasColumnBreak();
    }

    /**
     * Returns the drawings of this paragraph, which have not flowed over.
     *
     * @return The required list of drawings.
     */
    public @NotNull List<PDFRun<?>> getDrawings() {
        return this.drawings;
    }

    /**
     * Returns if our paragraph is considered to be "empty". This is when we have neither rendered lines nor drawings.
     *
     * @return The required truth-value.
     */
    public boolean isEmpty() {
        // Buffered lines do not count, so a paragraph with only buffered lines reports as empty.
        return this.renderedLines.isEmpty() && drawings.isEmpty();
    }

    /**
     * Returns the already rendered lines of this paragraph.
     *
     * @return The required list of {@link PDFTextLine}s.
     */
    public @NotNull List<PDFTextLine> getRenderedLines() {
        return this.renderedLines;
    }

    /**
     * Returns the buffered, but not yet rendered lines. These are usually rendered via
     * {@link #renderBufferedLines()}.
     *
     * @return The required list of {@link PDFTextLine}s.
     */
    public @NotNull List<PDFTextLine> getBufferedLines() {
        return bufferedLines;
    }

    /**
     * Renders all buffered lines to the current {@link PDFPageStream}. This includes lines of regular paragraph (the
     * buffer of which is referred to by this {@link PDFFormattedText}), as well as keep next paragraph, on which the
     * current ("this") paragraph depends.
     *
     * @throws ConverterException Is thrown, if the current page is not set, or an error occurs during the writing
     *                            process.
     */
    private void renderBufferedLines() throws ConverterException {

        // First, we render buffered lines of keep next paragraph, that flow over to this page
        for (PDFParagraph overflow : this.overflow) {
            // Keep-next paragraphs carried in the overflow are rendered before this paragraph's
            // own lines to keep document order.
            if (overflow.getFormattedText() != null) overflow.getFormattedText().renderBufferedLines();
        }

        // Cache the paragraph, in case we need to register it in the table of contents
        PDFParagraph paragraph = this.getParagraph();
        int headingLevel = paragraph.getHeadingLevel();
        // Headings register a table-of-contents entry when their lines are actually rendered, so
        // the entry records the page the lines land on.
        if (headingLevel > 0) {
            PDFPageStream pageTarget = this.stream.getCurrentPageTarget();
            if (pageTarget != null) {
                pageTarget.parent().getTableOfContents().register(new PDFTableOfContentsEntry(paragraph, pageTarget));
            }
        }

        // Then, we render our buffered lines, flushing the existing buffer afterward
        this.renderedLines.addAll(this.bufferedLines);
        // Clearing after the copy means getLastLine falls back to the last rendered line.
        this.bufferedLines.clear();
    }

    /**
     * Finishes the current {@link PDFTextLine}, and positions the write offset, after the current line.
     *
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    private void flush() throws ConverterException {

        // Finish the current line
        while (this.currentLine != null) {
            // Frame paragraphs drop their current line here without any layout.
            if (this.paragraph.isFrame()) {
                this.setCurrentLine(null);
                return;
            }
            // Both flags are overwritten for each line flushed, not accumulated across lines.
            this.hasFootnoteReferences = this.currentLine.hasFootnoteReferences();
            this.hasEndnoteReferences = this.currentLine.hasEndnoteReferences();
            // The loop depends on processCurrentLine clearing the current line. Continuation lines
            // are handled by its own recursion.
            processCurrentLine(false);
        }
    }

    /**
     * Simulates the formatting of a new {@link PDFTextLine}, and returns the retrieved, formatted
     * {@link PDFTextLineSegment}.
     *
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    private @Nullable PDFTextLineSegment predictNextSegment(@Nullable PDFTextLine line) throws ConverterException {
        if (line == null) return null;
        // Measuring works on a copy so that segmenting for prediction leaves the real line
        // unchanged.
        PDFTextLine simulacrum = new PDFTextLine(line);
        return simulacrum.segments(this.stream, this.getHorizontalJustification());
    }

    /**
     * Both overflow outcomes (NEXT_COLUMN and NEXT_SEQUENCE) have a side effect: they mark this
     * paragraph's overflow as overflowing and record the flow target. This happens even when the
     * call only tests a predicted height, as for a follow-up line or for footnotes. Any other
     * target returns false and leaves the overflow untouched.
     */
    public boolean handleFlow(float predictedLineHeight, @NotNull PDFWriteArea currentWriteArea) {

        // Determine the flow target via the write area to expect after our line
        PDFPageFlowTarget flowTarget = currentWriteArea.determineFlowTarget(predictedLineHeight);

        // If either is to be flowed over, we can immediately return that truth-value (and update the overflow data
        // object accordingly)
        if (flowTarget == PDFPageFlowTarget.NEXT_COLUMN || flowTarget == PDFPageFlowTarget.NEXT_SEQUENCE) {

            // Update flowing information on the paragraph's overflow object
            this.overflow.setOverflowing(true);
            this.overflow.setFlowTarget(flowTarget);

            // Here and now, we definitely overflow
            return true;
        }

        // Otherwise, we know that our paragraph fits on the current page
        return false;
    }

    /**
     * Lays out the current {@link PDFTextLine}, using the paragraph's {@link PDFWriteArea}, and the segments measured
     * for said current line.
     *
     * @param overflowing Determines, if the current line stems from overflow.
     * @throws ConverterException Is thrown, if the current page or current write area are not set, or an error occurs
     *                            during the conversion process.
     */
    private void processCurrentLine(boolean overflowing) throws ConverterException {

        // Determine, if a current write area exists, otherwise we simply flush the current line
        PDFWriteArea writeArea = this.getCurrentWriteArea();
        // Without a write area the current line is dropped. This also ends the flush loop.
        if (writeArea == null) {
            this.currentLine = null;
            return;
        }

        this.currentLine = this.getCurrentLine();
        // Read before any recursion, because the continuation lines created later are not first
        // lines.
        boolean firstLine = this.currentLine.isFirstLine();

        // Measure the current line, in order to predict the line-height
        PDFTextLineSegment predictedSegment = this.predictNextSegment(this.currentLine);
        if (predictedSegment == null) return;
        float lineHeight = predictedSegment.determineScaledHeight();

        // Determine the current write offset (including previous snap offset)
        PlanarVector writeOffset = writeArea.getWriteOffset(lineHeight / 3f, false, true);

        // Determine, if we are at the beginning of the first line, which may apply an additional (space before)
        // vertical offset, unless the paragraph starts after a page break
        boolean firstLineAfterPageBreak = !this.stream.isFirstPage() && this.paragraph.isPageBreakBefore();
        // The lead (space before) counts only for the paragraph's first line, never directly after
        // a page break. It counts on a continuation pass only when the write offset is a snap
        // vector. Example: a lead of 6 and a line height of 12 test 18 units against the write
        // area.
        float predictedTotalOffset = (!firstLineAfterPageBreak && firstLine && (!overflowing || writeOffset instanceof PDFSnapVector) ? this.paragraph.getSpacings().getLead() : 0f);

        boolean overflowCurrentLine = this.handleFlow(predictedTotalOffset + lineHeight, writeArea);

        // In case the current paragraph contains footnote references, and has not yet been examined in regard to
        // footnotes, we have to check for enough vertical space on the current page for the paragraph's footnotes. In
        // case not enough space is available, we overflow. Later down the line, i.e. when we are asked to overflow
        // again, we need to determine, if enough space on the next page is available for rendering the footnotes. If
        // so, we render them, and rerender the current paragraph. Otherwise, we again overflow.
        boolean footnoteOverflow = false;
        // Footnote references are checked only once processFootnotes has resolved this paragraph.
        // On that later pass, a reference missing from the paragraph's registry forces the line to
        // overflow.
        if (this.getParagraph().structureHandle().isFootnotesResolved() && this.currentLine.hasFootnoteReferences()) {
            for (PDFFootnoteReference footnoteReference : this.currentLine.getFootnoteReferences()) {

                // Check in the footnote registry of the paragraph, if a footnote entry for the current reference has
                // already been registered, and if so, determine if the current paragraph needs to be put into
                // overflow status. Unregistered footnotes always cause an overflow.
                PDFFormattedFootnote formattedFootnote = this.getParagraph().structureHandle().footnoteRegistry().get(footnoteReference.getID());
                if (formattedFootnote != null) {
                    // The overflowing flag set by processFootnotes is consumed here and reset, so
                    // it moves exactly one line onto the next area.
                    if (formattedFootnote.isOverflowing()) overflowCurrentLine = true;
                    formattedFootnote.setOverflowing(false);
                } else overflowCurrentLine = true;
            }
        }

        // In case we are indeed overflowing, we abort rendering the current line, and return
        if (overflowCurrentLine) {
            // This tests the paragraph's own isEmpty, not this class's isEmpty. An empty paragraph
            // flows over as a whole source; otherwise only this line's instructions are carried.
            if (this.paragraph.isEmpty()) this.overflow.setOverflowing(true).setTotalOverflowOfSource(true);
            else this.overflow.setOverflowing(true).addInstructions(this.currentLine);
            // Setting the current line to null on every overflow exit is what ends the loop in
            // flush.
            this.currentLine = null;
            return;
        }

        // Now we can reasonably extract the current line's segment
        if (this.buffering) {
            this.bufferedLines.add(this.currentLine);
        } else {
            this.renderedLines.add(this.currentLine);
        }

        // In case we did find a lead, we adapt the write offset accordingly
        writeArea.adaptWriteOffset(predictedTotalOffset);

        // We also need to align/position the current line in regard to the current write offset
        this.currentLine.getLineMetrics().translateTo(this.getCurrentWriteArea().getWriteOffset());

        // Segments are computed here on the real line after it has been positioned.
        // predictNextSegment only measures a copy.
        PDFTextLineSegment segment = this.getCurrentLine().segments(this.stream, this.getHorizontalJustification());
        PDFTextInstructionBuffer lineSource = segment.getSource();
        PDFTextInstructionBuffer lineOverflow = segment.getOverflow();

        // Finally, we can adapt the write area according to the current line's height, and flush (no pun intended) all
        // changes to the current line out
        float scaledHeight = this.currentLine.getLineMetrics().getScaledHeight();

        // We need to check for flow-over, as a previous flow over may be extended by the current line
        if (this.handleFlow(scaledHeight, writeArea)) {

            // In this event we need to "invert" the write operation altogether
            this.renderedLines.remove(this.currentLine);
            this.bufferedLines.remove(this.currentLine);

            // The line is measured again with its real, positioned height, which can exceed the
            // prediction. If it no longer fits, the add above is undone and the line flows over
            // instead.
            if (this.paragraph.isEmpty()) this.overflow.setOverflowing(true).setTotalOverflowOfSource(true);
            else this.overflow.setOverflowing(true).addInstructions(this.currentLine);
            this.currentLine = null;
            return;
        }

        // The write offset advances only after the real height has passed the flow test.
        writeArea.adaptWriteOffset(scaledHeight);

        // Perform widow and/or orphan control, if required and controlling both lines causes an overflow on the next column or page.
        // In other words, we need to determine, if the current line is the last line of the paragraph (so we can move
        // the second, i.e. last line onto the next page), and check if enough room for the resulting additional
        // overflow is available on the current or next page (and of course also if the paragraph controls widow and orphan lines).
        this.currentLine.setLastLine(lineOverflow.isEmpty());

        // Determine, if the current line is the last line of this paragraph
        boolean lastLine = this.currentLine.isLastLine();
        // The trailer (space after) is added only once the line is known to be the last one, which
        // means no instructions are left over.
        float predictedTrailer = (lastLine ? this.paragraph.getSpacings().getTrailer() : 0f);

        // Adapt the write offset to the trailer
        writeArea.adaptWriteOffset(predictedTrailer);

        // Clearing the current line makes the next getCurrentLine call create a fresh line chained
        // to the last buffered or rendered line, which is previousLine.
        PDFTextLine previousLine = currentLine;
        currentLine = null;
        // A further line is laid out only when the segment forces a new line or leaves
        // instructions behind. The method then recurses with overflowing set, so the lead is
        // applied again only at a snap vector.
        if (segment.isForceNewLine() || !lineOverflow.isEmpty()) {

            // In case widow and/or orphan control is activated, we need to check, if our line together with an
            // additional "overflow" line can be processed (i.e. rendered on the current or the next page)
            PDFTextLine predictedNextLine = new PDFTextLine(this, previousLine);
            // The predicted follow-up line is a throwaway object fed with the leftover
            // instructions. An empty or missing segment counts as height 0, so the flow test below
            // then only reports a flow target already reached.
            predictedNextLine.append(lineOverflow.instructions());
            PDFTextLineSegment predictedNextLineSegment = this.predictNextSegment(predictedNextLine);
            float predictedHeight = (predictedNextLineSegment != null && !predictedNextLineSegment.isEmpty() ? predictedNextLineSegment.determineScaledHeight() : 0f);
            // If the predicted follow-up line would not fit, this call has already marked the
            // overflow and set its flow target. The sticking test below reads that flow target.
            if (handleFlow(predictedHeight, writeArea)) {

                // Determine, if overflow sticking was enabled, keeping the paragraph together by moving it completely
                // over to the next page (i.e. thereby ensuring to prevent widow and/or orphan lines)
                if (this.overflowStickingEnabled && (this.overflow.getFlowTarget() == PDFPageFlowTarget.NEXT_COLUMN || this.stream.canAppendPage()) && !segment.isOverflowTotal() && this.paragraph.isWidowControl() && (firstLine || (predictedNextLineSegment != null && predictedNextLineSegment.getOverflow().isEmpty()))) {

                    // Overflow sticking takes back the line just rendered and carries its source
                    // together with the leftover instructions. The two lines therefore move to the
                    // next column or page together instead of leaving one line behind.
                    this.renderedLines.remove(previousLine);
                    this.bufferedLines.remove(previousLine);
                    this.overflow.setOverflowing(true).addInstructions(lineSource.instructions()).addInstructions(lineOverflow.instructions());
                } else {
                    // Without sticking, only the leftover instructions flow over, and the line
                    // just rendered stays on this page.
                    this.overflow.setOverflowing(true).addInstructions(lineOverflow.instructions());
                }

                // If this occurs, we can skip simulating the lines format facilities, and can return immediately
                return;
            }

            // Reiterate flush, resulting in a new line to be created
            getCurrentLine().append(lineOverflow);

            // Do not forget to maintain the previous truth-value of a line being the paragraph's first line
            if (firstLine && segment.isOverflowTotal()) getCurrentLine().setFirstLine(true);

            // Manually reiterate this format operation, indepedently from the write area (and simulating that the
            // current paragraph resulted in overflow, even if that is not per se the case)
            processCurrentLine(true);
        }
    }

    /**
     * Takes in an already evaluated {@link PDFTextInstruction} (which might have contained variable parameters), and
     * checks, if the Instruction contained flow-over instructions (namely page or column breaks).
     *
     * @param instruction The given {@link PDFTextInstruction} to be examined.
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    private void processInstruction(@NotNull PDFTextInstruction instruction) throws ConverterException {

        // Get the target of the paragraph's story stream
        PDFPageStream pageStream = this.getParagraph().getTargetStream().getCurrentPageTarget();
        // Without a page target the instruction is discarded.
        if (pageStream == null) return;

        // In case we are already overflowing, we can simply add the given instruction to the overflow
        if (this.overflow.isOverflowing()) {
            // Once the paragraph overflows, every later instruction is updated against the current
            // page stream and carried over, not laid out here.
            instruction.update(pageStream);
            this.overflow.addInstruction(instruction);
        }

        // Obviously, if the terminal overflow is already overflowing itself (usually due to a page or column break),
        // we can immediately add the given instruction to the terminal overflow
        else if (this.terminalOverflow.isOverflowing()) {
            // After a page or column break, the remaining instructions go to the terminal
            // overflow. format merges them into the regular overflow at the end.
            instruction.update(pageStream);
            this.terminalOverflow.addInstruction(instruction);
        }

        // In case we encounter a page break, we can simply set the flow target accordingly, and also update the
        // overflow to forward any continuative instruction
        else if (instruction instanceof PDFPageBreak) {
            // The break instruction itself is not appended to any line. It only switches the
            // terminal overflow to the next sequence.
            this.terminalOverflow.setPageBreak(true);
            this.terminalOverflow.setOverflowing(true);
            this.terminalOverflow.setFlowTarget(PDFPageFlowTarget.NEXT_SEQUENCE);
        }

        // Otherwise, in case we encounter a column break, we first check if we are able to perform a column flow /
        // column break (i.e. if we have multiple columns on the current page). In case we are, we mark the terminal
        // overflow to flow over to the next column.
        else if (instruction instanceof PDFColumnBreak) {
            // On a page without columns a column break is dropped entirely: no line break and no
            // overflow.
            if (pageStream.getWriteArea().hasColumns()) {
                this.terminalOverflow.setColumnBreak(true);
                this.terminalOverflow.setOverflowing(true);
                this.terminalOverflow.setFlowTarget(PDFPageFlowTarget.NEXT_COLUMN);
            }
        }

        // Otherwise, if it is a "regular" instruction (e.g. a drawing command, a text character etc.) we update it
        // and affix the given instruction to the line that is currently written to.
        else {
            instruction.update(pageStream);
            this.getCurrentLine().append(instruction);
        }
    }

    /**
     * Returns true only on the first resolution of this paragraph, and only when it references
     * footnotes not yet in its registry. The resolved flag is set before the loop, so footnotes
     * are measured once per structure handle.
     */
    private boolean processFootnotes() throws ConverterException {
        PDFWriteArea currentWriteArea = this.getCurrentWriteArea();
        PDFPageStream currentPage = this.stream.getCurrentPageTarget();

        // At first, we quickly determine if we need to even process footnotes for the current paragraph, and if so, if
        // it is possible to actually do so. We can only do so, if we have a current page and a current write area (if
        // these do indeed exist).
        if (currentPage != null && currentWriteArea != null && !getParagraph().structureHandle().isFootnotesResolved()) {

            // Before we can collect the footnotes of all lines, we first need to determine the total, accumulated
            // height of the footnotes actually referenced here.
            this.getParagraph().structureHandle().setFootnotesResolved(true);
            // The paragraph's registry is rebuilt from scratch so that the check in
            // processCurrentLine sees only this pass's footnotes.
            this.getParagraph().structureHandle().footnoteRegistry().clear();
            boolean foundFootnotes = false;
            // Only rendered lines are examined; lines still buffered contribute no footnotes here.
            for (PDFTextLine line : this.renderedLines) {

                // In order to be able to determine whether or not we can actually process footnotes, we obviously have
                // to determine their total height
                float footnoteHeight = 0.0f;
                List<PDFFormattedFootnote> lineFootnotes = new ArrayList<>();
                for (PDFFootnoteReference footnoteReference : line.getFootnoteReferences()) {

                    // We can further quickly skip processing references to footnotes, that are already registered for
                    // the current paragraph TODO: How does numbering play into this?
                    if (this.getParagraph().structureHandle().footnoteRegistry().contains(footnoteReference.getID())) continue;
                    // Set even when the lookup below finds no footnote, so a rerender is still
                    // requested.
                    foundFootnotes = true;

                    // Retrieve the current footnote's content from the document's actual or defined footnote registry
                    PDFFormattedFootnote footnote = this.stream.getDocumentStream().getActualFootnoteRegistry().get(footnoteReference.getID());
                    // The document's actual registry is tried first, then the writer's defined
                    // registry. Either way the footnote ends up in the actual registry.
                    if (footnote == null) {
                        footnote = this.stream.writer().getDefinedFootnoteRegistry().get(footnoteReference.getID());
                    }

                    // Make sure that we managed to retrieve the footnote itself, before pre-rendering its content and
                    // adding the content's resulting height to the accumulated footnote height
                    if (footnote != null) {
                        this.stream.getDocumentStream().getActualFootnoteRegistry().add(footnote);
                        lineFootnotes.add(footnote);
                        this.getParagraph().structureHandle().footnoteRegistry().add(footnote);
                        // Prerendering must come first, because getHeight reports the prerendered
                        // content.
                        footnote.prerender(this.stream, footnoteReference.parameters());
                        footnoteHeight += footnote.getHeight();
                    }
                }

                // In case we do not overflow, we add all footnotes for the current line to the current page's set of
                // actual footnote contents. Otherwise, we mark these footnotes as overflowing.
                boolean overflow = this.handleFlow(footnoteHeight, currentWriteArea);
                // Each line's footnotes are tested on their own height, not a running total. A
                // failing test also marks the paragraph's overflow through handleFlow.
                if (!overflow) {
                    currentPage.getActualPageFootnoteRegistry().add(lineFootnotes);
                } else {
                    for (PDFFormattedFootnote footnote : lineFootnotes) {
                        // These flags make processCurrentLine push the referencing line onto the
                        // next area on the rerender pass.
                        footnote.setOverflowing(true);
                    }
                }
            }

            return foundFootnotes;
        }
        return false;
    }

    /**
     * Endnotes are resolved once per structure handle, and only for rendered lines.
     */
    private void processEndnotes() throws ConverterException {
        if (this.getParagraph().structureHandle().isEndnotesResolved()) return;
        getParagraph().structureHandle().setEndnotesResolved(true);
        for (PDFTextLine line : this.renderedLines) {
            float footnoteHeight = 0.0f;
            List<PDFFormattedEndnote> lineEndnotes = new ArrayList<>();
            // An endnote already in the current section's registry is skipped, so each endnote is
            // added once per section.
            for (PDFEndnoteReference endnoteReference : line.getEndnoteReferences()) {

                // We can further quickly skip references to endnotes, that are already part of the current section
                if (this.stream.getDocumentStream().getCurrentSection().getActualEndnoteRegistry().contains(endnoteReference.getID()))
                    continue;

                // Retrieve the current endnote's content from the document's defined endnote registry
                PDFFormattedEndnote endnote = this.stream.writer().getDefinedEndnoteRegistry().get(endnoteReference.getID());

                // Make sure that we managed to retrieve the endnote itself, before adapting its format
                if (endnote != null) {
                    this.stream.getDocumentStream().getCurrentSection().getActualEndnoteRegistry().add(endnote);
                    endnote.setReferenceIDFormat(endnoteReference.parameters());
                }
            }
        }
    }

    /**
     * Returns the running overflow state. Once a flow-with-text drawing has overflowed, every
     * later flow-with-text drawing is sent to overflow without being positioned.
     */
    private boolean processDrawing(@NotNull List<PDFTextInstruction> instructions, @NotNull PDFRun<?> drawing, boolean drawingOverflows) throws ConverterException {
        PDFWriteArea writeArea = this.stream.getWriteArea();
        PDFContentBox box = drawing.getBox();
        // Without a write area or a box, the drawing is neither placed nor sent to overflow.
        if (writeArea != null && box != null) {
            if (box.getAnchor().isFlowWithText() && drawingOverflows) {
                this.overflow.setOverflowing(true).addDrawing(drawing);

                return true;
            }

            // The size of the box has to be calculated first, because for example the parent paragraph's height
            // depends on it
            box.setTextLine(this.paragraph);
            // The text line is set and the box prerendered before its position is determined,
            // because the position depends on the box's size.
            box.prerender(this.stream);
            PlanarRectangle position = box.getAnchor().determinePosition(this.stream, this.paragraph);
            box.getAnchor().determineMarginPosition(this.stream, this.paragraph);

            boolean floating = box.getAnchor().getWrapping().getWrappingType().isFloating();
            if (floating || box.getAnchor().isFlowWithText()) {

                // Non-floating drawings that flow with the text overflow, if they do not fit into the write area
                float positionDelta = position.getBaseline().getPosition().getY() - writeArea.getWriteOffset().getY();
                // Only non-floating drawings that flow with the text can overflow here; floating
                // ones are always placed. Example: a baseline 10 units past the write offset with
                // a height of 50 tests 60 units.
                if (!floating && handleFlow(positionDelta + position.getHeight(), writeArea)) {
                    this.overflow.setOverflowing(true).addDrawing(drawing);
                    return true;
                }
                // Both branches register the drawing's bounding box as a collision so that later
                // lines wrap around it.
                box.getAnchor().getWrapping().adaptCollision(this.stream, box.getRenderedPosition().detBoundingBox(), false, false);
            } else {
                box.getAnchor().getWrapping().adaptCollision(this.stream, box.getRenderedPosition().detBoundingBox(), false, false);
            }
        }

        return drawingOverflows;
    }

    /**
     * Formats (lays out) the paragraph into the current write area, buffering or rendering its lines and collecting
     * any content that flows over.
     *
     * @return This {@link PDFFormattedText}.
     * @throws ConverterException Is thrown, if an error occurs during the conversion process.
     */
    public @NotNull PDFFormattedText format() throws ConverterException {

        // Determine, if a current write area exists, otherwise there is nothing to format
        PDFWriteArea writeArea = this.getCurrentWriteArea();
        if (writeArea == null) {
            return this;
        }

        // Disable overflow sticking, if the write offset is equal to the area offset
        if (writeArea.getAreaOffset().equals(writeArea.getWriteOffset())) overflowStickingEnabled = false;

        // In order to first transfer all parameters of the current paragraph to the flow over object, we merge the
        // current paragraph's parameter set with the flow over object's parameter set. In other words, we first add
        // all parameters of the underlying paragraph to the newly create flow-over object's parameter set, if they do
        // not already exist in the flow-over object's set
        this.overflow.parameters().putAllIfAbsent(this.paragraph.parameters());

        // In order to be able to determine, if we perform buffering, i.e. wait with outputting the (possibly
        // overflowing) lines of a paragraph, we have to determine, if we are buffering due to keeping with next
        // paragraph, or keeping the lines of the current paragraph together.
        PDFSequence followingParagraph = this.paragraph.getFollowingElement(true);
        // Any following element that is not a paragraph, including none, makes this the last
        // paragraph for buffering decisions.
        boolean lastParagraph = !(followingParagraph instanceof PDFParagraph);
        // Keep-next and keep-lines apply only while overflow sticking is enabled. Sticking is
        // turned off when the write offset still equals the area offset, because then nothing
        // precedes the paragraph in this area. The cast holds because lastParagraph is false only
        // for a PDFParagraph. A following paragraph with a page break before cancels keep-next.
        boolean keepNext = overflowStickingEnabled && this.paragraph.isKeepNext() && !lastParagraph && !((PDFParagraph) followingParagraph).isPageBreakBefore();
        boolean keepLines = overflowStickingEnabled && this.paragraph.isKeepLines();
        // While buffering, laid-out lines go to bufferedLines and reach renderedLines only through
        // renderBufferedLines.
        this.buffering = keepNext || keepLines;

        this.drawings.addAll(this.paragraph.drawings());

        // Just before the processing of the current paragraph's lines begins we have to collect and buffer all other
        // paragraphs that might depend on this paragraph (via keep next parameter).
        this.collectPendingParagraphs();

        // Then we can iterate over all containing instructions (if there are any)
        List<PDFTextInstruction> instructions = this.paragraph.instructions();
        if (!this.drawings.isEmpty() || !instructions.isEmpty()) {
            boolean drawingOverflows = false;

            // Iterate over all line-fixed drawings, and add them to the current page (unless we are overflowing)
            for (PDFRun<?> drawing : this.drawings) drawingOverflows = processDrawing(instructions, drawing, drawingOverflows);

            // Drawings sent to overflow are removed, so the list keeps only those placed on this
            // page.
            this.drawings.removeAll(this.overflow.getDrawings());

            // Render paragraph, if they are existing
            if (!instructions.isEmpty()) {

                PDFNumberingFormat numberingFormat = this.paragraph.parameters().get(PDFComplexParagraphParameter.NUMBERING, PDFNumberingFormat.class);
                List<PDFTextInstruction> numbering = new ArrayList<>();
                // Numbering is generated only once per paragraph and prepended to its
                // instructions. Later passes, for example after overflow, then process it as
                // ordinary content instead of generating it again.
                if (!this.paragraph.isNumberingResolved() && numberingFormat != null && numberingFormat.isNumbered()) {
                    for (PDFTextInstruction instruction : numberingFormat.getFormattedNumber().toInstructions(this.stream, this.paragraph)) {
                        processInstruction(instruction);

                        // Add each respective instruction to an additional buffer, in order to allow us to ignore the
                        // instructions if they occur again ...
                        numbering.add(instruction);
                    }

                    // ... which is extremely relevant, if the current paragraph flows over to the next page
                    this.paragraph.setNumberingResolved(true);
                    this.paragraph.prependInstructions(numbering);
                }

                // Actually process the current paragraph's instructions, if they have not yet undergone processing
                for (PDFTextInstruction instruction : instructions) {
                    // On the pass that generated numbering, the already-processed numbering
                    // instructions are skipped. On later passes this list is empty.
                    if (!numbering.contains(instruction)) {
                        this.processInstruction(instruction);
                    }
                }
            }
        }

        // Now that we have processed all instructions, we have to finish the current line before buffering
        this.getCurrentLine();
        // Requesting the current line first ensures that flush lays out at least one line, even
        // for a paragraph without instructions.
        this.flush();
        writeArea.setLastParagraph(this.getParagraph());

        // All of a sudden, there might be situations, in which we need to render buffered lines despite the fact that
        // we are still buffering.
        if (!this.renderedLines.isEmpty() || (buffering && lastParagraph && !this.overflow.hasContent()) || (keepLines && !keepNext && !this.overflow.hasContent())) {

            // Render all of these buffered, pending "keep next" paragraphs
            for (PDFParagraph pending : this.pendingParagraphs) {
                // Pending keep-next paragraphs are rendered before this one, in document order, so
                // their lines precede its own.
                if (pending.getFormattedText() != null) pending.getFormattedText().renderBufferedLines();
            }
            this.renderBufferedLines();
            // Cleared so that paragraphs already rendered are not also handed to the overflow
            // below.
            this.pendingParagraphs.clear();
        }

        // In case we still have to fulfill footnote actions in the end of our text processing, we might have to
        // reprocess the paragraph potentially onto a new page.
        if (this.hasFootnoteReferences() && this.processFootnotes()) {
            // Returning here skips endnotes, the terminal overflow merge and overflow
            // finalization. The caller is expected to format again because isRerender is now set.
            this.setRerender(true);
            return this;
        }

        // Additionally, in case we have to process endnotes on the current page, we do so at this point
        if (this.hasEndnoteReferences()) this.processEndnotes();

        // Merge the terminal overflow into the regular overflow, if it is overflowing
        if (this.terminalOverflow.isOverflowing()) this.overflow.merge(this.terminalOverflow);

        // In case we are overflowing, we now have to mark the current overflow to report overflow and add any required
        // "keep-next" paragraph (e.g. in case we flow over to the next sequence, these have to be added, as well).
        if (this.overflow.hasContent()) {

            // Add the pending paragraphs to the overflow, and finally (for real), perform overflowing
            this.overflow.addPendingParagraphs(this.pendingParagraphs).overflow(this.stream, this.overflowStickingEnabled);
        }

        // The default case is that our paragraph is not currently overflowing
        else this.overflow.setOverflowing(false);

        // Return the formatted paragraph
        return this;
    }

}
