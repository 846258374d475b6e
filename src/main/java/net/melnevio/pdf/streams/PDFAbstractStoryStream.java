/*
 * Holds the state that every story stream shares: the writer, the sequences registered with the
 * stream, an optional overflow capture, the line-break rule and the no-wrap flag. Subclasses
 * supply pages, sections, resources, output and page-number queries. The document stream is found
 * in one of two ways. A document stream returns itself; any other stream goes through its current
 * page target's parent. Tag lookups follow the same route: the current page target is matched in
 * the document's tag root, then that page's current position is read.
 */
package net.melnevio.pdf.streams;

import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.sequences.streams.SequentialAbstractStream;
import net.melnevio.base.utils.TypeUtils;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;
import net.melnevio.pdf.contents.text.paragraph.flow.linebreak.PDFWordLikeAsciiLineBreakRule;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PDFAbstractStoryStream extends SequentialAbstractStream<PDFStoryStream> implements PDFStoryStream {
    @NotNull
    private static final NumberFormat DECIMAL_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Sequences are kept in the order they were registered. Duplicates are not rejected, and
     * unregister removes only the first equal entry.
     */
    private final List<PDFSequence> registeredSequences = new ArrayList<>();
    @NotNull
    private final PDFWriter writer;

    @Nullable
    private PDFOverflowCapture overflowCapture;
    @NotNull
    private PDFLineBreakRule lineBreakRule = new PDFWordLikeAsciiLineBreakRule();
    private boolean noWrap = false;

    public PDFAbstractStoryStream(@NotNull PDFWriter writer) {
        this.writer = writer;
    }

    @Override
    public void setOverflowCapture(@Nullable PDFOverflowCapture overflowCapture) {
        this.overflowCapture = overflowCapture;
    }

    @Override
    @Nullable
    public PDFOverflowCapture getOverflowCapture() {
        return overflowCapture;
    }

    @Override
    public void register(@NotNull PDFSequence sequence) throws ConverterException {
        registeredSequences.add(sequence);

        // Page streams also register the sequence in their page area.
        if (this instanceof PDFPageStream) {
            PDFPageArea pageArea = getPageArea();
            pageArea.register(sequence);
        }
    }

    @Override
    public void unregister(@NotNull PDFSequence sequence) throws ConverterException {
        // This removes one matching entry and does nothing if the sequence was never registered.
        // Unlike register, the page-area step below runs for any stream whose page area is not
        // null.
        registeredSequences.remove(sequence);

        PDFPageArea pageArea = getPageArea();
        if (pageArea != null) {
            pageArea.unregister(sequence);
        }
    }

    @Override
    @NotNull
    public List<PDFSequence> getRegisteredSequences() {
        // The live list is returned, so callers see later registrations, and any change they make
        // alters this stream's state.
        return registeredSequences;
    }

    @Override
    @NotNull
    public PDFWriter writer() {
        return writer;
    }

    @NotNull
    @Override
    public abstract PDFNumberFormatRegistry getNumberRegistry() throws ConverterException;

    @Nullable
    @Override
    public abstract PDResources getResources() throws ConverterException;

    @NotNull
    @Override
    public PDFStoryStream write(@NotNull COSName value) throws ConverterException {
        try {
            OutputStream output = getOutput();
            // When the stream has no output, the name is dropped without error and the stream is
            // still returned for chaining.
            if (output == null) {
                return self();
            }

            value.writePDF(getOutput());
        } catch (IOException ex) {
            // I/O failures reach callers as WriteException, the converter's exception type.
            throw new WriteException(ex);
        }

        return self();
    }

    @Override
    @NotNull
    public NumberFormat getDecimalFormat() {
        return DECIMAL_FORMAT;
    }

    @Override
    @NotNull
    public PDFStoryStream setLineBreakRule(@NotNull PDFLineBreakRule lineBreakRule) {
        this.lineBreakRule = lineBreakRule;
        // This returns this rather than self(), and the declared type is the PDFStoryStream
        // interface.
        return this;
    }

    @Override
    @NotNull
    public PDFLineBreakRule getLineBreakRule() {
        return lineBreakRule;
    }

    @Override
    public abstract void writeDebugInfo() throws ConverterException;

    @NotNull
    @Override
    public abstract PDFSection getCurrentSection() throws ConverterException;

    @NotNull
    @Override
    public abstract PDFSection nextSection() throws ConverterException;

    @NotNull
    public abstract PDFSection restoreSection(@Nullable PDFSection lastSection) throws ConverterException;

    @NotNull
    @Override
    public abstract PDDocument document() throws ConverterException;

    @Override
    public abstract boolean canAppendPage() throws ConverterException;

    @Nullable
    @Override
    public abstract PDFPageStream newPage() throws ConverterException;

    @Nullable
    @Override
    public abstract PDFPageArea getPageArea() throws ConverterException;

    @Nullable
    @Override
    public abstract PDFWriteArea getWriteArea() throws ConverterException;

    @Nullable
    @Override
    public abstract PDFStoryStream getCurrentTarget() throws ConverterException;

    @Nullable
    @Override
    public abstract PDFPageStream getCurrentPageTarget() throws ConverterException;

    @Nullable
    @Override
    public PDFTagVirtualPage getCurrentPageTagTarget() throws ConverterException {
        PDFPageStream currentPageTarget = getCurrentPageTarget();
        // With no current page, there is no tag page. Otherwise, the page is looked up in the tag
        // root of the document stream.
        return currentPageTarget != null ? getDocumentStream().tagRoot().matchingPage(currentPageTarget) : null;
    }

    @Override
    @Nullable
    public PDFTagElement getCurrentTagPosition() throws ConverterException {
        PDFTagVirtualPage currentPageTagTarget = getCurrentPageTagTarget();
        // The result is null whenever there is no current tag page.
        return currentPageTagTarget != null ? currentPageTagTarget.getCurrentPosition() : null;
    }

    @Nullable
    @Override
    public abstract PDFPageStream rerenderCurrentPage(@NotNull PDFDocumentPart documentPart) throws ConverterException;

    @NotNull
    @Override
    public PDFDocumentStream getDocumentStream() throws ConverterException {
        // A document stream is its own document stream, so no page target is needed in that case.
        if (this instanceof PDFDocumentStream) {
            return TypeUtils.castNotNull(this, PDFDocumentStream.class);
        }

        PDFPageStream pageStream = getCurrentPageTarget();
        if (pageStream == null) {
            // A stream that is not a document stream and has no current page cannot reach the
            // document, so this fails instead of returning null.
            throw new ConverterException("Document stream is not defined.");
        }

        return pageStream.parent();
    }

    @Override
    public abstract int getPageNumber() throws ConverterException;

    @Override
    public abstract boolean isFirstPage() throws ConverterException;

    @Override
    public abstract boolean isEvenPage() throws ConverterException;

    @Override
    public abstract boolean isOddPage() throws ConverterException;

    @Override
    public abstract boolean isPageNumber(int pageNumber) throws ConverterException;

    @NotNull
    @Override
    public PDFStoryStream setNoWrap(boolean noWrap) {
        // The flag is only stored here and read back through isNoWrap; this returns this so calls
        // can be chained.
        this.noWrap = noWrap;
        return this;
    }

    @Override
    public boolean isNoWrap() {
        return noWrap;
    }
}
