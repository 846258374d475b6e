/*
 * Represents one line of text as a doubly linked list of elements, each wrapping a
 * PDFTextInstruction, headed by a PDFTextLineHandle that linked elements refer to. The private
 * update method rewrites links, the handle reference and the handle's last element together, and
 * setPrevious, setNext, insertion, removal and replacement all go through it. Horizontal position
 * is not stored: an element's offset is recomputed each time by summing the widths of everything
 * before it. Measurement and classification calls are forwarded to the wrapped instruction.
 */
package net.melnevio.pdf.contents.text.paragraph.line;

import java.util.Iterator;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.pdf.contents.graphics.position.PDFHorizontalJustificationType;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFLineTab;
import net.melnevio.pdf.contents.text.paragraph.instructions.PDFText;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextLineElement implements Iterable<PDFTextLineElement> {

    @NotNull
    private PDFTextInstruction instruction;

    /**
     * Null only for an element built with the instruction-only constructor and not yet linked;
     * update or setHandle fills it in.
     */
    @Nullable
    private PDFTextLineHandle handle;

    @Nullable
    private PDFTextLineElement previous;

    @Nullable
    private PDFTextLineElement next;

    /**
     * Stored for callers and printed by PDFTextLineElementBounds.toString; it does not enter
     * determineOffset or determineTerminus.
     */
    private float terminusAdjustment = 0;

    public PDFTextLineElement(@NotNull PDFTextLineHandle handle, @NotNull PDFTextInstruction instruction) {
        this.handle = handle;
        this.instruction = instruction;
    }

    public PDFTextLineElement(@NotNull PDFTextInstruction instruction) {
        this.instruction = instruction;
    }

    /**
     * Throws WriteException instead of returning null, so every linking method below stops at once
     * on an element never attached to a line.
     */
    @NotNull
    public PDFTextLineHandle handle() throws ConverterException {
        if (handle == null) {
            throw new WriteException("Line handle lost.");
        }

        return handle;
    }

    protected void setHandle(@NotNull PDFTextLineHandle handle) {
        this.handle = handle;
    }

    public void setInstruction(@NotNull PDFTextInstruction instruction) {
        this.instruction = instruction;
    }

    @NotNull
    public PDFTextInstruction instruction() {
        return instruction;
    }

    /**
     * Joins previous directly in front of this element; whatever previous pointed to before is
     * overwritten and not reattached, unlike insertBefore. With null it only clears this element's
     * back link.
     */
    public void setPrevious(@Nullable PDFTextLineElement previous) throws ConverterException {
        update(handle(), previous, this);
    }

    @Nullable
    public PDFTextLineElement previous() {
        return previous;
    }

    /**
     * Joins this element to next; with null the line ends here and this element becomes the
     * handle's last, and the old successor is dropped from the chain.
     */
    public void setNext(@Nullable PDFTextLineElement next) throws ConverterException {
        update(handle(), this, next);
    }

    @Nullable
    public PDFTextLineElement next() {
        return next;
    }

    // Links the two elements to each other and keeps the handle's last element up to date.
    private void update(@NotNull PDFTextLineHandle handle, @Nullable PDFTextLineElement previous, @Nullable PDFTextLineElement next) {
        // Either side may be null: a null previous leaves next as a chain start, a null next makes
        // previous the tail.
        if (previous != null) {
            previous.next = next;
            previous.handle = handle;
            if (previous.next() == null) handle.setLast(previous);
        }

        if (next != null) {
            next.previous = previous;
            next.handle = handle;
            if (next.next() == null) handle.setLast(next);
        }
    }

    public float determineWidth() throws ConverterException {
        return instruction().determineWidth();
    }

    public float determineHeight() throws ConverterException {
        return instruction().determineHeight();
    }

    public float determineCapHeight() throws ConverterException {
        return instruction().determineCapHeight();
    }

    public float determineAscent() throws ConverterException {
        return instruction().determineAscent();
    }

    public float determineDescent() throws ConverterException {
        return instruction().determineDescent();
    }

    public float determineLineGap() throws ConverterException {
        return instruction().determineLineGap();
    }

    public float determineFontSize() throws ConverterException {
        return instruction().determineFontSize();
    }

    public void setTerminusAdjustment(float terminusAdjustment) {
        this.terminusAdjustment = terminusAdjustment;
    }

    public float getTerminusAdjustment() {
        return terminusAdjustment;
    }

    /**
     * Walks back through every predecessor, the handle included once reached, adding widths; with
     * widths 10, 5 and 7 after the handle, the third element's offset is 15 plus the handle's
     * width. Each call is linear in the element's position.
     */
    public float determineOffset() throws ConverterException {
        PDFTextLineElement current = this;
        float offset = 0;

        while ((current = current.previous()) != null) {
            offset += current.determineWidth();
        }

        return offset;
    }

    /**
     * Right edge of the element: offset 15 and width 7 give a terminus of 22.
     */
    public float determineTerminus() throws ConverterException {
        float offset = determineOffset();
        float width = determineWidth();
        return offset + width;
    }

    @NotNull
    public PDFTextLineElementBounds getBounds() throws ConverterException {
        return new PDFTextLineElementBounds(this);
    }

    public boolean isAdjustment() {
        return instruction().isTextAdjustment();
    }

    public boolean isSegmentAdjustment() {
        return instruction().isSegmentAdjustment();
    }

    public boolean isLineHandle() {
        return instruction().isLineHandle();
    }

    public boolean isCompoundText() {
        return instruction() instanceof PDFText;
    }

    public boolean isSpace() {
        return instruction().isSpace();
    }

    public boolean isTab() {
        return instruction() instanceof PDFLineTab;
    }

    /**
     * A handle is returned as is and never unlinked. Otherwise the neighbours are joined past this
     * element, whose own previous and next fields stay as they were; the predecessor is returned,
     * or the handle when there is none, so a caller can keep walking from it.
     */
    @NotNull
    public PDFTextLineElement remove() throws ConverterException {
        if (this instanceof PDFTextLineHandle) return this;
        PDFTextLineElement previous = previous();

        update(handle(), previous, next());
        return previous != null ? previous : handle();
    }

    /**
     * insertBefore leaves the new element as this element's previous, so the following remove
     * returns that new element.
     */
    @NotNull
    public PDFTextLineElement replace(@NotNull PDFTextInstruction replacement) throws ConverterException {
        insertBefore(replacement);
        return remove();
    }

    /**
     * The old predecessor is read first because the first update overwrites this.previous; the
     * second update then joins it to the new element.
     */
    @NotNull
    public PDFTextLineElement insertBefore(@NotNull PDFTextInstruction instruction) throws ConverterException {
        PDFTextLineElement newElement = new PDFTextLineElement(handle(), instruction);
        PDFTextLineElement previousElement = previous();

        update(handle(), newElement, this);
        update(handle(), previousElement, newElement);
        return newElement;
    }

    /**
     * The old successor is read before the first update replaces it; when this element was last,
     * both updates leave the new element as the handle's last.
     */
    @NotNull
    public PDFTextLineElement insertAfter(@NotNull PDFTextInstruction instruction) throws ConverterException {
        PDFTextLineElement newElement = new PDFTextLineElement(handle(), instruction);
        PDFTextLineElement nextElement = next();

        update(handle(), this, newElement);
        update(handle(), newElement, nextElement);
        return newElement;
    }

    /**
     * Removes space and adjustment elements from here forward until one of another kind appears,
     * returning it, or null when the line runs out; the successor is read before remove so the
     * walk can continue from it.
     */
    @Nullable
    public PDFTextLineElement trimLeft() throws ConverterException {
        if (!isSpace() && !isAdjustment()) return this;

        PDFTextLineElement next = next();
        remove();

        return next == null ? null : next.trimLeft();
    }

    /**
     * Mirror of trimLeft walking back through previous links and returning the last kept element;
     * the walk can reach the handle, whose answer to isSpace and isAdjustment comes from its own
     * instruction.
     */
    @Nullable
    public PDFTextLineElement trimRight() throws ConverterException {
        if (!isSpace() && !isAdjustment()) return this;

        PDFTextLineElement previous = previous();
        remove();

        return previous == null ? null : previous.trimRight();
    }

    /**
     * Iterates from this element to the end of the line, starting at the first element when called
     * on a handle.
     */
    @NotNull
    @Override
    public Iterator<PDFTextLineElement> iterator() {
        return new PDFTextLineElementIterator(this);
    }

    @NotNull
    public Iterator<PDFTextInstruction> instructionIterator() {
        return new PDFTextLineInstructionIterator(this);
    }

    @NotNull
    public PDFTextLineSegment segments(@NotNull PDFStoryStream stream, @NotNull PDFTextLine textLine, @NotNull PDFHorizontalJustificationType justification) throws ConverterException {
        return new PDFTextLineSegment(stream, textLine, this, justification);
    }

    public boolean isHidden() {
        return instruction().isHidden();
    }

    /**
     * The hidden flag lives on the instruction, not on the element.
     */
    public void hide(boolean hide) {
        instruction().hide(hide);
    }

    @Override
    public String toString() {
        return instruction().toString();
    }
}
