/*
 * Builds one PDFBox page of the output document and lays out its header, footer, footnotes and
 * column clipping. The constructor adds the page to the parent's document, opens its content
 * stream, writes an opening graphics-state operator and attaches the header and footer streams,
 * whose write areas become part of the page area. prerender then writes the header and footer,
 * cuts their bands and collision paths out of the content area and renders the footnotes. Column
 * states nest graphics states that are counted in openColumnStates; close ends them, writes the
 * top drawing layer and closes the output. Section, numbering and page-creation queries are
 * forwarded to the parent document stream.
 */
package net.melnevio.pdf.streams;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarLine;
import net.melnevio.base.syntax.geometry.PlanarPath;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteColumn;
import net.melnevio.pdf.contents.document.page.area.collision.PDFCollisionPath;
import net.melnevio.pdf.contents.document.references.format.PDFFormattedFootnote;
import net.melnevio.pdf.contents.document.references.format.PDFReferenceRegistry;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.contents.document.tags.PDFTagRoot;
import net.melnevio.pdf.contents.document.tags.structure.PDFTagVirtualPage;
import net.melnevio.pdf.contents.document.tags.type.PDFTagPagePartType;
import net.melnevio.pdf.contents.graphics.position.PDFTransformationMatrix;
import net.melnevio.pdf.contents.shape.PDFPlanarLine;
import net.melnevio.pdf.contents.shape.PDFPlanarRectangle;
import net.melnevio.pdf.streams.registry.PDFPageRegistry;
import net.melnevio.pdf.syntax.operations.operators.PDFGraphicsStateOperator;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of a normal page stream.
 */
public class PDFPageStream extends PDFAbstractStoryStream {

    /*
     * FIELD REFERENCES
     */

    private final @NotNull PDFReferenceRegistry<PDFFormattedFootnote> actualPageFootnoteRegistry =
            new PDFReferenceRegistry<>();

    /**
     * Drawings for this page; preprocess writes its bottom layer, and close writes its top layer
     * after the final graphics-state end.
     */
    private final @NotNull PDFDrawingRegistry drawingRegistry;

    private final @NotNull PDFPageRegistry registry = new PDFPageRegistry(this);

    /**
     * Owns the PDDocument; section, numbering and page-creation calls are delegated to it.
     */
    private final @NotNull PDFDocumentStream parent;

    /**
     * Sized from the section's width and height and added to the document in the constructor.
     */
    private final @NotNull PDPage page;
    /**
     * Content stream of the page; every write lands here until close or closeSilently closes it.
     */
    private final @NotNull OutputStream output;

    /**
     * Supplies this page's dimensions, header, footer and header-overlap flag.
     */
    private final @NotNull PDFSection pageProperties;

    /**
     * Holds the content, header, footer and footnote areas; the footnote area is pre-sized from
     * the footnotes passed in.
     */
    private final @NotNull PDFPageArea pageArea;

    /**
     * Null when the section provides no header or footer; each use checks for null first.
     */
    private final @Nullable PDFPageAreaStream header;
    private final @Nullable PDFPageAreaStream footer;

    /**
     * Page 1 counts as the first page, and parity is taken straight from this number.
     */
    private final int pageNumber;

    /**
     * Columns passed to startColumnState, in order; only the last entry is compared, so starting
     * the same column twice in a row writes nothing.
     */
    private final @NotNull List<PDFWriteColumn> currentWriteColumns = new ArrayList<>();

    /**
     * Graphics states opened by startColumnState and not yet ended; endColumnState never lets it
     * drop below zero.
     */
    private int openColumnStates = 0;


    /*
     * INSTANCE MANAGEMENT
     */

    public PDFPageStream(
            @NotNull PDFDocumentStream parent,
            @NotNull PDFSection pageProperties,
            int pageNumber,
            float absoluteYOffset
    ) throws ConverterException {
        // Starts the page with no footnotes passed in.
        this(parent, pageProperties, pageNumber, absoluteYOffset, null);
    }

