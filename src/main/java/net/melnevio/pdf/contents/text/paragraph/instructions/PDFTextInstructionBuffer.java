/*
 * Collects text instructions for one TJ array and keeps two cached flags: whether any adjustment
 * has been added and whether any content instruction has. Appends update the flags as they go,
 * removals rescan the remaining list, and clear resets both. Measurements add widths and take the
 * largest heights, and write emits the instructions space-separated between array delimiters
 * followed by the TJ operator.
 */
package net.melnevio.pdf.contents.text.paragraph.instructions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.text.attributes.PDFHyperlink;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.instructions.PDFTextInstruction;
import net.melnevio.pdf.syntax.operations.operators.PDFStructureOperator;

import org.apache.pdfbox.cos.COSBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFTextInstructionBuffer implements Iterable<PDFTextInstruction>, Writable<PDFStoryStream> {
    private final @NotNull List<PDFTextInstruction> instructions = new ArrayList<>();
    private @Nullable COSBase relatedStructure;
    private boolean adjusted = false;
    /**
     * Both flags are kept in step only by append, remove and clear; edits made through the list
     * from instructions() leave them stale.
     */
    private boolean contents = false;

    public @NotNull PDFTextInstructionBuffer append(@NotNull PDFTextInstructionBuffer instructions) {
        for (PDFTextInstruction instruction : instructions) {
            append(instruction);
        }
        return this;
    }

    public @NotNull PDFTextInstructionBuffer append(@NotNull PDFTextInstruction instruction) {
        this.instructions.add(instruction);
        // Flags only ever turn on here; turning them off needs the rescan in remove.
        this.adjusted = this.adjusted || isAdjustment(instruction);
        this.contents = this.contents || isContent(instruction);

        return this;
    }

    /**
     * List.remove drops the first element equal to the argument and leaves the list as is if there
     * is none; the flags are then rebuilt from scratch, stopping early once both are found.
     */
    public @NotNull PDFTextInstructionBuffer remove(@Nullable PDFTextInstruction instruction) {
        if (instruction == null) {
            return this;
        }
        this.instructions.remove(instruction);

        this.adjusted = false;
        this.contents = false;

        for (PDFTextInstruction ins : this.instructions) {
            if (isAdjustment(ins)) {
                this.adjusted = true;
            }

            if (isContent(ins)) {
                this.contents = true;
            }

            if (this.adjusted && this.contents) {
                break;
            }
        }

        return this;
    }

    public @NotNull PDFTextInstructionBuffer clear() {
        this.instructions.clear();
        this.adjusted = false;
        this.contents = false;
        return this;
    }

    /**
     * On an empty buffer getLast() is null and nothing changes.
     */
    public @NotNull PDFTextInstructionBuffer removeLast() {
        return remove(getLast());
    }

    public @Nullable PDFTextInstruction getLast() {
        return this.instructions.isEmpty() ? null : this.instructions.getLast();
    }

    /**
     * Matches PDFTextAdjustment and its subclasses, including PDFSegmentAdjustment, but not
     * PDFRawTextAdjustment or PDFTextIndentation, which extend a different class.
     */
    public boolean isAdjustment(@Nullable PDFTextInstruction instruction) {
        return instruction instanceof PDFTextAdjustment;
    }

    /**
     * PDFText matches as content, which takes in PDFTextBreakOpportunity as its subclass.
     */
    public boolean isContent(@Nullable PDFTextInstruction instruction) {
        return instruction instanceof PDFCharacterSequence
                || instruction instanceof PDFDynamicSpace
                || instruction instanceof PDFLineTab
                || instruction instanceof PDFText
                || instruction instanceof PDFInlineCanvas
                || instruction instanceof PDFInlineImage;
    }

    /**
     * Widths add while the heights below take the maximum starting at zero, so an empty buffer
     * measures 0.
     */
    public float determineWidth() throws ConverterException {
        float width = 0;
        for (PDFTextInstruction instruction : this.instructions) {
            width += instruction.determineWidth();
        }
        return width;
    }

    public float determineCapHeight() throws ConverterException {
        float height = 0;
        for (PDFTextInstruction instruction : this.instructions) {
            height = Math.max(height, instruction.determineCapHeight());
        }
        return height;
    }

    public float determineHeight() throws ConverterException {
        float height = 0;
        for (PDFTextInstruction instruction : this.instructions) {
            height = Math.max(height, instruction.determineHeight());
        }
        return height;
    }

    public boolean isAdjusted() {
        return this.adjusted;
    }

    public boolean hasContents() {
        return this.contents;
    }

    /**
     * The first hyperlink found in list order wins.
     */
    public @Nullable PDFHyperlink getHyperlink() {
        for (PDFTextInstruction instruction : this.instructions) {
            PDFHyperlink hyperlink = instruction.getHyperlink();
            if (hyperlink != null) {
                return hyperlink;
            }
        }
        return null;
    }

    /**
     * A buffer holding only adjustments or other non-content instructions still counts as empty.
     */
    public boolean isEmpty() {
        return this.instructions.isEmpty() || !this.contents;
    }

    public @NotNull List<PDFTextInstruction> instructions() {
        return this.instructions;
    }

    @Override
    public @NotNull Iterator<PDFTextInstruction> iterator() {
        return this.instructions.iterator();
    }

    /**
     * Writes the array opener, each instruction with a single space between neighbours, the array
     * closer, a space and the TJ operator; two instructions a and b give opener, a, space, b,
     * closer, space, TJ, and an empty buffer still writes the delimiters and operator.
     */
    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        stream.write(PDFStructureOperator.ARRAY_BEGIN);
        for (Iterator<PDFTextInstruction> iter = iterator(); iter.hasNext(); ) {
            PDFTextInstruction instruction = iter.next();
            stream.write(instruction);
            if (iter.hasNext()) {
                stream.space();
            }
        }
        stream.write(PDFStructureOperator.ARRAY_END).space().write(PDFTextDrawOperator.TEXT_DRAW_ADJUSTED);
    }

    @Override
    public String toString() {
        StringBuilder value = new StringBuilder();
        for (PDFTextInstruction instruction : this) {
            value.append(instruction);
        }
        return value.toString();
    }
}
