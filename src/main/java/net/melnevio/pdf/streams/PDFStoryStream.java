package net.melnevio.pdf.streams;

import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagElement;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.text.paragraph.flow.PDFLineBreakRule;
import net.melnevio.pdf.streams.overflow.PDFOverflowCapture;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequence;

import org.apache.pdfbox.cos.COSName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the story stream of the PDF document.
 */
public interface PDFStoryStream extends PDFStream<PDFStoryStream> {

    /**
     * Null is accepted, so getOverflowCapture may return null.
     */
    void setOverflowCapture(@Nullable PDFOverflowCapture overflowCapture);

    @Nullable
    PDFOverflowCapture getOverflowCapture();

    /**
     * Sequences registered here are listed by getRegisteredSequences until unregistered. That list
     * is never null.
     */
    void register(@NotNull PDFSequence sequence) throws ConverterException;

    void unregister(@NotNull PDFSequence sequence) throws ConverterException;

    @NotNull List<PDFSequence> getRegisteredSequences();


    /*
     * COUNTING
     */

    @NotNull PDFNumberFormatRegistry getNumberRegistry() throws ConverterException;


    /*
     * INSTANCE MANAGEMENT
     */

    @Override
    @NotNull PDFStoryStream write(@NotNull COSName name) throws ConverterException;

    /**
     * Returns this stream for chaining.
     */
    @NotNull PDFStoryStream setLineBreakRule(@NotNull PDFLineBreakRule lineBreakRule);

    @NotNull PDFLineBreakRule getLineBreakRule();

    void writeDebugInfo() throws ConverterException;

    /**
     * Resolves the currently used section from the outline.
     *
     * @return The current section. Will never be {@code null}.
     * @throws ConverterException if the current section could not be resolved.
     */
    @NotNull PDFSection getCurrentSection() throws ConverterException;

    /**
     * Skips the current section and returns the next in the outline.
     *
     * @return The next section. Will never be {@code null}.
     * @throws ConverterException if the next section could not be resolved.
     */
    @NotNull PDFSection nextSection() throws ConverterException;


    /*
     * PAGE CREATION
     */

    boolean canAppendPage() throws ConverterException;

    /**
     * Creates a new page and returns the stream of that page.
     *
     * @return The stream for the new page or {@code null}.
     * @throws ConverterException if the new page could not be created.
     */
    @Nullable PDFPageStream newPage() throws ConverterException;


    /*
     * PAGE AREA MANAGEMENT
     */

    /**
     * Returns the page area of the current page of this stream.
     *
     * @return The page area or {@code null}.
     * @throws ConverterException if the page area could not be resolved.
     */
    @Nullable PDFPageArea getPageArea() throws ConverterException;

    /**
     * Returns the write area of this stream.
     *
     * @return The writable area or {@code null}.
     * @throws ConverterException if the write area could not be resolved.
     */
    @Nullable PDFWriteArea getWriteArea() throws ConverterException;

    /**
     * May be null. PDFPageStream forwards this to its document stream.
     */
    @Nullable
    @Override PDFStoryStream getCurrentTarget() throws ConverterException;

    /**
     * Returns the currently used page stream.
     * The true page stream is returned, not a page area stream.
     *
     * @return The underlying page stream or {@code null}.
     * @throws ConverterException if the page stream could not be resolved.
     */
    @Nullable PDFPageStream getCurrentPageTarget() throws ConverterException;

    /**
     * Returns the structure tag page of the current page.
     *
     * @return The tag page or {@code null}.
     * @throws ConverterException if the tag page could not be resolved.
     */
    @Nullable PDFTagVirtualPage getCurrentPageTagTarget() throws ConverterException;

    /**
     * Returns the position of the current stream inside the structure tag collection.
     *
     * @return The position or {@code null}.
     * @throws ConverterException if the position could not be resolved.
     */
    @Nullable PDFTagElement getCurrentTagPosition() throws ConverterException;

    /**
     * PDFPageStream forwards this to its document stream, so the flag is shared by all pages of
     * that document.
     */
    void blockPageCreation(boolean block);

    boolean isBlockingPageCreation();

    /**
     * Re-renders the current page.
     *
     * @param source The document part requesting the re-rendering.
     * @return The page representation or {@code null}.
     * @throws ConverterException if the re-rendering fails.
     */
    @Nullable PDFPageStream rerenderCurrentPage(
            @NotNull PDFDocumentPart source
    ) throws ConverterException;

    /**
     * Returns the document stream this stream is part of.
     *
     * @return The corresponding document. Will never be {@code null}.
     * @throws ConverterException if the document stream could not be resolved.
     */
    @NotNull PDFDocumentStream getDocumentStream() throws ConverterException;


    /*
     * PAGE GEOMETRY
     */

    /**
     * Returns the current page number.
     *
     * @return The number of the current page.
     * @throws ConverterException if the page number could not be resolved.
     */
    int getPageNumber() throws ConverterException;

    /**
     * In PDFPageStream, page 1 is the first page and isOddPage is the negation of isEvenPage.
     */
    boolean isFirstPage() throws ConverterException;

    boolean isEvenPage() throws ConverterException;

    boolean isOddPage() throws ConverterException;

    boolean isPageNumber(int pageNumber) throws ConverterException;


    /*
     * WRITING PARAMETERS
     */

    /**
     * Sets whether the contents written to this stream shall be rendered without wrapping.
     *
     * @param noWrap {@code true} to prevent wrapping, {@code false} to use regular wrapping.
     * @return This stream for chaining.
     */
    @NotNull PDFStoryStream setNoWrap(boolean noWrap);

    /**
     * Returns whether the contents are rendered without wrapping.
     *
     * @return Whether wrapping is prevented.
     */
    boolean isNoWrap();


    /*
     * MISCELLANEOUS
     */

    /**
     * Returns whether this stream is used for simulation.
     *
     * @return Whether this stream is a simulation; {@code false} by default.
     */
    default boolean isSimulation() {
        // PDFSimulatedPageAreaStream overrides this to return true.
        return false;
    }

    /**
     * May be null. PDFPageStream always returns its own registry.
     */
    @Nullable PDFDrawingRegistry drawingRegistry() throws ConverterException;
}