    public PDFPageStream(
            @NotNull PDFDocumentStream parent,
            @NotNull PDFSection pageProperties,
            int pageNumber,
            float absoluteYOffset,
            @Nullable PDFReferenceRegistry<PDFFormattedFootnote> actualPageFootnoteRegistry
    ) throws ConverterException {
        // The writer comes from the parent, so converter arguments and debug mode match the
        // document's.
        super(parent.writer());

        this.drawingRegistry = new PDFDrawingRegistry(this);

        this.parent = parent;
        this.pageProperties = pageProperties;
        this.pageNumber = pageNumber;

        // Footnotes passed in are added before the page area exists, so their heights can be
        // reserved below.
        if (actualPageFootnoteRegistry != null) {
            this.actualPageFootnoteRegistry.add(actualPageFootnoteRegistry);
        }

        this.page = new PDPage(
                new PDRectangle(pageProperties.getWidth(), pageProperties.getHeight())
        );
        // PDFBox appends the page to the end of the document's page list.
        parent.document().addPage(page);

        PDStream stream = new PDStream(parent.document());

        // Compression is chosen per page by the debug flate argument; when it is false the content
        // stream stays uncompressed.
        boolean applyFlate = writer().getConverterArgument(
                ConverterArgumentKey.CONVERTER_DEBUG_FLATE_COMPRESSION, Boolean.class
        );
        if (applyFlate) {
            stream.setFilters(Collections.singletonList(COSName.FLATE_DECODE));
        }

        // The PDF Tabs entry S asks readers to tab through annotations in structure order, which
        // suits tagged output.
        page.getCOSObject().setName(COSName.getPDFName("Tabs"), "S");
        page.setContents(stream);

        // The PDFBox IOException is wrapped in WriteException so that callers only handle
        // ConverterException.
        try {
            this.output = stream.createOutputStream();
        } catch (IOException ex) {
            throw new WriteException(ex);
        }

        // Each footnote's height is appended to the footnote area, reserving space for it before
        // any body content is laid out.
        pageArea = new PDFPageArea(absoluteYOffset, this.getPageProperties());
        for (PDFFormattedFootnote footnote : this.actualPageFootnoteRegistry) {
            footnote.getHeight();
            pageArea.getFootnoteArea().appendHeight(footnote.getHeight());
        }

        // Opens the page-level graphics state; close ends it after the column states are
        // terminated.
        write(PDFGraphicsStateOperator.START);

        // The section builds the header and footer for this page; their write areas are plugged
        // into the page area so that layout accounts for them.
        this.header = pageProperties.provideHeader(this);
        if (this.header != null) {
            this.header.setParent(this);
            pageArea.setHeaderArea(this.header.getWriteArea());
        }

        this.footer = pageProperties.provideFooter(this);
        if (this.footer != null) {
            this.footer.setParent(this);
            pageArea.setFooterArea(this.footer.getWriteArea());
        }
    }

    public @NotNull PDFDocumentStream parent() {
        return parent;
    }

    @Override
    public @NotNull PDDocument document() {
        return parent().document();
    }

    /**
     * Reached through the document stream resolved by the base class.
     */
    public @NotNull PDFTagRoot tagRoot() throws ConverterException {
        return getDocumentStream().tagRoot();
    }

    @Override
    public @NotNull PDFSection getCurrentSection() {
        return parent().getCurrentSection();
    }

    @Override
    public @NotNull PDFSection nextSection() throws ConverterException {
        return parent().nextSection();
    }

    @Override
    public @NotNull PDFSection restoreSection(@Nullable PDFSection section) {
        return parent().restoreSection(section);
    }

    public @NotNull PDPage getPage() {
        return page;
    }

    /**
     * Created on first request and stored on the page, so later calls share one dictionary.
     */
    @Override
    public @NotNull PDResources getResources() {
        PDResources resources = page.getResources();
        if (resources == null) {
            resources = new PDResources();
            page.setResources(resources);
        }
        return resources;
    }

