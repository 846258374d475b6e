package net.melnevio.pdf.contents.text.paragraph.line;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.geometry.PlanarRectangle;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.references.PDFEndnoteReference;
import net.melnevio.pdf.contents.document.references.PDFFootnoteReference;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustificationType;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFFirstLineIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFHangingIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFLeftIndentation;
import net.melnevio.pdf.contents.text.attributes.indentation.PDFRightIndentation;
import net.melnevio.pdf.contents.text.attributes.numbering.format.PDFNumberingFormat;
import net.melnevio.pdf.contents.text.attributes.position.PDFMetricsSource;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMetrics;
import net.melnevio.pdf.contents.text.attributes.position.PDFTextMetricsSource;
import net.melnevio.pdf.contents.text.paragraph.PDFFormattedText;
import net.melnevio.pdf.contents.text.paragraph.PDFParagraph;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFLinePositionDeltas;
import net.melnevio.pdf.contents.text.paragraph.buffer.PDFTextWriteBuffer;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFCharacterSequence;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineCanvas;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFInlineImage;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextBreakOpportunity;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextIndentation;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFTextInstructionBuffer;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.instructions.reference.PDFReferences;
import net.melnevio.pdf.syntax.operations.operators.PDFComplexParagraphParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link PDFTextLine} represents an entire line withing a paragraph.
 */
public class PDFTextLine implements Iterable<PDFTextInstruction>, Writable<PDFStoryStream>, PDFMetricsSource {

    /** The line's (inline) group. */
    private @NotNull final PDFFormattedText formattedText;
    /** The line's content sequence. */
    private @NotNull final PDFTextLineHandle sequence = new PDFTextLineHandle ();
    /** The line's predecessor. */
    private @Nullable final PDFTextLine previousLine;
    /** The line's text metrics */
    private @NotNull final PDFTextMetrics<PDFTextLine> lineMetrics;
    /** The line's write buffer */
    private @NotNull final PDFTextWriteBuffer buffer = new PDFTextWriteBuffer ();
    /** The line's write permissions */
    private @NotNull final PDFTextLineWritePermissions writePermissions = new PDFTextLineWritePermissions ();
    /** The line's probable bounds */
    private @Nullable PlanarRectangle preparedLineBounds;
    /** The line's probable position deltas */
    private @Nullable PDFLinePositionDeltas preparedLinePositionDeltas;
    /** The line's external scaling */
    private @NotNull final PlanarVector externalScale = new PlanarVector ();
    /** Whether this line is the first within a paragraph */
    private boolean firstLine;
    /** Whether this line is the last within a paragraph */
    private boolean lastLine = false;
    /** Whether this line has already been written to a PDF stream */
    private boolean written = false;
    /** Whether this line contains footnote references */
    private boolean footnoteReferences = false;
    /** Whether this line contains endnote references */
    private boolean endnoteReferences = false;
    /** The line's left indentation */
    private float leftIndentation = 0;

    /**
     * Creates a new line.
     *
     * @param formattedText The line's parent {@link PDFFormattedText}
     * @param previousLine The line's predecessor
     *
     * @throws ConverterException If the line cannot be initiated
     */
    public PDFTextLine (@NotNull PDFFormattedText formattedText, @Nullable PDFTextLine previousLine) throws ConverterException {
        this.formattedText = formattedText;

        final PDFWriteArea writeArea = formattedText.getCurrentWriteArea ();
        final PDFRightIndentation rightIndentation = formattedText.getRightIndentation ();

        // The width available to the line is the write area's inset width minus the right
        // indentation. For example, 500 - 20 gives 480. Without a write area it is 0.
        final float possibleLineWidth = writeArea == null ? 0 :
            writeArea.getInsetWidth () - (rightIndentation == null ? 0 : rightIndentation.getIndentation ());

        // The metrics must exist before determineIndentation() runs. Appending a tab reads them.
        this.lineMetrics = new PDFTextMetrics<> (this, possibleLineWidth);
        this.previousLine = previousLine;
        // A line with no predecessor starts out as the first line. setFirstLine() can change this
        // later, but the indentation below uses the value at construction and is not recomputed.
        this.firstLine = (previousLine == null);

        // Runs last because it needs the paragraph, the metrics and the firstLine flag. It may
        // append an indentation instruction as the line's first element.
        this.determineIndentation ();
    }

