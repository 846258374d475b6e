package net.melnevio.pdf.streams;

import java.io.OutputStream;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.base.exception.WriteException;
import net.melnevio.base.syntax.geometry.PlanarVector;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.document.numbering.PDFNumberFormatRegistry;
import net.melnevio.pdf.contents.document.page.area.PDFPageArea;
import net.melnevio.pdf.contents.document.page.area.PDFWriteArea;
import net.melnevio.pdf.contents.document.section.PDFSection;
import net.melnevio.pdf.syntax.sequences.PDFDocumentPart;
import net.melnevio.pdf.syntax.sequences.PDFSequenceRoot;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@linkplain PDFPageAreaStream} writes into a single {@linkplain PDFWriteArea area} of a page, which belongs to a
 * certain {@linkplain PDFDocumentPart logical document part}. It manages its own {@linkplain PDFSequenceRoot sequence
 * root} and {@linkplain PDFDrawingRegistry drawing registry}.<br/>
 * Most requests, like those for the document, sections, resources or page numbers, are delegated to its
 * {@linkplain #parent() parent} {@linkplain PDFPageStream page stream}, which can be re-assigned. A page area stream
 * never creates new pages.
 *
 * @see PDFPageStream
 * @see PDFDocumentStream
 */
public class PDFPageAreaStream extends PDFAbstractStoryStream {

    /**
     * Owned by this area stream, separate from the page's registry.
     */
    private final @NotNull PDFDrawingRegistry drawingRegistry;
    /**
     * Either passed in or created empty for the given document part, and never replaced
     * afterwards.
     */
    private final @NotNull PDFSequenceRoot sequence;
    private final @NotNull PDFWriteArea area;
    /**
     * Set by the parent constructors or setParent. Until then every delegating method throws
     * through parent().
     */
    private @Nullable PDFPageStream parent;

    /**
     * Creates a new {@linkplain PDFPageAreaStream page area stream} with an empty dedicated sequence root. This stream
     * still requires a {@linkplain #parent() parent} to be set.
     *
     * @param writer The root {@linkplain PDFWriter writer} instance, which is responsible for the execution of this
     *               stream creation.
     * @param area   The area within which the content of this stream is written.
     * @param documentPart The part of the document that defines the behaviour of this block.
     */
    public PDFPageAreaStream(final @NotNull PDFWriter writer,
                             final @NotNull PDFWriteArea area,
                             final @NotNull PDFDocumentPart documentPart) {
        // Leaves the parent unset, so setParent must be called before any delegating method.
        this(writer, null, area, documentPart);
    }

    /**
     * Creates a new {@linkplain PDFPageAreaStream page area stream}. This stream still requires a {@linkplain
     * #parent() parent} to be set.
     *
     * @param writer The root {@linkplain PDFWriter writer} instance, which is responsible for the execution of this
     *               stream creation.
     * @param sequence The sequence in which all sequence children will be managed, or {@code null} to create an empty
     *                 one for the given document part.
     * @param area   The area within which the content of this stream is written.
     * @param documentPart The part of the document that defines the behaviour of this block.
     */
    public PDFPageAreaStream(final @NotNull PDFWriter writer,
                             final @Nullable PDFSequenceRoot sequence,
                             final @NotNull PDFWriteArea area,
                             final @NotNull PDFDocumentPart documentPart) {
        super(writer);
        // The registry writes into this area stream, not directly into the page.
        this.drawingRegistry    = new PDFDrawingRegistry(this);
        this.area               = area;
        // A null sequence gets a new empty root for the given document part.
        this.sequence           = sequence == null ? new PDFSequenceRoot(documentPart) : sequence;
    }

    /**
     * Creates a new {@linkplain PDFPageAreaStream page area stream} with an empty dedicated sequence root and the given
     * {@linkplain #parent() parent}.<br/>
     *
     * @param parent The parent stream to which this stream delegates its requests.
     * @param area The area within which the content of this stream is written.
     * @param documentPart The part of the document that defines the behaviour of this block.
     */
    public PDFPageAreaStream(final @NotNull PDFPageStream parent,
                             final @NotNull PDFWriteArea area,
                             final @NotNull PDFDocumentPart documentPart) {
        // The null is the sequence argument, so a new empty root is created.
        this(null, parent, area, documentPart);
    }

    /**
     * Creates a new {@linkplain PDFPageAreaStream page area stream} with the given {@linkplain #parent() parent}.<br/>
     *
     * @param sequence The sequence in which all sequence children will be managed, or {@code null} to create an empty
     *                 one for the given document part.
     * @param parent The parent stream to which this stream delegates its requests.
     * @param area The area within which the content of this stream is written.
     * @param documentPart The part of the document that defines the behaviour of this block.
     */
    public PDFPageAreaStream(final @Nullable PDFSequenceRoot sequence,
                             final @NotNull PDFPageStream parent,
                             final @NotNull PDFWriteArea area,
                             final @NotNull PDFDocumentPart documentPart) {
        // The writer is taken from the parent.
        super(parent.writer());
        this.parent             = parent;
        this.drawingRegistry    = new PDFDrawingRegistry(this);
        this.area               = area;
        this.sequence           = sequence == null ? new PDFSequenceRoot(documentPart) : sequence;
    }

    /**
     * Gets the internal sequence root to which all of its content child objects are appended.
     *
     * @return The {@linkplain PDFSequenceRoot sequence root} of this stream.
     */
    public @NotNull PDFSequenceRoot sequence() {
        return this.sequence;
    }

    /**
     * Assigns a new parent to this {@linkplain PDFPageAreaStream page area stream}.
     *
     * @param parent The parent to which this stream delegates its requests.
     */
    public void setParent(final @NotNull PDFPageStream parent) {
        // Only the delegation target changes. The area, sequence and drawing registry stay as they
        // are.
        this.parent = parent;
    }

    /**
     * Gets the parent to which this {@linkplain PDFPageAreaStream} delegates its requests.
     *
     * @return The parent {@linkplain PDFPageStream page stream}.
     *
     * @throws ConverterException If the {@linkplain PDFPageStream parent} has not been set.
     */
    public @NotNull PDFPageStream parent() throws ConverterException {
        // Fails fast instead of delegating to null.
        if (this.parent == null) {
            throw new WriteException("The area's parent has not been set.");
        }
        return this.parent;
    }

    /**
     * Gets the {@linkplain PDDocument PDF document resource} of the {@linkplain #parent() parent}.
     *
     * @return The parent's {@linkplain PDDocument PDF document instance}.
     *
     * @throws ConverterException If the parent has not been set.
     *
     * @see PDDocument
     */
    @Override
    public @NotNull PDDocument document() throws ConverterException {
        return this.parent().document();
    }

    /**
     * Gets the current {@linkplain PDFSection section properties} of the {@linkplain #parent() parent}.
     *
     * @return The parent's current {@linkplain PDFSection section properties}.
     *
     * @throws ConverterException If the parent has not been set.
     */
    @Override
    public @NotNull PDFSection getCurrentSection() throws ConverterException {
        return this.parent().getCurrentSection();
    }

    /**
     * Delegates moving on to the next section to the {@linkplain #parent() parent}.
     *
     * @return The section data which will be applied for all further content.
     *
     * @throws ConverterException If the parent has not been set or registering the section fails.
     */
    @Override
    public @NotNull PDFSection nextSection() throws ConverterException {
        // Section state lives with the parent, and this stream keeps none of its own.
        return this.parent().nextSection();
    }

    /**
     * Delegates restoring the given section to the {@linkplain #parent() parent}.
     *
     * @param section The section data which will be applied for all further content.
     *
     * @return The section data which will be applied for all further content.
     *
     * @throws ConverterException If the parent has not been set or restoring the section fails.
     */
    @Override
    public @NotNull PDFSection restoreSection(final @Nullable PDFSection section) throws ConverterException {
        return this.parent().restoreSection(section);
    }

    /**
     * Gets the {@linkplain PDResources resources} of the {@linkplain #parent() parent}.
     *
     * @return The resources of the parent {@linkplain PDFPageStream page stream}.
     *
     * @throws ConverterException If the parent has not been set.
     */
    @Override
    public @NotNull PDResources getResources() throws ConverterException {
        return this.parent().getResources();
    }

    /**
     * Writes this stream's {@linkplain PDFWriteArea write area} as debug information.
     */
    @Override
    public void writeDebugInfo() throws ConverterException {
        this.write(this.area);
    }

    /**
     * A page area stream never appends pages.
     *
     * @return Always <code>false</code>.
     *
     * @see PDFDocumentStream#newPage()
     */
    @Override
    public boolean canAppendPage() {
        // Content overflowing this area never spills onto a new page.
        return false;
    }

    /**
     * A page area stream always blocks the creation of pages.<br/>
     *
     * @return Always <code>true</code>.
     */
    @Override
    public boolean isBlockingPageCreation() {
        // Fixed at true, so a caller's check always reports creation as blocked.
        return true;
    }
 
    /**
     * Does nothing, as a page area stream always blocks the creation of pages.
     *
     * @param block The ignored flag.
     */
    @Override
    public void blockPageCreation(final boolean block) {
        /* NOP */
    }

    /**
     * A page area stream never creates pages.
     *
     * @return Always {@code null}.
     */
    @Override
    public @Nullable PDFPageStream newPage() {
        // Always null, regardless of any limit.
        return null;
    }

    /**
     * Gets the {@linkplain PDFNumberFormatRegistry number format registry} of the {@linkplain #parent() parent}.
     *
     * @return The current instance for global page numbering of the document's content.
     *
     * @throws ConverterException If the parent has not been set.
     */
    @Override
    public @NotNull PDFNumberFormatRegistry getNumberRegistry() throws ConverterException {
        return this.parent().getNumberRegistry();
    }

    /**
     * Gets the {@linkplain PDFPageArea page area} of the {@linkplain #parent() parent}.
     *
     * @return The page area of the parent {@linkplain PDFPageStream page stream}.
     *
     * @throws ConverterException If the parent has not been set.
     */
    @Override
    public @NotNull PDFPageArea getPageArea() throws ConverterException {
        return this.parent().getPageArea();
    }

    /**
     * Gets this stream's {@linkplain PDFWriteArea write area}. Unless simulating, the area's parent is set to the
     * {@linkplain #getPageArea() page area} first.
     *
     * @return This stream's write area.
     */
    @Override
    public @NotNull PDFWriteArea getWriteArea() throws ConverterException {
        // In simulation the area keeps its previous parent and is not bound to the current page
        // area.
        if (!this.isSimulation()) {
            this.area.setParent(this.getPageArea());
        }
        return this.area;
    }

    /**
     * Gets the current target stream, which is this stream itself.
     *
     * @return This stream.
     */
    @Override
    public @NotNull PDFStoryStream getCurrentTarget() {
        // The target is this stream, not the page, so drawings and debug output go through this
        // stream.
        return this;
    }

    /**
     * Gets the page number of the {@linkplain #parent() parent}.
     *
     * @return The page number of the parent {@linkplain PDFPageStream page stream}.
     *
     * @throws ConverterException If the parent has not been set.
     */
    @Override
    public int getPageNumber() throws ConverterException {
        return this.parent().getPageNumber();
    }

    /**
     * Delegates the request to the {@linkplain #parent() parent} {@linkplain PDFPageStream page stream}.
     */
    @Override
    public boolean isFirstPage() throws ConverterException {
        return this.parent().isFirstPage();
    }

    /**
     * Delegates the request to the {@linkplain #parent() parent} {@linkplain PDFPageStream page stream}.
     *
     * @return Whether the parent {@linkplain PDFPageStream page stream} has an even number assigned to it.
     */
    @Override
    public boolean isEvenPage() throws ConverterException {
        return this.parent().isEvenPage();
    }

    /**
     * Delegates the request to the {@linkplain #parent() parent} {@linkplain PDFPageStream page stream}.
     *
     * @return Whether the parent {@linkplain PDFPageStream page stream} has an odd number assigned to it.
     */
    @Override
    public boolean isOddPage() throws ConverterException {
        return this.parent().isOddPage();
    }

    /**
     * Sets whether the content of this {@linkplain PDFPageAreaStream} may wrap or not.
     *
     * @param noWrap The value the <code>noWrap</code> property will have.
     *
     * @return The {@linkplain PDFPageAreaStream page area stream} itself.
     */
    @Override
    public @NotNull PDFPageAreaStream setNoWrap(final boolean noWrap) {
        super.setNoWrap(noWrap);
        return this;
    }

    /**
     * Decides whether the parent {@linkplain PDFPageStream page stream} has the given <i>page number</i>.
     *
     * @param pageNumber The target page number to be evaluated.
     *
     * @return Whether the parent {@linkplain PDFPageStream page stream} has the given number assigned to it.
     */
    @Override
    public boolean isPageNumber(final int pageNumber) throws ConverterException {
        return this.parent().isPageNumber(pageNumber);
    }

    /**
     * Gets the current page target, which is the {@linkplain #parent() parent}.
     *
     * @return The parent {@linkplain PDFPageStream page stream}.
     */
    @Override
    public @NotNull PDFPageStream getCurrentPageTarget() throws ConverterException {
        // Unlike getCurrentTarget, this returns the parent page and not this stream.
        return this.parent();
    }

    /**
     * Passes the re-render request on to the {@linkplain #parent() parent}.<br/>
     *
     * @param source The source part to refresh.
     *
     * @return The page which represents the current target page after the re-render.
     *
     * @throws ConverterException If the re-render call failed for some reason.
     */
    @Override
    public @Nullable PDFPageStream rerenderCurrentPage(final @NotNull PDFDocumentPart source) throws ConverterException {
        // A re-render requested from an area applies to the whole parent page.
        return this.parent().rerenderCurrentPage(source);
    }

    /**
     * Gets the {@linkplain OutputStream output stream} of the {@linkplain #parent() parent}.<br/>
     *
     * @return The parent's {@linkplain OutputStream output stream}.
     *
     * @see OutputStream
     */
    @Override
    public @NotNull OutputStream getOutput() throws ConverterException {
        return this.parent().getOutput();
    }

    /**
     * Gets this stream itself.
     *
     * @return This {@linkplain PDFPageAreaStream page area stream}.
     */
    @Override
    public @NotNull PDFPageAreaStream self() {
        return this;
    }

    /**
     * Translates the {@linkplain #sequence() sequence root} as well as the write area of this stream.
     *
     * @param translation The translation to apply.
     * @param adaptCollisions Whether collisions must be adapted to the translation.
     *
     * @see PlanarVector
     */
    public void translate(final @NotNull PlanarVector translation, final boolean adaptCollisions) {
        // The sequence and the area move by the same vector, so the content stays inside its area.
        this.sequence.translate(translation, adaptCollisions);
        this.area.translate(translation, adaptCollisions);
    }

    /**
     * Gets this stream's {@linkplain PDFDrawingRegistry drawing registry}.<br/>
     *
     * @return The {@linkplain PDFDrawingRegistry drawing registry} of this stream.
     */
    @Override
    public @Nullable PDFDrawingRegistry drawingRegistry() {
        return this.drawingRegistry;
    }

    /**
     * Resets the write area, prerenders the internal sequence root and then {@linkplain #preprocess() preprocesses}
     * this stream.
     */
    @Override
    public void prerender() throws ConverterException {
        // The area is reset first so each render starts from a fresh write position. Preprocessing
        // follows because the rendering may register drawings.
        this.getWriteArea().reset();
        this.sequence.prerender(this);
        this.preprocess();
    }

    /**
     * Writes the bottom layer drawings of this stream's drawing registry.
     */
    @Override
    public void preprocess() throws ConverterException {
        // Only the bottom layer is written here. The top layer is written in write().
        this.drawingRegistry.writeBottomLayer();
    }

    /**
     * Writes the sequence root and the top layer drawings of this page area, followed by debug information in debug
     * mode.
     */
    public void write() throws ConverterException {
        // In write() the top layer goes out after the sequence root, so it is drawn over it, while
        // the bottom layer was already written during prerender.
        this.write(this.sequence);
        this.drawingRegistry.writeTopLayer();

        // The area's debug output is written only in debug mode.
        if (this.writer().isDebugMode()) {
            this.writeDebugInfo();
        }
    }
}