    public @NotNull PDFSection getPageProperties() {
        return pageProperties;
    }

    public @NotNull PDFReferenceRegistry<PDFFormattedFootnote> getActualPageFootnoteRegistry() {
        return this.actualPageFootnoteRegistry;
    }


    /*
     * PAGE GEOMETRY
     */

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * The page number in decimal digits; sections carry no number format.
     */
    public @NotNull String getFormattedPageNumber() {
        return String.valueOf(getPageNumber());
    }

    @Override
    public boolean isFirstPage() {
        return getPageNumber() == 1;
    }

    @Override
    public boolean isEvenPage() {
        return getPageNumber() % 2 == 0;
    }

    @Override
    public boolean isOddPage() {
        return !isEvenPage();
    }

    @Override
    public boolean isPageNumber(int pageNumber) {
        return pageNumber == getPageNumber();
    }


    /*
     * PAGE AREA MANAGEMENT
     */

    @Override
    public @NotNull PDFNumberFormatRegistry getNumberRegistry() {
        return parent().getNumberRegistry();
    }

    @Override
    public @NotNull PDFPageArea getPageArea() {
        return pageArea;
    }

    @Override
    public @NotNull PDFWriteArea getWriteArea() {
        return getPageArea().getContentArea();
    }

    public @Nullable PDFPageAreaStream getHeader() {
        return header;
    }

    public @Nullable PDFPageAreaStream getFooter() {
        return footer;
    }


    /*
     * DOCUMENT MANAGEMENT
     */

    @Override
    public boolean canAppendPage() {
        return parent().canAppendPage();
    }

    @Override
    public void blockPageCreation(boolean block) {
        parent().blockPageCreation(block);
    }

    @Override
    public boolean isBlockingPageCreation() {
        return parent().isBlockingPageCreation();
    }

    @Override
    public @Nullable PDFPageStream newPage() throws ConverterException {
        return parent().newPage();
    }

    @Override
    public @Nullable PDFPageStream getCurrentTarget() throws ConverterException {
        return parent().getCurrentTarget();
    }

    /**
     * This stream is its own page target, whereas getCurrentTarget asks the parent.
     */
    @Override
    public @NotNull PDFPageStream getCurrentPageTarget() {
        return this;
    }

    @Override
    public @Nullable PDFPageStream rerenderCurrentPage(
            @NotNull PDFDocumentPart source
    ) throws ConverterException {
        return parent.rerenderCurrentPage(source);
    }


    /*
     * STREAM MANAGEMENT
     */

    @Override
    public @NotNull OutputStream getOutput() {
        return output;
    }

    @Override
    public @NotNull PDFPageStream self() {
        return this;
    }

    /**
     * Resets the header of this page so that it can be rendered again.
     *
     * @throws ConverterException if the reset fails.
     */
    public void rerenderHeader() throws ConverterException {
        if (header == null) {
            return;
        }
        // Both the header's sequence and its write area are reset; unlike rerenderFooter, the
        // header is not prerendered here.
        header.sequence().reset(true);
        header.getWriteArea().reset();
    }

    public void rerenderFooter() throws ConverterException {
        if (footer == null) {
            return;
        }
        // The footer is reset and then prerendered at once, which lays out its write area again.
        footer.sequence().reset(true);
        footer.prerender();
    }

