/*
 * Buffers content for a story stream and writes it, wrapped in a marked-content sequence when the
 * stream has a current tag position. The append methods keep items in order and note whether
 * anything besides the graphics state START and END operators was added. If nothing else was
 * added, write emits nothing. On the tagged path, write opens with the assigned MCID marker or a
 * generated artifact marker, writes the buffered items, then closes the sequence.
 */
package net.melnevio.pdf.contents.text.paragraph.buffer;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.syntax.sequences.streams.Writable;
import net.melnevio.pdf.contents.document.tags.mcid.PDFMCIDMarker;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagMCIDNode;
import net.melnevio.pdf.contents.document.tags.type.PDFTagCustomNodeType;
import net.melnevio.pdf.streams.PDFStoryStream;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.operations.operators.PDFMarkedContentOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PDFMarkedSequence implements Writable<PDFStoryStream> {
    @NotNull
    private final List<Writable<PDFStoryStream>> sequence = new ArrayList<>();
    @Nullable
    private PDFMCIDMarker mcid;
    /**
     * Set by the first appended item other than START or END, and never reset.
     */
    private boolean hasDirectContent = false;

    public void append(@Nullable Writable<PDFStoryStream> content) {
        if (content == null) {
            return;
        }

        // For example, appending only START then END leaves this false, so write outputs nothing
        // at all.
        if (!content.equals(PDFGraphicsStateOperator.START) &&
            !content.equals(PDFGraphicsStateOperator.END)) {

            this.hasDirectContent = true;
        }

        this.sequence.add(content);
    }

    /**
     * A null list is ignored, and null elements are skipped by the single-item append.
     */
    public void append(@Nullable List<Writable<PDFStoryStream>> contents) {
        if (contents == null) {
            return;
        }

        for (Writable<PDFStoryStream> content : contents) {
            this.append(content);
        }
    }

    @Nullable
    public PDFMCIDMarker getMcid() {
        return mcid;
    }

    public void setMcid(@Nullable PDFMCIDMarker mcid) {
        this.mcid = mcid;
    }

    public boolean hasMcid() {
        return this.mcid != null;
    }

    public boolean hasContent() {
        return this.hasDirectContent;
    }

    @Override
    public void write(@NotNull PDFStoryStream stream) throws ConverterException {
        if (!this.hasContent()) {
            return;
        }

        final PDFTagElement structureParent = stream.getCurrentTagPosition();
        // With no tag parent, the items are written bare and any assigned MCID marker goes unused.
        if (structureParent == null) {
            for (Writable<PDFStoryStream> content : this.sequence) {
                content.write(stream);
            }

            return;
        }

        if (this.mcid != null) {
            stream.write(this.mcid);
        }
        else {
            // The node takes its MCID from the current page, or 0 without one; it is not added
            // to the tag tree. Generated markers are tagged as artifacts.
            new PDFMCIDMarker(new PDFTagMCIDNode(structureParent), stream.writer().getLocale())
                    .write(stream, PDFTagCustomNodeType.ARTIFACT);
        }

        for (Writable<PDFStoryStream> content : this.sequence) {
            content.write(stream);
        }

        // Closes the sequence opened by whichever marker was written above.
        stream.write(PDFMarkedContentOperator.END_SEQUENCE);
    }
}