    /**
     * Copy-constructor.
     *
     * @param original Another {@link PDFTextLine} to copy
     */
    public PDFTextLine (@NotNull PDFTextLine original) throws ConverterException {
        this.formattedText = original.formattedText;
        this.previousLine = original.previousLine;
        this.lineMetrics = original.lineMetrics.copy ();
        // The permission flags are copied one by one, so the copy's write permissions are set
        // independently of the original's.
        this.writePermissions
            .setWriteHighlight (original.writePermissions.isWriteHighlight ())
            .setWriteStrikeOut (original.writePermissions.isWriteStrikeOut ())
            .setWriteUnderline (original.writePermissions.isWriteUnderline ())
            .setWriteVerticalAlignment (original.writePermissions.isWriteVerticalAlignment ());
        // Bounds and deltas are copied, so adjusting the copy leaves the original's prepared
        // values alone.
        this.preparedLineBounds = (original.preparedLineBounds != null ? new PlanarRectangle (original.preparedLineBounds) : null);
        this.preparedLinePositionDeltas = (original.preparedLinePositionDeltas != null ? original.preparedLinePositionDeltas.copy () : null);
        this.externalScale.translateTo (original.externalScale);
        this.firstLine = original.firstLine;
        this.lastLine = original.lastLine;
        this.written = original.written;
        this.footnoteReferences = original.footnoteReferences;
        this.endnoteReferences = original.endnoteReferences;
        this.leftIndentation = original.leftIndentation;

        // Elements are appended anew rather than recomputing the indentation. Any indentation
        // instruction is already among the copied elements. Appending resets the context of each
        // copied tab. The write buffer is not copied and starts empty.
        for (final PDFTextLineElement element : original.sequence) {
            this.append (element.instruction ().copy ());
        }
    }

    /**
     * Determines the line's indentation.
     *
     * @throws ConverterException If the indenation cannot be determined
     */
    private void determineIndentation () throws ConverterException {
        // Worked example: right-justified numbering 30 wide, left indentation 72, hanging 18. The
        // first line gets -30 + 72 - 18 = 24 and later lines get 72.
        float indentation = 0;

        // center/right numbering?
        final PDFNumberingFormat numberingFormat = this.getParagraph ().parameters ().get (PDFComplexParagraphParameter.NUMBERING, PDFNumberingFormat.class);

        if (numberingFormat != null && this.isFirstLine ()) {
            final float numberingContentWidth = numberingFormat.getFormattedNumber().determineNumberingContentWidth ();

            // Centred numbering shifts the line left by half the numbering width and right
            // numbering by the full width. Any other justification leaves it unshifted. Only the
            // first line holds the numbering, so only it is shifted.
            switch (numberingFormat.getJustification ()) {
                case CENTER -> indentation -= (numberingContentWidth / 2);
                case RIGHT -> indentation -= numberingContentWidth;
            }
        }

        // left indentation
        final PDFLeftIndentation leftIndentation = this.getParagraph ().parameters ().get (PDFComplexParagraphParameter.INDENTATION_LEFT, PDFLeftIndentation.class);

        // Stores only the plain left indentation, without the numbering, hanging or first-line
        // offsets. Tabs measure from this value.
        this.leftIndentation = leftIndentation == null ? 0 : leftIndentation.getIndentation ();
        indentation += this.leftIndentation;

        // hanging indentation
        final PDFHangingIndentation hangingIndentation = this.getParagraph ().parameters ().get (PDFComplexParagraphParameter.INDENTATION_HANGING, PDFHangingIndentation.class);

        // Hanging indentation pulls only the first line left.
        if (this.isFirstLine () && hangingIndentation != null) {
            indentation -= hangingIndentation.getIndentation ();
        }

        // first-line indentation
        final PDFFirstLineIndentation firstLineIndentation = this.getParagraph ().parameters ().get (PDFComplexParagraphParameter.INDENTATION_FIRST_LINE, PDFFirstLineIndentation.class);

        // First-line indentation is ignored whenever a hanging indentation is set, so hanging
        // takes precedence.
        if (this.isFirstLine () && hangingIndentation == null && firstLineIndentation != null) {
            indentation += firstLineIndentation.getIndentation ();
        }

        // add indentation
        if (indentation != 0) {
            // An instruction is added only for a non-zero net indentation. Opposite offsets that
            // cancel out add nothing.
            this.append (new PDFTextIndentation (indentation));
        }
    }