    public void renderFootnotes() throws ConverterException {
        if (actualPageFootnoteRegistry.isEmpty()) {
            return;
        }

        getPageArea().getContentArea();

        // The footnote area is translated by the content area's top line position and narrowed to
        // the content area's inset width.
        PDFWriteArea footnoteArea = getPageArea().getFootnoteArea();
        footnoteArea.translate(getPageArea().getContentArea().getPosition().getTopLinePosition(), true);
        footnoteArea.adaptWidth(getPageArea().getContentArea().getInsetWidth());

        // The separator rule starts at the footnote write offset and spans a third of the area's
        // width, e.g. 90 points on a 270-point area.
        PlanarVector position = footnoteArea.getWriteOffset();
        PlanarVector terminus = new PlanarVector(position);
        terminus.translate(footnoteArea.getWidth() / 3f, 0f);

        PDFPlanarLine separatorMark = new PDFPlanarLine()
                .setShape(new PlanarLine(position, terminus))
                .setLineWidth(1f)
                .setStrokeColor(Color.BLACK)
                .normalizeOnWrite(true);
        write(separatorMark);

        // Footnotes are stacked: each one is placed at the current write offset and written, then
        // the offset advances by its height; footnotes without a stream are skipped and take no
        // space.
        for (PDFFormattedFootnote footnote : actualPageFootnoteRegistry) {
            footnote.translateTo(footnoteArea.getWriteOffset());

            if (footnote.getStream() != null) {
                // The footnote stream is parented to this page before it writes.
                footnote.getStream().setParent(this);

                footnote.write();
                footnoteArea.adaptWriteOffset(footnote.getHeight());
            }
        }
    }

    @Override
    public @Nullable PDFDrawingRegistry drawingRegistry() {
        return drawingRegistry;
    }

    public @NotNull PDFPageRegistry currentRegistry() {
        return registry;
    }

    /**
     * Writes the header and footer, shrinks the content area, then renders the footnotes; when
     * tagging, the tag page is switched to each part before that part is written.
     */
    @Override
    public void prerender() throws ConverterException {
        // Check for tagging
        PDFTagVirtualPage tagPage = writer().isTagDocument()
                ? tagRoot().document().addPageContainer(this)
                : null;

        // Flush header and footer to stream if present
        if (header != null) {
            if (tagPage != null) {
                tagPage.updateDocumentPart(PDFTagPagePartType.HEADER);
            }

            // The header is parented, prerendered and then written straight into this page's
            // stream.
            header.setParent(this);
            header.prerender();
            header.write();
        }
        if (footer != null) {
            if (tagPage != null) {
                tagPage.updateDocumentPart(PDFTagPagePartType.FOOTER);
            }

            footer.setParent(this);
            footer.prerender();

            // The footer is laid out, then moved by minus its height, with a matrix that
            // translates y back up by the same amount for debug drawing and flowing elements; a
            // 40-point footer is moved by -40 and the matrix adds 40.
            float footerHeight = footer.getWriteArea().getHeight();
            footer.getWriteArea().translate(
                    new PlanarVector(0f, -footerHeight),
                    true
            );

            PDFTransformationMatrix footerMatrix =
                    new PDFTransformationMatrix(1f, 0f, 0f, 1f, 0f, footerHeight);

            footer.getWriteArea().setDebugTransformation(footerMatrix);
            footer.sequence().setRawWrappingMatrixForFlowingElements(footerMatrix);

            footer.write();
        }

        PDFWriteArea contentArea = pageArea.getContentArea();
        float width = getPageArea().getWidth();
        float height = getPageArea().getHeight();

        List<PDFCollisionPath> collisions = new ArrayList<>();

        // Unless the section lets the body overlap the header, the band from y 0 to the header's
        // lower edge is cut from the content area; with offset 20 and height 50, y 0 to 70 is
        // removed.
        if (header != null) {
            if (!getPageProperties().isTopOverlapsHeader()) {
                float yOffset = getPageArea().getHeaderArea()
                        .getAreaOffset().getY() + getPageArea().getHeaderArea().getHeight();
                PlanarPath path = new PlanarPath()
                        .moveTo(0f, 0f)
                        .lineTo(width, 0f)
                        .lineTo(width, yOffset)
                        .lineTo(0f, yOffset)
                        .closePath();

                contentArea.reduceContentArea(path);
            }

            // Header collisions are collected whether or not the overlap flag is set.
            collisions.addAll(header.getWriteArea().getCollisions());
        }

        // The footer always cuts the band from its area offset to the full page height; there is
        // no overlap option for it.
        if (footer != null) {
            float yOffset = getPageArea().getFooterArea().getAreaOffset().getY();
            PlanarPath path = new PlanarPath()
                    .moveTo(0f, yOffset)
                    .lineTo(width, yOffset)
                    .lineTo(width, height)
                    .lineTo(0f, height)
                    .closePath();

            contentArea.reduceContentArea(path);

            collisions.addAll(footer.getWriteArea().getCollisions());
        }

        // Collision paths shrink the writable area only after both bands are cut from the content
        // area.
        for (PDFCollisionPath collision : collisions) {
            contentArea.reduceWritableArea(collision.getCollisionPath());
        }

        // Render footnotes
        if (tagPage != null) {
            tagPage.updateDocumentPart(PDFTagPagePartType.FOOTNOTE);
        }
        // Footnotes come after the content area is final, since they are placed from its top line
        // and inset width.
        renderFootnotes();

        // Leaves the tag page in the body part for the content written after prerender.
        if (tagPage != null) {
            tagPage.updateDocumentPart(PDFTagPagePartType.BODY);
        }
    }

    /**
     * Opens a clipped graphics state for a column. With one state open, switching to a new column
     * records it, ends that state and opens another, so the count stays at 1. Repeating the last
     * column returns before writing anything, and a null column opens a state without clipping.
     */
    public void startColumnState(
            @Nullable PDFWriteColumn writeColumn
    ) throws ConverterException {
        boolean closePrevious = openColumnStates > 0;
        if (!currentWriteColumns.isEmpty() && currentWriteColumns.getLast() == writeColumn) {
            return;
        }

        currentWriteColumns.add(writeColumn);
        // The previous state is ended after the new column is recorded, so this method keeps at
        // most one column state open.
        if (closePrevious) {
            endColumnState();
        }

        write(PDFGraphicsStateOperator.START);
        openColumnStates += 1;

        // The column's crop area is written as an open clipping rectangle inside the new state, so
        // later content is clipped to the column until the state ends.
        if (writeColumn != null) {
            write(new PDFPlanarRectangle()
                    .setSelfEnclosed(false)
                    .setShape(writeColumn.determineCropArea())
                    .setClippingShape(true)
            );
        }
    }

    /**
     * Ends one column state; when none is open it writes nothing, so surplus calls have no effect.
     */
    public void endColumnState() throws ConverterException {
        if (openColumnStates > 0) {
            openColumnStates -= 1;
            write(PDFGraphicsStateOperator.END);
        }
    }

    @Override
    public void preprocess() throws ConverterException {
        // The bottom layer goes out before the body content, while close writes the top layer
        // last.
        drawingRegistry.writeBottomLayer();
    }

    /**
     * The loop bound is read once from the counter, and each call ends one state, leaving the
     * counter at zero.
     */
    public void terminateOpenColumnStates() throws ConverterException {
        for (int i = openColumnStates; i > 0; i -= 1) {
            endColumnState();
        }
    }

    /**
     * Closes the output without ending column states, writing debug info, the final operator or
     * the top drawing layer.
     */
    public void closeSilently() throws ConverterException {
        try {
            output.close();
        } catch (IOException ex) {
            throw new WriteException(ex);
        }
    }

    @Override
    public void close() throws ConverterException {
        // Column states end first, debug outlines are drawn inside the page-level state, and the
        // top drawing layer follows that state's end, outside every opened graphics state.
        terminateOpenColumnStates();

        if (writer().isDebugMode()) {
            writeDebugInfo();
        }
        write(PDFGraphicsStateOperator.END);

        drawingRegistry.writeTopLayer();

        try {
            output.close();
        } catch (IOException ex) {
            throw new WriteException(ex);
        }
    }

    @Override
    public void writeDebugInfo() throws ConverterException {
        if (writer().isDebugMode()) {
            // Outlines are written in order: page, header, footer, then content area.
            write(getPageArea());

            write(getPageArea().getHeaderArea());
            write(getPageArea().getFooterArea());

            write(getPageArea().getContentArea());
        }
    }
}