    /**
     * Returns the line's left indentation.
     *
     * @return The left indentation in points
     */
    public float getLeftIndentation () {
        return this.leftIndentation;
    }

    /**
     * Returns the line's parent {@link PDFFormattedText}.
     *
     * @return The {@link PDFFormattedText}
     */
    public @NotNull PDFFormattedText getFormattedText () {
        return this.formattedText;
    }

    /**
     * Returns the {@link PDFTextMetrics} of this {@link PDFTextLine}.
     *
     * @return The {@link PDFTextMetrics}
     */
    public @NotNull PDFTextMetrics<PDFTextLine> getLineMetrics () {
        return this.lineMetrics;
    }

    /**
     * Returns the line's maximum line width.
     *
     * @return The maximum line width in points
     */
    public float getMaxLineWidth () {
        return this.lineMetrics.getMaxLineWidth ();
    }

    /**
     * Returns the line's external scaling.
     *
     * @return A {@link PlanarVector}
     */
    public @NotNull PlanarVector getExternalScale () {
        return this.externalScale;
    }

    /**
     * Returns whether this line contains any footnote references.
     *
     * @return Whether this line contains footnote references
     */
    public boolean hasFootnoteReferences () {
        return this.footnoteReferences;
    }

    /**
     * Returns whether this line contains any endnote references.
     *
     * @return Whether this line contains endnote references
     */
    public boolean hasEndnoteReferences () {
        return this.endnoteReferences;
    }

    /**
     * Returns the line's footnote references are for footnotes this line contains.
     *
     * @return A {@link List} of {@link PDFFootnoteReference}
     */
    public @NotNull List<PDFFootnoteReference> getFootnoteReferences () {
        // The list is built afresh from the instructions on every call. It can differ from
        // hasFootnoteReferences(), which is a flag set at append time.
        final List<PDFFootnoteReference> footnoteReferences = new ArrayList<> ();

        for (final PDFTextInstruction instruction : this) {
            footnoteReferences.addAll (instruction.getFootnoteReferences ());
        }

        return footnoteReferences;
    }

    /**
     * Returns the line's endnote references are for endnotes this line contains.
     *
     * @return A {@link List} of {@link PDFEndnoteReference}
     */
    public @NotNull List<PDFEndnoteReference> getEndnoteReferences () {
        final List<PDFEndnoteReference> endnoteReferences = new ArrayList<> ();

        for (final PDFTextInstruction instruction : this) {
            endnoteReferences.addAll (instruction.getEndnoteReferences ());
        }

        return endnoteReferences;
    }

    /**
     * Appends a {@link PDFTextInstructionBuffer}.
     *
     * @param instructions The {@link PDFTextInstructionBuffer} to append
     * @return {@code this} for further processing
     *
     * @throws ConverterException If the instructions cannot be appended
     */
    public @NotNull PDFTextLine append (@Nullable final PDFTextInstructionBuffer instructions) throws ConverterException {
        if (instructions == null) {
            return this;
        }

        for (final PDFTextInstruction instruction : instructions) {
            this.append (instruction);
        }

        return this;
    }

    /**
     * Appends a single {@link PDFTextInstruction} to enlarge this line.
     *
     * @param instruction A {@link PDFTextInstruction}
     * @return {@code this} for further processing
     *
     * @throws ConverterException If the instruction cannot be appended
     */
    public @NotNull PDFTextLine append (@NotNull PDFTextInstruction instruction) throws ConverterException {
        // The reference flags are only ever set to true here. Removing elements afterwards never
        // clears them.
        final PDFReferences references = instruction.getReferences ();

        // check whether this instruction holds a footnote or endnote reference
        if (references != null && references.hasFootnoteReferences ()) {
            this.footnoteReferences = true;
        }

        if (references != null && references.hasEndnoteReferences ()) {
            this.endnoteReferences = true;
        }

        // is this a character sequence?
        if (instruction instanceof PDFCharacterSequence) {
            // check last element
            final PDFTextLineElement last = this.sequence.last ();

            // Consecutive character sequences merge into the last text element. A break
            // opportunity is never extended, so text after one starts a new element.
            if (last != null && !(last.instruction () instanceof PDFTextBreakOpportunity) && last.instruction () instanceof PDFText) {
                // if the last element is non-break-opportunity text, then append instruction to last element
                ((PDFText) last.instruction ()).append ((PDFCharacterSequence) instruction);
            } else {
                // otherwise, add a new text element to the sequence
                this.sequence.append (new PDFText ().append ((PDFCharacterSequence) instruction));
            }
        } else if (instruction instanceof final PDFLineTab lineTab) { // this is a tab that needs context
            // set the current context for the tab
            lineTab.setContext (
                this.getLeftIndentation (),
                this.getLineMetrics ().getPosition().getX() + this.getLineMetrics ().getLineWidth () + lineTab.getAdjustment (),
                this.getMaxLineWidth (),
                this.formattedText.getPageTabs(),
                this.formattedText.getCustomTabs()
            );

            // add tab to sequence
            this.sequence.append (instruction);
        } else if (instruction instanceof final PDFInlineCanvas canvas && canvas.getAnchor ().hasPercentageWidth ()) {
            // a canvas with a percentage width (a horizontal rule) takes that share of the width between the indentations
            canvas.getAnchor ().setWidth (canvas.getAnchor ().getPercentageWidth () * (this.getMaxLineWidth () - this.getLeftIndentation ()));
            this.sequence.append (instruction);
        } else {
            // add instruction to sequence
            this.sequence.append (instruction);
        }

        return this;
    }

    /**
     * Appends a list of {@link PDFTextInstruction} to the line.
     *
     * @param instructions A {@link List} of {@link PDFTextInstruction}
     * @return The {@code this} for further processing
     *
     * @throws ConverterException If the instructions cannot be appended
     */
    public @NotNull PDFTextLine append (@NotNull List<PDFTextInstruction> instructions) throws ConverterException {
        for (final PDFTextInstruction instruction : instructions) {
            this.append (instruction);
        }

        return this;
    }

    /**
     * Returns the {@link PDFTextLineHandle} of this line.
     *
     * @return The {@link PDFTextLineHandle}
     */
    public @NotNull PDFTextLineHandle getSequence () {
        return this.sequence;
    }

    /**
     * Returns this line's predecessor.
     *
     * @return The previous {@link PDFTextLine} or {@code null}
     */
    public @Nullable PDFTextLine getPreviousLine () {
        return this.previousLine;
    }

    /**
     * Sets whether this is the paragraph's first line.
     *
     * @param firstLine Whether this line should be treated as the paragraph's first
     */
    public void setFirstLine (boolean firstLine) {
        this.firstLine = firstLine;
    }

    /**
     * Sets whether this is the paragraph's last line.
     *
     * @param lastLine Whether this line should be treated as the paragraph's last
     */
    public void setLastLine (boolean lastLine) {
        this.lastLine = lastLine;
    }

    /**
     * Returns whether this line contains at least one character sequence or inline image.
     *
     * @return Whether this line contains content
     */
    public boolean hasContents () {
        // Only character sequences and inline images count. Indentations, tabs and adjustments
        // alone leave the line without content.
        for (final PDFTextInstruction instruction : this.toInstructions()) {
            if ((instruction instanceof PDFCharacterSequence) || (instruction instanceof PDFInlineImage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns whether this line is empty.
     *
     * @return Whether the line is empty
     */
    public boolean isEmpty () {
        // Counts every element, so a line holding just an indentation is not empty.
        return this.sequence.isEmpty ();
    }

    /**
     * Returns whether this line has already been written to a PDF stream.
     *
     * @return Whether this line has already been written
     */
    public boolean isWritten () {
        return this.written;
    }

    /**
     * Returns whether this line should be treated as the first written line within its inline group.
     *
     * @return Whether this line should be treated as the first written line within its inline group
     */
    public boolean isFirstWrittenLine () {
        // get a reference to the previous line
        PDFTextLine previousLine = this.getPreviousLine ();
        // Set only when the backward walk reaches the group's first line without finding a written
        // line.
        boolean hasFirstPredecessor = false;

        // loop to beginning of inline group or until a written line occurs
        while (previousLine != null) {
            // stop if a predecessor has already been written
            if (previousLine.isWritten ()) {
                // Any written predecessor within the group means this line is not the first
                // written one.
                return false;
            }

            // check whether the line is the group's first
            if (previousLine.isFirstLine ()) {
                hasFirstPredecessor = true;

                break;
            }

            previousLine = previousLine.getPreviousLine ();
        }

        // If the chain ends without reaching a first line, only this line's own flag decides.
        return this.isFirstLine () || hasFirstPredecessor;
    }

    /**
     * Removes trailing whitespace in this line.
     *
     * @throws ConverterException If the spaces cannot be removed
     */
    public void trimTrailingSpaces () throws ConverterException {
        // remove right whitespace
        PDFTextLineElement next = this.getSequence().last ();

        // Walks from the end and stops at the first element that is neither a space nor a text
        // adjustment. A line of only spaces is emptied.
        while (next != null) {
            final PDFTextInstruction instruction = next.instruction ();

            // only remove space characters or text adjustments - don't remove the whole instruction stack
            if (instruction.isTextAdjustment () || instruction.isSpace ()) {
                next = next.remove ();
            } else {
                return;
            }
         }
    }

    /**
     * Removes leading whitespace in this line.
     *
     * @throws ConverterException If the spaces cannot be removed
     */
    public void trimLeadingSpaces () throws ConverterException {
        // remove left whitespace
        PDFTextLineElement next = this.getSequence().first ();

        // Mirrors trimTrailingSpaces from the front. After each removal it continues with the
        // element that followed the removed one.
        while (next != null) {
            final PDFTextInstruction instruction = next.instruction ();

            // only remove space characters or text adjustments - don't remove the whole instruction stack
            if (instruction.isTextAdjustment () || instruction.isSpace ()) {
                next = next.remove ().next ();
            } else {
                return;
            }
        }
    }

    /**
     * Returns whether this line contains an inline image.
     *
     * @return Whether the line contains an inline image
     */
    public boolean containsInlineImage () {
        for (final PDFTextInstruction instruction : this) {
            if (instruction instanceof PDFInlineImage) {
                return true;
            }
        }

        return false;
    }

    /**
     * Prepares this segment's content for output.
     *
     * @param stream The containing {@link PDFStoryStream}
     * @param justification The target {@link PDFHorizontalJustificationType}
     * @return The relevant {@link PDFTextLineSegment}
     *
     * @throws ConverterException When the preparation fails
     */
    public @NotNull PDFTextLineSegment segments (@NotNull PDFStoryStream stream, @NotNull PDFHorizontalJustificationType justification) throws ConverterException {
        // The whole handle is segmented for this line with the given justification.
        return this.sequence.handle ().segments (stream, this, justification);
    }

    /**
     * Apply the line break option of this line's instruction on all text instructions. This will cause text
     * instructions to be split up.
     *
     * @param stream The {@link PDFStoryStream} containing this line
     * @return {@code this} for further processing
     *
     * @throws ConverterException If the line breaks cannot be inserted
     */
    public @NotNull PDFTextLine applyBreakOpportunities (@NotNull PDFStoryStream stream) throws ConverterException {
        // Each plain text element is replaced in place by the pieces the stream's line-break rule
        // returns. The pieces keep their order because each is inserted before the original. Break
        // opportunities are already split and stay untouched.
        for (PDFTextLineElement element : this.sequence) {
            final PDFTextInstruction instruction  = element.instruction ();

            // fork instructions if necessary
            if (instruction instanceof final PDFText text) {
                if (!(instruction instanceof PDFTextBreakOpportunity)) {
                    for (final PDFTextInstruction forked : stream.getLineBreakRule().apply (text)) {
                        element.insertBefore (forked);
                    }

                    element.remove ();
                }
            }
        }

        return this;
    }

    /**
     * Converts this line to a {@link List} of {@link PDFTextInstruction}.
     *
     * @return A {@link List} of {@link PDFTextInstruction}
     */
    public @NotNull List<PDFTextInstruction> toInstructions () {
        final List<PDFTextInstruction> instructions = new ArrayList<> ();

        for (final PDFTextInstruction instruction : this) {
            instructions.add (instruction);
        }

        return instructions;
    }

    /**
     * Returns the line's write buffer.
     *
     * @return The {@link PDFTextWriteBuffer}
     */
    public @NotNull PDFTextWriteBuffer getBuffer () {
        return this.buffer;
    }

    /**
     * Returns the line's probable bounds.
     *
     * @return The probable bounds or {@code null}
     */
    public @Nullable PlanarRectangle getPreparedLineBounds () {
        return this.preparedLineBounds;
    }

    /**
     * Sets the line's probable bounds.
     *
     * @param preparedLineBounds A {@link PlanarRectangle}
     */
    public void setPreparedLineBounds (@Nullable PlanarRectangle preparedLineBounds) {
        this.preparedLineBounds = preparedLineBounds;
    }

    /**
     * Sets the line's probable position deltas.
     *
     * @param preparedLinePositionDeltas A {@link PDFLinePositionDeltas} or {@code null}
     */
    public void setPreparedLinePositionDeltas (@Nullable PDFLinePositionDeltas preparedLinePositionDeltas) {
        this.preparedLinePositionDeltas = preparedLinePositionDeltas;
    }

    /**
     * Returns the line's probable position deltas.
     *
     * @return The line's probable position deltas
     */
    public @Nullable PDFLinePositionDeltas getPreparedLinePositionDeltas () {
        return this.preparedLinePositionDeltas;
    }

    /**
     * Returns the line's write permission.
     *
     * @return The line's write permissions
     */
    public @NotNull PDFTextLineWritePermissions getWritePermissions () {
        return this.writePermissions;
    }

    @Override
    public @NotNull PDFParagraph getParagraph() {
        return this.formattedText.getParagraph();
    }

    @Override
    public @NotNull PDFTextMetricsSource getFontMetricsSource () {
        return this.getSequence ();
    }

    @Override
    public boolean containsText() {
        for (final PDFTextLineElement element : this.getSequence ()) {
            if (element.instruction ().isTextual ()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean containsNonWhitespaceText() {
        for (final PDFTextLineElement element : this.getSequence ()) {
            // Spaces count as text for containsText() but not here.
            if (element.instruction ().isTextual () && !element.instruction ().isSpace ()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean containsNonTextualObject () {
        for (final PDFTextLineElement element : this.getSequence()) {
            if (element.instruction() instanceof PDFInlineImage) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isFirstLine() {
        return this.firstLine;
    }

    @Override
    public boolean isLastLine() {
        return this.lastLine;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        // don't write empty lines
        if (this.isEmpty ()) {
            return;
        }

        // mark as written
        this.written = true;

        // reset the write buffer's content, in case the line gets re-written a second time
        this.buffer.reset ();

        // add instructions to buffer
        this.buffer.bufferLine (this, stream);
    }

    @Override
    public @NotNull Iterator<PDFTextInstruction> iterator () {
        // Iterates the instructions of the sequence's elements, so consecutive sequences merged
        // into one text element appear as that single element.
        return this.sequence.instructionIterator ();
    }

    /**
     * Copies this {@link PDFTextLine}.
     *
     * @return The copied {@link PDFTextLine}
     *
     * @throws ConverterException If the copy failed
     */
    public @NotNull PDFTextLine copy () throws ConverterException {
        return new PDFTextLine (this);
    }

    @Override
    public @NotNull String toString () {
        final StringBuilder builder = new StringBuilder ();

        for (final PDFTextInstruction instruction : this) {
            builder.append (instruction.toString ());
        }

        return builder.toString ();
    }

}
